/*
 * Stand-in bridge, not part of the project: Java reaches the lowered (Composer-taking) and
 * Kotlin-internal methods of Compose foundation 1.7.6 and runtime that Kotlin cannot call, and
 * hands LazyDsl.kt's calls on to them unchanged.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.gestures.ScrollableDefaults;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Each method passes its arguments, including the Composer and the changed and defaults flag ints,
 * straight to the Compose method it calls and returns that result, adding no checks or defaults of
 * its own.
 */
public final class ComposeCalls {
    private ComposeCalls() {
    }

    public static void lazyList(Modifier modifier, LazyListState state, PaddingValues contentPadding,
            boolean reverseLayout, boolean isVertical, FlingBehavior flingBehavior,
            boolean userScrollEnabled, int beyondBoundsItemCount,
            Alignment.Horizontal horizontalAlignment, Arrangement.Vertical verticalArrangement,
            Alignment.Vertical verticalAlignment, Arrangement.Horizontal horizontalArrangement,
            Function1<? super LazyListScope, Unit> content, Composer composer, int changed,
            int changed1, int defaults) {
        LazyListKt.LazyList(modifier, state, contentPadding, reverseLayout, isVertical, flingBehavior,
                userScrollEnabled, beyondBoundsItemCount, horizontalAlignment, verticalArrangement,
                verticalAlignment, horizontalArrangement, content, composer, changed, changed1,
                defaults);
    }

    public static LazyListState rememberLazyListState(int firstVisibleItemIndex,
            int firstVisibleItemScrollOffset, Composer composer, int changed, int defaults) {
        return LazyListStateKt.rememberLazyListState(firstVisibleItemIndex,
                firstVisibleItemScrollOffset, composer, changed, defaults);
    }

    public static FlingBehavior flingBehavior(Composer composer, int changed) {
        return ScrollableDefaults.INSTANCE.flingBehavior(composer, changed);
    }

    public static int updateChangedFlags(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}
