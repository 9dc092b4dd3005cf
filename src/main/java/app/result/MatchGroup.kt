package app.result

/**
 * The names that [matchesAnyName] accepts: one entry for each state of [PainterState].
 */
enum class MatchGroup(val names: List<String>) {
    LOADING(listOf("Loading")),
    EMPTY(listOf("Empty")),
    SUCCESS(listOf("Success"))
}
