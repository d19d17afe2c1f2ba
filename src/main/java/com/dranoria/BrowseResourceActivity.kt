/*
 * Shows bundled help pages or a given URI in a WebView that keeps its own back history. onCreate
 * wraps the WebView's current client so that intent: links start activities while every other URL
 * goes to the wrapped client. It then seeds WebViewSupport's history from the launch intent's URI,
 * or from the list saved in onSaveInstanceState. onStart reloads the page at the head of that
 * history. The back key and the help menu item move through the history, and each page title
 * becomes the toolbar title.
 */
package com.dranoria

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.transition.Slide
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RawRes
import app.binding.BrowseResourceActivityBinding
import com.dranoria.R.drawable as Drawable2
import com.dranoria.R.id as Id
import com.dranoria.R.raw as Raw
import com.dranoria.util.WebViewSupport
import java.net.URISyntaxException
import java.util.LinkedList

open class BrowseResourceActivity : BaseActivity2() {
  private inner class HelpChromeClient : WebChromeClient() {
    override fun onReceivedTitle(view: WebView, title: String) {
      toolbar.title = title
    }
  }

  /**
   * Delegates to the client that was on the WebView before this one, so only intent: URLs get
   * special handling here.
   */
  private inner class HelpWebViewClient(private val resourceClient: WebViewClient) : WebViewClient() {

    @Deprecated("Deprecated in Java")
    override fun shouldInterceptRequest(view: WebView, url: String) = resourceClient.shouldInterceptRequest(view, url)

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
      val uri = Uri.parse(url)
      return when (uri.scheme) {
        "intent" -> {
          // A malformed URI or an intent with no matching activity is ignored, and the link simply
          // does nothing.
          try {
            val intent = Intent.parseUri(url, 0)
            startActivity(intent)
          } catch (e: URISyntaxException) {
          } catch (e: ActivityNotFoundException) {
          }
          // Returning true keeps the WebView from trying to load the intent: URL itself.
          true
        }
        else -> {
          resourceClient.shouldOverrideUrlLoading(view, url)
        }
      }
    }
  }

  /**
   * Closes the screen instead of navigating up.
   */
  override fun onSupportNavigateUp(): Boolean {
    finish()
    return false
  }

  protected lateinit var binding: BrowseResourceActivityBinding
  private lateinit var support: WebViewSupport

  /**
   * Throws if the launch intent carries no data URI.
   */
  protected open fun getUriFromIntent() = intent.data!!

  override fun onImmersiveModeEnabled() {
    val enterTransition = Slide()
    enterTransition.addTarget(Id.web)
    window.enterTransition = enterTransition
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Assigned before super.onCreate, so it already holds this value while the base class's
    // onCreate runs.
    helpResource = Raw.help_home
    super.onCreate(savedInstanceState)

    binding = BrowseResourceActivityBinding.inflate(LayoutInflater.from(this))
    setContentView(binding.root)

    supportActionBar?.let {
      it.setDisplayHomeAsUpEnabled(true)
      it.setHomeAsUpIndicator(Drawable2.ic_close)
    }

    support = WebViewSupport(binding.web)

    binding.web.apply {
      webChromeClient = HelpChromeClient()
      // Reads the WebView's current client and wraps it, so this must run after the WebView exists
      // and before any page loads.
      webViewClient = HelpWebViewClient(webViewClient)
    }

    // LinkedList.push adds at the head, so the head is always the current page; a fresh start
    // holds just the intent's URI.
    support.history = if (savedInstanceState == null) {
      val uri = getUriFromIntent()
      LinkedList<Uri>().apply {
        push(uri)
      }
    } else {
      val saved: ArrayList<Uri>? = savedInstanceState.getParcelableArrayList(HISTORY_KEY)
      LinkedList<Uri>(saved)
    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.help, menu)
    return true
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    // Back walks the page history first and falls through to the default handling only when there
    // is nothing left to go back to.
    if (event.keyCode == KeyEvent.KEYCODE_BACK) {
      if (support.canGoBack()) {
        support.goBack()
        return true
      }
    }
    return super.onKeyDown(keyCode, event)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      Id.help -> {
        support.goHome()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    val history = support.history
    // Copying to an ArrayList keeps the order, so the current page stays at index 0 and is again
    // the head after restore.
    outState.putParcelableArrayList(HISTORY_KEY, ArrayList(history))
  }

  override fun onStart() {
    super.onStart()
    // Runs on every start, not just creation, and reloads whatever page is at the head of the
    // history.
    support.history.peek()?.let {
      support.loadUri(it, false)
    }
  }

  companion object {
    const val HELP_PATH = "help"
    const val RESOURCE_PATH = "res"
    const val HISTORY_KEY = "history"

    @JvmStatic
    fun startForResource(context: Context, resourceId: Int) {
      // The intent is built with the application instance but started from the caller's context.
      val uri = WebViewSupport.helpUri(DranoRia.getInstance(), resourceId)
      val intent = Intent(DranoRia.getInstance(), BrowseResourceActivity::class.java)
      intent.data = uri
      context.startActivity(intent)
    }

    @JvmStatic
    fun startForUri(context: Context, uri: Uri) {
      val intent = Intent(DranoRia.getInstance(), BrowseResourceActivity::class.java)
      intent.data = uri
      context.startActivity(intent)
    }

    inline fun <reified T : BrowseResourceActivity> newIntentForUri(uri: Uri): Intent {
      val intent = Intent(DranoRia.getInstance(), T::class.java)
      intent.data = uri
      return intent
    }

    /**
     * The reified type lets subclasses reuse this with their own activity class.
     */
    inline fun <reified T : BrowseResourceActivity> newIntentForResource(@RawRes resourceId: Int): Intent {
      val uri = WebViewSupport.helpUri(DranoRia.getInstance(), resourceId)
      val intent = Intent(DranoRia.getInstance(), T::class.java)
      intent.data = uri
      return intent
    }
  }
}
