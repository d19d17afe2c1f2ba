/*
 * Hosts the dashboard screen, whose pinboard shows the application's dashboard and follows the
 * activity lifecycle: it is attached and resumed in onResume, refreshed and paused in onPause, and
 * released in onDestroy. A route expression built from DataKeys.route is shared by the menu and by
 * returned results. A node returned from another activity becomes the route's element, and the
 * stop menu item stops the route. The add item opens a value-selection dialog.
 */
package com.dranoria.dashboard

import android.content.Intent
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.os.Bundle
import android.transition.Explode
import android.transition.Transition
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import app.binding.DashboardBinding
import com.dranoria.BaseActivity2
import com.dranoria.DataKeys
import com.dranoria.DranoRia
import com.dranoria.GpsResources
import com.dranoria.DatastoreManager
import com.dranoria.showHint
import com.dranoria.util.StoragePath
import com.fenbeno.model.DomainModel
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.expr.RouteSupport
import com.lanlenex.ninja.toExpression

class DashboardActivity : BaseActivity2(GpsResources.Raw.dashboard_view) {
    private lateinit var binding: DashboardBinding

    /**
     * Each invoke() call yields the current RouteSupport, so the menu and onActivityResult act on
     * whatever route the expression holds at that moment.
     */
    private val expressionHolder: Expression<RouteSupport> =
        DataKeys.route.toExpression()

    private fun refreshView() {
        binding.pinboard.refresh()
    }

    override fun onImmersiveModeEnabled() {
        // Only views of type Widget take part in the explode enter transition.
        val explode: Transition = Explode()
        explode.addTarget(Widget::class.java)
        window.setEnterTransition(explode)
    }

    @Deprecated("This method has been deprecated in favor of using the Activity Result API\n      which brings increased type safety via an {@link ActivityResultContract} and the prebuilt\n      contracts for common intents available in\n      {@link androidx.activity.result.contract.ActivityResultContracts}, provides hooks for\n      testing, and allow receiving results in separate, testable classes independent from your\n      activity. Use\n      {@link #registerForActivityResult(ActivityResultContract, ActivityResultCallback)}\n      with the appropriate {@link ActivityResultContract} and handling the result in the\n      {@link ActivityResultCallback#onActivityResult(Object) callback}.")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any OK result is handled here whatever its requestCode; every other result code goes to
        // the superclass.
        if (resultCode == RESULT_OK) {
            try {
                val node = DatastoreManager.fromIntent(data, DomainModel.Node::class.java)
                if (node != null) {
                    // A missing node is ignored, so an OK result with no usable node leaves the
                    // route unchanged.
                    expressionHolder.invoke().setFromElement(node)
                }
            }
            catch (e: DataUnavailableException) {
                // The error is reported rather than rethrown, so the activity keeps running.
                DranoRia.reportError(e)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding is lateinit, so onPause, onResume and onDestroy would throw if they ran before
        // this assignment.
        binding = DashboardBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        val decor: View = window.decorView
        bindEventListener(decor)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(GpsResources.Menu2.dashboard, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pinboard is released only after the superclass has finished its own teardown.
        binding.pinboard.release()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            GpsResources.Id.add -> {
                val dialog: SelectValueFragment =
                    Fragment.instantiate(this, SelectValueFragment::class.java.name) as SelectValueFragment
                dialog.show(supportFragmentManager, "select")
                true
            }
            GpsResources.Id.stop -> {
                expressionHolder.invoke().stop()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPause() {
        // The pinboard is refreshed before it is paused. The drawer assertion throws if
        // drawerLayoutLazy is null at pause time.
        refreshView()
        drawerLayoutLazy!!.closeDrawer(Gravity.LEFT)
        binding.pinboard.pause()
        super.onPause()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // LightingColorFilter multiplies each colour channel by 0 and adds white, so every pixel
        // of the first item's icon turns white while its alpha stays unchanged.
        menu.getItem(0).icon!!.colorFilter = LightingColorFilter(0, Color.WHITE)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        // When storage is not writable, the pinboard gets no dashboard and is not resumed, and no
        // hint is shown, yet super.onResume still runs.
        if (StoragePath.fromPreferences().ensureWritable(this)) {
            binding.pinboard.setDashboard(DranoRia.getInstance().dashboard)
            // A new layout is requested so the pinboard measures again for the dashboard it has
            // just been given.
            binding.pinboard.requestLayout()
            binding.pinboard.resume()

            binding.hintView?.showHint()
        }
        super.onResume()
    }
}
