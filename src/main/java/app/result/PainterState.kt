/*
 * Three image states: still loading, nothing to show, or a ready Painter.
 */
package app.result

import androidx.compose.ui.graphics.painter.Painter

sealed class PainterState {
    object Loading : PainterState()
    object Empty : PainterState()
    data class Success(val painter: Painter) : PainterState()
}
