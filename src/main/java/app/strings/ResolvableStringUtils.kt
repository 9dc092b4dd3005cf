/*
 * Composable helper that resolves a ResolvableString with the current Context from LocalContext,
 * so composables need not pass one.
 */
package app.strings

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import app.text.ResolvableString

@Composable
internal fun ResolvableString.resolve(): String {
    val context = LocalContext.current
    return this.resolve(context)
}
