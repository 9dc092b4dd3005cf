package app.result

/**
 * Checks whether this string equals, ignoring case, any of the names of any [MatchGroup] entry.
 */
fun String.matchesAnyName(): Boolean = MatchGroup.entries.any { group -> group.names.any { it.equals(this, ignoreCase = true) } }
