/*
 * Exposes whether ads should be shown: the flag starts true and turns false once billing reports
 * the "pro" entitlement or the donation check reports a donation. The init block starts the ad SDK
 * and only after it has finished runs the donation check. Factory builds the model from the
 * DranoRia application and its billing source.
 */
package com.dranoria.home

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.dranoria.DonationPlugin
import com.dranoria.DranoRia
import com.dranoria.billing.BillingDataSource
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

class AdModel(val application: DranoRia, private val billing: BillingDataSource) :
    ViewModel() {

    /**
     * Stays false until the donation check in init completes.
     */
    private val donationState = MutableLiveData(false)
    /**
     * Starts at true, so ads show until a source reports pro or donated.
     */
    private val mutableAdsEnabled = MediatorLiveData(true)
    val adsEnabled: LiveData<Boolean> = mutableAdsEnabled

    init {
        // Hide ads for pro users, initially show them
        val proFlow: LiveData<Boolean> = observeProStatus()
        // Both sources feed the same one-way update, so true from either source hides the ads.
        mutableAdsEnabled.addSource(proFlow) { isPro -> updateAdsEnabled(!isPro) }
        mutableAdsEnabled.addSource(donationState) { hasDonated -> updateAdsEnabled(!hasDonated) }
        // The suspend call holds the coroutine until the SDK reports completion, and only then
        // runs the donation check.
        viewModelScope.launch {
            initializeMobileAds()
            donationState.setValue(DonationPlugin.checkDonation(application) == DonationPlugin.PluginState.DONATED)
        }
    }

    /**
     * Returns billing's state as a lifecycle observer for a caller to register.
     */
    fun getBillingState(): LifecycleObserver {
        return billing.getState()
    }

    private fun observeProStatus(): LiveData<Boolean> {
        return billing.observeEntitlement("pro").asLiveData()
    }

    /**
     * Only ever writes false. For example, a pro value of true calls this with false and hides the
     * ads, while a later non-pro or non-donated update calls it with true and is ignored.
     */
    private fun updateAdsEnabled(isVisible: Boolean) {
        // Don't re-enable ads after they've been removed
        // By default ads are visible
        if (!isVisible) {
            mutableAdsEnabled.setValue(isVisible)
        }
    }

    /**
     * Turns the SDK's callback into a suspend call, and the coroutine resumes when the listener
     * fires.
     */
    private suspend fun initializeMobileAds(): Unit =
        suspendCoroutine {
            MobileAds.initialize(
                DranoRia.getInstance(),
                AdInitListener(it)
            )
        }

    /**
     * Resumes the waiting coroutine whatever the initialization status reports.
     */
    private class AdInitListener(val continuation: Continuation<Unit>) : OnInitializationCompleteListener {
        override fun onInitializationComplete(status: InitializationStatus) {
            continuation.resume(Unit)
        }
    }

    companion object {

        val Factory = viewModelFactory {
            initializer {
                // The factory requires the Application to be DranoRia. The cast throws
                // otherwise.
                val dranoRia = (this[APPLICATION_KEY] as DranoRia)
                // The billing source comes from the same application instance that is passed to
                // the model.
                val dataSource: BillingDataSource = dranoRia.billingSource

                AdModel(dranoRia, dataSource)
            }
        }
    }
}
