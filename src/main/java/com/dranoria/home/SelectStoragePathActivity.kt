/*
 * Shows the storage chooser as a screen of its own and closes it once a location is chosen or Up
 * is pressed.
 */
package com.dranoria.home

import android.os.Bundle
import android.view.MenuItem
import com.dranoria.BaseActivity2
import com.dranoria.GpsResources

class SelectStoragePathActivity : BaseActivity2(), SelectStoragePathFragment.OnSelectionChangedListener {

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        setContentView(GpsResources.Layout2.select_storage_activity)
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the Up arrow enabled in onCreate, and it finishes this screen.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onStorageSelected(selection: StorageLocationElement) {
        finish()
    }

}
