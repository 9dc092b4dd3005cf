/*
 * Holds reassignable composable lambdas for a warmup list item and two button labels; the labels
 * default to localized strings.
 */
package galravik

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import oj.FinancialConnectionsStrings

public object GalraVikSingletons {
  /**
   * The LazyItemScope receiver means this runs only as content of a lazy list item.
   */
  public var warmupItem: @Composable LazyItemScope.() -> Unit = {
    GalraVikItem()
  }

  /**
   * The RowScope receiver lets this label fill a Row-shaped content slot.
   */
  public var firstButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(FinancialConnectionsStrings.warmupFirstButtonLabel))
  }

  public var secondButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(FinancialConnectionsStrings.warmupSecondButtonLabel))
  }
}
