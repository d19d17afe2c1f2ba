/*
 * Shows the stream list under a selectable filter and reloads the streams when the drawer reports
 * a choice. The chosen filter lives in currentFilter, is saved to and restored from the
 * instance-state bundle, and takes precedence over filterId whenever createStreamFilter runs.
 * restartLoader then titles the action bar with the filter's label. Ad banners are wired only when
 * the launching intent asks for them.
 */
package com.dranoria.streams

import android.os.Bundle
import android.transition.Slide
import androidx.activity.viewModels
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dranoria.GpsResources
import com.dranoria.StoreHelper
import com.dranoria.home.AdModel
import com.lanlenex.util.ObjectUtils

class StreamListActivity : AbsStreamListActivity(), DrawerAdapter.DrawerListener {

    companion object {

        private const val currentFilterKey = "currentFilter"

    }


    private val adModel: AdModel by viewModels { AdModel.Factory }


    private var currentFilter: StreamFilter? = null

    override fun restartLoader(): StreamFilter {
        val filter = super.restartLoader()
        supportActionBar!!.setTitle(filter.labelRes)
        return filter
    }

    override fun createStreamFilter(): StreamFilter {
        // Example: with no saved choice and filterId -1 this gives StreamFilter.ALL; any other id
        // is resolved through fromId.
        return currentFilter ?: if (filterId == -1) StreamFilter.ALL else StreamFilter.fromId(filterId)
    }

    override fun canSelectItem(filter: StreamFilter): Boolean {
        return ObjectUtils.equal(createStreamFilter(), filter)
    }

    override fun onImmersiveModeEnabled() {
        val fade = Slide().apply {
            addTarget(GpsResources.Id.refresh)
            addTarget(FloatingActionButton::class.java)
        }
        window.enterTransition = fade
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (intent.getBooleanExtra(StreamListIntentFactory.EXTRA_SHOW_ADS, false)) {
            val adapter = StoreHelper.getStore(this)
            adModel.adsEnabled.observe(this) {
                adapter.updateAdBanner(null, binding.adSpace, it)
            }
        }
        // Restores a filter saved by onSaveInstanceState; on first launch bundle is null, so the
        // intent-derived filter applies.
        currentFilter = bundle?.getParcelable(currentFilterKey)
    }

    override fun onItemSelected(filter: StreamFilter) {
        currentFilter = filter
        reloadStreams()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(currentFilterKey, currentFilter)
    }

}
