package compose

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.dp
import app.strings.resolve
import app.text.ResolvableString
import galravik.GalraVikSingletons
import io.enode.link.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Real Compose 1.7.6 in a ComposeView; what it shows is read back from its semantics tree.
 */
@RunWith(RobolectricTestRunner::class)
class ComposePiecesTest {
    // Placeholders for the arguments that a call marks as omitted; the code replaces each.
    private val unusedState = LazyListState()
    private val unusedFling = object : FlingBehavior {
        override suspend fun ScrollScope.performFling(initialVelocity: Float) = 0f
    }

    /** The text nodes shown, with their bounds, and the bounds of the whole content. */
    private fun show(content: @Composable () -> Unit): Pair<Map<String, Rect>, Rect> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = ComposeView(activity)
        activity.setContentView(view)
        view.setContent(content)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = (view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        val texts = mutableMapOf<String, Rect>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts[it.text] = node.boundsInRoot }
            node.children.forEach(::walk)
        }
        walk(root)
        return texts to root.boundsInRoot
    }

    private val twoItems: LazyListScope.() -> Unit = {
        item { Text("one") }
        item { Text("two") }
    }

    @Test
    fun lazyColumnTakesTheDefaultsItComputes() {
        // Omitted: state, contentPadding, verticalArrangement, horizontalAlignment, flingBehavior,
        // userScrollEnabled; reverseLayout is given, so the arrangement defaults to Bottom.
        val (reversed, bounds) = show {
            LazyColumn(Modifier.fillMaxSize(), unusedState, PaddingValues(5.dp), true, Arrangement.Top,
                Alignment.End, unusedFling, false, twoItems, currentComposer, 0, 2 or 4 or 16 or 32 or 64 or 128)
        }
        assertEquals(bounds.bottom, reversed.getValue("one").bottom, 1f)
        assertTrue(reversed.getValue("two").bottom <= reversed.getValue("one").top)
        assertEquals(0f, reversed.getValue("one").left, 1f)

        val (forward, _) = show {
            LazyColumn(Modifier.fillMaxSize(), unusedState, PaddingValues(5.dp), true, Arrangement.Bottom,
                Alignment.End, unusedFling, false, twoItems, currentComposer, 0, 255)
        }
        assertEquals(0f, forward.getValue("one").top, 1f)
        assertTrue(forward.getValue("one").bottom <= forward.getValue("two").top)
    }

    @Test
    fun lazyRowTakesTheDefaultsItComputes() {
        val (texts, bounds) = show {
            LazyRow(Modifier.fillMaxSize(), unusedState, PaddingValues(5.dp), true, Arrangement.End,
                Alignment.Top, unusedFling, false, twoItems, currentComposer, 0, 254)
        }
        val one = texts.getValue("one")
        assertEquals(0f, one.left, 1f)
        assertTrue(one.right <= texts.getValue("two").left)
        assertEquals(bounds.height / 2, (one.top + one.bottom) / 2, 1f)
    }

    @Test
    fun galraVikLambdasShowTheirStrings() {
        val (texts, _) = show {
            Row {
                GalraVikSingletons.firstButtonLabel(this)
                GalraVikSingletons.secondButtonLabel(this)
            }
            LazyColumn(Modifier, unusedState, PaddingValues(0.dp), false, Arrangement.Top, Alignment.Start,
                unusedFling, true, { item(content = GalraVikSingletons.warmupItem) }, currentComposer, 0, 2 or 64)
        }
        assertEquals(setOf("Continue", "Not now", "Connecting your account"), texts.keys)
    }

    @Test
    fun resolvableStringResolvesThroughTheComposition() {
        val (texts, _) = show { Text(ResolvableString(R.string.bluetoothDialogTitle).resolve()) }
        assertEquals(setOf("Select a device"), texts.keys)
    }
}
