/*
 * Keeps two composable lambdas as singletons: one shows the pro purchase info string padded 8 dp,
 * the other wraps it in MaterialTheme.
 */
package com.dranoria.billing

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import com.dranoria.GpsResources

internal object ComposableSingletons {
  object PurchaseInfoFragmentKt {
    val lambda1: @Composable () -> Unit = {
      Text(text = stringResource(GpsResources.Strings.pro_purchase_info),
          modifier = Modifier.padding(all = 8.dp)
      )
    }

    /**
     * Must stay after lambda1, which it reads at initialization; declared earlier, it would
     * capture null.
     */
    val lambda2: @Composable () -> Unit = {
      MaterialTheme(content = lambda1)
    }
  }
}
