/*
 * Stand-in bridge, not part of the project: gives LazyDsl.kt's lowered calls Kotlin names, each
 * handed on through ComposeCalls to Compose foundation 1.7.6's and runtime's own methods.
 */
package androidx.compose.foundation.lazy

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Unlike Compose's own LazyList and rememberLazyListState, these are plain public functions that
 * take the Composer and flag ints as explicit arguments and hand them unchanged to ComposeCalls.
 */
fun LazyList(
    modifier: Modifier,
    state: LazyListState,
    contentPadding: PaddingValues,
    reverseLayout: Boolean,
    isVertical: Boolean,
    flingBehavior: FlingBehavior,
    userScrollEnabled: Boolean,
    beyondBoundsItemCount: Int,
    horizontalAlignment: Alignment.Horizontal?,
    verticalArrangement: Arrangement.Vertical?,
    verticalAlignment: Alignment.Vertical?,
    horizontalArrangement: Arrangement.Horizontal?,
    content: LazyListScope.() -> Unit,
    composer: Composer,
    changed: Int,
    changed1: Int,
    defaults: Int
) = ComposeCalls.lazyList(
    modifier, state, contentPadding, reverseLayout, isVertical, flingBehavior, userScrollEnabled,
    beyondBoundsItemCount, horizontalAlignment, verticalArrangement, verticalAlignment,
    horizontalArrangement, content, composer, changed, changed1, defaults
)

fun rememberLazyListState(
    firstVisibleItemIndex: Int,
    firstVisibleItemScrollOffset: Int,
    composer: Composer,
    changed: Int,
    defaults: Int
): LazyListState = ComposeCalls.rememberLazyListState(
    firstVisibleItemIndex, firstVisibleItemScrollOffset, composer, changed, defaults
)

fun ScrollableDefaults.flingBehavior(composer: Composer, changed: Int): FlingBehavior =
    ComposeCalls.flingBehavior(composer, changed)
