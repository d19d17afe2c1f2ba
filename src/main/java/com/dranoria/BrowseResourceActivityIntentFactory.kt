/*
 * Builds intents that open the resource browser on a help page. An explicit raw resource id wins;
 * otherwise the calling activity's own help resource is used.
 */
package com.dranoria

import android.content.Context
import android.content.Intent
import com.dranoria.util.ActivityIntentFactory
import com.dranoria.util.WebViewSupport

class BrowseResourceActivityIntentFactory @JvmOverloads constructor(private val resourceId: Int = -1) : ActivityIntentFactory.ByClass(
    BrowseResourceActivity::class.java
) {
  override fun newIntent(context: Context): Intent {
    val intent = super.newIntent(context)
    // -1 means: use the help resource of the calling activity
    val helpResource = resourceId.takeIf { it != -1 } ?: (context as BaseActivity).helpResource
    intent.apply {
      data = WebViewSupport.helpUri(context, helpResource)
    }
    return intent
  }
}
