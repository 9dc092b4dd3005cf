/*
 * Stand-in bridge, not part of the project: runtime's updateChangedFlags is Kotlin-internal, so
 * LazyDsl.kt's import reaches it through this public name.
 */
package androidx.compose.runtime

import androidx.compose.foundation.lazy.ComposeCalls

fun updateChangedFlags(flags: Int): Int = ComposeCalls.updateChangedFlags(flags)
