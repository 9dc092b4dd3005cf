package galravik

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.enode.link.R

/**
 * The warm-up list's item: one line of text.
 */
@Composable
fun GalraVikItem() {
    Text(text = stringResource(R.string.warmup_item))
}
