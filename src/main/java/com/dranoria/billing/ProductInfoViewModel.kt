/*
 * Gives the UI billing data from a BillingDataSource, turning its flows into LiveData with
 * asLiveData and forwarding purchase requests. The factory builds the view model from the
 * application's billingSource. It therefore needs creation extras that carry the Application under
 * APPLICATION_KEY.
 */
package com.dranoria.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewmodel.viewModelFactory
import com.dranoria.DranoRia

class ProductInfoViewModel(private val dataSource: BillingDataSource) : ViewModel() {

    fun purchase(activity: Activity, sku: String) {
        dataSource.launchBillingFlow(activity, sku)
    }

    fun getPurchases() = dataSource.observePurchases()

    /**
     * Each call builds a new ProductLiveData with its own LiveData wrappers, so separate calls for
     * the same sku share no observers.
     */
    fun getProductInfo(sku: String): ProductLiveData {
        return ProductLiveData(sku, dataSource)
    }

    /**
     * asLiveData collects the flow only while the LiveData has active observers.
     */
    fun observePurchased(sku: String): LiveData<Boolean> = dataSource.isPurchased(sku).asLiveData()

    /**
     * All three wrappers are created at construction, each from its own query on the data source
     * for the same sku.
     */
    class ProductLiveData(sku: String, dataSource: BillingDataSource) {
        val price = dataSource.getPrice(sku).asLiveData()
        val title = dataSource.getTitle(sku).asLiveData()
        val description = dataSource.getDescription(sku).asLiveData()
    }

    companion object {
        val factory = viewModelFactory {
            addInitializer(ProductInfoViewModel::class) {
                // The cast fails unless the application class is DranoRia.
                val app = get<Application>(APPLICATION_KEY) as DranoRia

                ProductInfoViewModel(app.billingSource)
            }
        }
    }
}
