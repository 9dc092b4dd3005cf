package app.text

import android.content.Context
import androidx.annotation.StringRes

/**
 * A string resource that is turned into text only where a context is at hand.
 */
data class ResolvableString(@StringRes val resId: Int) {
    fun resolve(context: Context): String = context.getString(resId)
}
