/*
 * Two composable list entry points, one vertical and one horizontal, resolve their defaults, work
 * out which arguments changed, and hand everything to LazyList. Each function opens a restart
 * group and merges the caller's `changed` flags with its own comparisons into `dirty`. It then
 * either skips the body or fills omitted arguments inside a defaults group. Next it remaps the
 * slots of `dirty` into the two flag words and the omission mask that LazyList takes. Finally it
 * registers a scope that reruns the function with the same arguments.
 */
package androidx.compose.foundation.lazy

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Vertical list. It passes true as LazyList's fifth argument, puts horizontalAlignment and
 * verticalArrangement in LazyList's ninth and tenth positions, and leaves the eleventh and twelfth
 * null.
 */
fun LazyColumn(
    modifier: Modifier,
    state: LazyListState,
    contentPadding: PaddingValues,
    reverseLayout: Boolean,
    verticalArrangement: Arrangement.Vertical,
    horizontalAlignment: Alignment.Horizontal,
    flingBehavior: FlingBehavior,
    userScrollEnabled: Boolean,
    content: LazyListScope.() -> Unit,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    var modifier = modifier
    var state = state
    var contentPadding = contentPadding
    var reverseLayout = reverseLayout
    var verticalArrangement = verticalArrangement
    var horizontalAlignment = horizontalAlignment
    var flingBehavior = flingBehavior
    var userScrollEnabled = userScrollEnabled
    var dirty = changed
    // `changed` holds one 3-bit slot per argument from bit 1 upward (masks 14, 112, 896, ...), and
    // bit 0 asks to reuse default values. `defaults` has bit n set when argument n was omitted.
    val restart = composer.startRestartGroup(-740714857)
    // Collect which arguments changed since the last composition
    if ((defaults and 1) == 0) {
        // A zero slot means the caller made no claim, so the value is compared here: 4 marks it
        // different and 2 the same. OR-ing `changed` back in keeps bit 0 and every slot the caller
        // did fill.
        if ((changed and 14) == 0) {
            dirty = if (restart.changed(modifier))
                4
            else
                2
            dirty = dirty or changed
        }
    } else {
        // An omitted modifier gets 6 in its slot. This is the same pattern that every omitted
        // argument without a computed default receives below: 384, 3072, 196608, 12582912 and
        // 100663296 are 6 moved into their slots.
        dirty = changed or 6
    }
    if ((changed and 112) == 0) {
        // A state that was passed is compared. An omitted one is marked the same (16) without a
        // comparison, and its slot is cleared again once the default exists. flingBehavior is
        // handled the same way further down.
        dirty = dirty or (if (((defaults and 2) == 0) && restart.changed(state))
            32
        else
            16
                )
    }
    if ((defaults and 4) == 0) {
        if ((changed and 896) == 0) {
            dirty = dirty or (if (restart.changed(contentPadding))
                256
            else
                128
                    )
        }
    } else {
        dirty = dirty or 384
    }
    if ((defaults and 8) == 0) {
        if ((changed and 7168) == 0) {
            dirty = dirty or (if (restart.changed(reverseLayout))
                2048
            else
                1024
                    )
        }
    } else {
        dirty = dirty or 3072
    }
    if ((changed and 57344) == 0) {
        // An omitted verticalArrangement gets only the same marker (8192), not 6, because its
        // default depends on reverseLayout. The slot is cleared after the default is applied.
        dirty = dirty or ((if ((defaults and 16) == 0) {
            if (restart.changed(verticalArrangement))
                16384
            else
                8192
        } else {
            8192
        }
                ))
    }
    if ((defaults and 32) == 0) {
        if ((changed and 458752) == 0) {
            dirty = dirty or (if (restart.changed(horizontalAlignment))
                131072
            else
                65536
                    )
        }
    } else {
        dirty = dirty or 196608
    }
    if ((changed and 3670016) == 0) {
        dirty = dirty or (if (((defaults and 64) == 0) && restart.changed(flingBehavior))
            1048576
        else
            524288
                )
    }
    if ((defaults and 128) == 0) {
        if ((changed and 29360128) == 0) {
            dirty = dirty or (if (restart.changed(userScrollEnabled))
                8388608
            else
                4194304
                    )
        }
    } else {
        dirty = dirty or 12582912
    }
    if ((defaults and 256) == 0) {
        if ((changed and 234881024) == 0) {
            // Lambdas are compared with changedInstance, so a new lambda instance counts as a
            // change even when its body is identical.
            dirty = dirty or (if (restart.changedInstance(content))
                67108864
            else
                33554432
                    )
        }
    } else {
        dirty = dirty or 100663296
    }
    // Skip when nothing changed and the composer allows skipping
    if ((dirty and 191739611) == 38347922 && restart.skipping) {
        // This branch runs only when the masked test holds. 38347922 is the sum of the nine same
        // markers 2, 16, 128, ..., 33554432. The mask 191739611 covers bit 0 and the lowest and
        // highest bit of each slot. So every slot must have its lowest bit set and its highest
        // clear, which holds for both 2 and 6, and bit 0 must be clear.
        restart.skipToGroupEnd()
    } else {
        restart.startDefaults()
        // Bit 0 is set on reruns from the registered scope. If the stored defaults are still
        // valid, the defaults group is skipped and the captured values, which already hold the
        // defaults from the earlier pass, are used as they are.
        if ((changed and 1) != 0 && !restart.defaultsInvalid) {
            restart.skipToGroupEnd()
            if ((defaults and 2) != 0) {
                // Even when recomputation is skipped, the three computed-default slots are cleared
                // to zero. Zero means "unknown", so LazyList compares those values itself.
                dirty = dirty and 112.inv()
            }
            if ((defaults and 16) != 0) {
                dirty = dirty and 57344.inv()
            }
            if ((defaults and 64) != 0) {
                dirty = dirty and 3670016.inv()
            }
        } else {
            // Apply the default values of the omitted arguments
            if ((defaults and 1) != 0) {
                modifier = Modifier
            }
            if ((defaults and 2) != 0) {
                // The remembered state is kept in the composition, so later passes get the same
                // instance back. Its slot is cleared because this call cannot claim the state is
                // unchanged.
                state = rememberLazyListState(0, 0, restart, 0, 3)
                dirty = dirty and 112.inv()
            }
            if ((defaults and 4) != 0) {
                // PaddingValues with one Dp gives zero padding on all four sides.
                contentPadding = PaddingValues(Dp(0.0f))
            }
            if ((defaults and 8) != 0) {
                reverseLayout = false
            }
            if ((defaults and 16) != 0) {
                // Order matters here. reverseLayout has already been resolved just above, so the
                // default arrangement reads its final value: Top when not reversed, Bottom when
                // reversed.
                verticalArrangement = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom
                dirty = dirty and 57344.inv()
            }
            if ((defaults and 32) != 0) {
                horizontalAlignment = Alignment.Start
            }
            if ((defaults and 64) != 0) {
                flingBehavior = ScrollableDefaults.flingBehavior(restart, 6)
                dirty = dirty and 3670016.inv()
            }
            if ((defaults and 128) != 0) {
                userScrollEnabled = true
            }
        }
        restart.endDefaults()
        if (isTraceInProgress()) {
            traceEventStart(
                -740714857,
                dirty,
                -1,
                "androidx.compose.foundation.lazy.LazyColumn (LazyDsl.kt:359)"
            )
        }
        // `shifted` moves each slot down one position. flingBehavior and userScrollEnabled sit one
        // place earlier in LazyList's arguments.
        val shifted = dirty shr 3
        // In the first flag word, slots 0 to 3 pass through, and 24576 (6 in slot 4) marks the
        // literal true. shr 3 moves flingBehavior and userScrollEnabled from slots 6 and 7 down to
        // 5 and 6. shl 9 moves horizontalAlignment from slot 5 to 8, and shl 15 moves
        // verticalArrangement from slot 4 to 9. In the second word, shr 18 moves content from slot
        // 8 to slot 2. 3200 sets bits 7, 10 and 11, marking the literal 0 and both nulls as
        // omitted.
        LazyList(modifier, state, contentPadding, reverseLayout, true, flingBehavior, userScrollEnabled, 0, horizontalAlignment, verticalArrangement, null, null, content, restart, (dirty and 14) or 24576 or (dirty and 112) or (dirty and 896) or (dirty and 7168) or (458752 and shifted) or (3670016 and shifted) or (234881024 and (dirty shl 9)) or (1879048192 and (dirty shl 15)), (dirty shr 18) and 896, 3200)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    // When endRestartGroup returns null, nothing is registered. Otherwise the lambda re-enters
    // this function with the composer it is given.
    val end = restart.endRestartGroup()
    // The scope reruns with the same captured values. `changed or 1` sets bit 0 so default values
    // are not recomputed, while `defaults` still marks which arguments were omitted.
    if (end != null) end.updateScope { nextComposer, _ ->
        LazyColumn(
            modifier,
            state,
            contentPadding,
            reverseLayout,
            verticalArrangement,
            horizontalAlignment,
            flingBehavior,
            userScrollEnabled,
            content,
            nextComposer,
            updateChangedFlags(changed or 1),
            defaults
        )
    }
}

/**
 * Horizontal list. It passes false as LazyList's fifth argument, leaves the ninth and tenth null,
 * and fills the eleventh and twelfth with verticalAlignment and horizontalArrangement.
 */
fun LazyRow(
    modifier: Modifier,
    state: LazyListState,
    contentPadding: PaddingValues,
    reverseLayout: Boolean,
    horizontalArrangement: Arrangement.Horizontal,
    verticalAlignment: Alignment.Vertical,
    flingBehavior: FlingBehavior,
    userScrollEnabled: Boolean,
    content: LazyListScope.() -> Unit,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    var modifier = modifier
    var state = state
    var contentPadding = contentPadding
    var reverseLayout = reverseLayout
    var horizontalArrangement = horizontalArrangement
    var verticalAlignment = verticalAlignment
    var flingBehavior = flingBehavior
    var userScrollEnabled = userScrollEnabled
    var dirty = changed
    val restart = composer.startRestartGroup(-1724297413)
    // Collect which arguments changed since the last composition
    if ((defaults and 1) == 0) {
        if ((changed and 14) == 0) {
            dirty = if (restart.changed(modifier))
                4
            else
                2
            dirty = dirty or changed
        }
    } else {
        dirty = changed or 6
    }
    if ((changed and 112) == 0) {
        dirty = dirty or (if (((defaults and 2) == 0) && restart.changed(state))
            32
        else
            16
                )
    }
    if ((defaults and 4) == 0) {
        if ((changed and 896) == 0) {
            dirty = dirty or (if (restart.changed(contentPadding))
                256
            else
                128
                    )
        }
    } else {
        dirty = dirty or 384
    }
    if ((defaults and 8) == 0) {
        if ((changed and 7168) == 0) {
            dirty = dirty or (if (restart.changed(reverseLayout))
                2048
            else
                1024
                    )
        }
    } else {
        dirty = dirty or 3072
    }
    if ((changed and 57344) == 0) {
        // horizontalArrangement sits in the slot that verticalArrangement holds in LazyColumn and
        // gets the same treatment, because its default follows reverseLayout.
        dirty = dirty or ((if ((defaults and 16) == 0) {
            if (restart.changed(horizontalArrangement))
                16384
            else
                8192
        } else {
            8192
        }
                ))
    }
    if ((defaults and 32) == 0) {
        if ((changed and 458752) == 0) {
            dirty = dirty or (if (restart.changed(verticalAlignment))
                131072
            else
                65536
                    )
        }
    } else {
        dirty = dirty or 196608
    }
    if ((changed and 3670016) == 0) {
        dirty = dirty or (if (((defaults and 64) == 0) && restart.changed(flingBehavior))
            1048576
        else
            524288
                )
    }
    if ((defaults and 128) == 0) {
        if ((changed and 29360128) == 0) {
            dirty = dirty or (if (restart.changed(userScrollEnabled))
                8388608
            else
                4194304
                    )
        }
    } else {
        dirty = dirty or 12582912
    }
    if ((defaults and 256) == 0) {
        if ((changed and 234881024) == 0) {
            dirty = dirty or (if (restart.changedInstance(content))
                67108864
            else
                33554432
                    )
        }
    } else {
        dirty = dirty or 100663296
    }
    // Skip when nothing changed and the composer allows skipping
    if ((dirty and 191739611) == 38347922 && restart.skipping) {
        restart.skipToGroupEnd()
    } else {
        restart.startDefaults()
        if ((changed and 1) != 0 && !restart.defaultsInvalid) {
            restart.skipToGroupEnd()
            if ((defaults and 2) != 0) {
                dirty = dirty and 112.inv()
            }
            if ((defaults and 16) != 0) {
                dirty = dirty and 57344.inv()
            }
            if ((defaults and 64) != 0) {
                dirty = dirty and 3670016.inv()
            }
        } else {
            // Apply the default values of the omitted arguments
            if ((defaults and 1) != 0) {
                modifier = Modifier
            }
            if ((defaults and 2) != 0) {
                state = rememberLazyListState(0, 0, restart, 0, 3)
                dirty = dirty and 112.inv()
            }
            if ((defaults and 4) != 0) {
                contentPadding = PaddingValues(Dp(0.0f))
            }
            if ((defaults and 8) != 0) {
                reverseLayout = false
            }
            if ((defaults and 16) != 0) {
                // This reads reverseLayout after its default has been resolved just above: Start
                // for normal order, End for reversed.
                horizontalArrangement = if (!reverseLayout) Arrangement.Start else Arrangement.End
                dirty = dirty and 57344.inv()
            }
            if ((defaults and 32) != 0) {
                // Rows center their children vertically by default, whereas LazyColumn aligns to
                // Start.
                verticalAlignment = Alignment.CenterVertically
            }
            if ((defaults and 64) != 0) {
                flingBehavior = ScrollableDefaults.flingBehavior(restart, 6)
                dirty = dirty and 3670016.inv()
            }
            if ((defaults and 128) != 0) {
                userScrollEnabled = true
            }
        }
        restart.endDefaults()
        if (isTraceInProgress()) {
            traceEventStart(
                -1724297413,
                dirty,
                -1,
                "androidx.compose.foundation.lazy.LazyRow (LazyDsl.kt:303)"
            )
        }
        val shifted = dirty shr 3
        // The first flag word matches LazyColumn's without the two alignment shifts. The second
        // word routes verticalAlignment from slot 5 to slot 0 (shr 15), horizontalArrangement from
        // slot 4 to slot 1 (shr 9), and content to slot 2 (shr 18). 896 sets bits 7 to 9, marking
        // the literal 0 and the two nulls as omitted.
        LazyList(modifier, state, contentPadding, reverseLayout, false, flingBehavior, userScrollEnabled, 0, null, null, verticalAlignment, horizontalArrangement, content, restart, (dirty and 14) or 24576 or (dirty and 112) or (dirty and 896) or (dirty and 7168) or (458752 and shifted) or (shifted and 3670016), ((dirty shr 15) and 14) or ((dirty shr 9) and 112) or ((dirty shr 18) and 896), 896)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    val end = restart.endRestartGroup()
    // Reruns carry bit 0, so while the stored defaults stay valid, the defaults for state,
    // arrangement and fling behavior are not recomputed.
    if (end != null) end.updateScope { nextComposer, _ ->
        LazyRow(
            modifier,
            state,
            contentPadding,
            reverseLayout,
            horizontalArrangement,
            verticalAlignment,
            flingBehavior,
            userScrollEnabled,
            content,
            nextComposer,
            updateChangedFlags(changed or 1),
            defaults
        )
    }
}
