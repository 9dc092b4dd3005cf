package oj

import io.enode.link.R

object FinancialConnectionsStrings {
    val warmupFirstButtonLabel = R.string.warmup_first_button_label
    val warmupSecondButtonLabel = R.string.warmup_second_button_label
}
