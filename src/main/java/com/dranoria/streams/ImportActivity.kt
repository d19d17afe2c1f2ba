/*
 * Shows a screen that hands its launching intent to an ImportFragment, which does the import work.
 * onCreate logs the intent's data URI, inflates the layout, sizes the window, and places the
 * fragment in the container view with the whole intent passed as a parcelable argument.
 */
package com.dranoria.streams

import android.os.Bundle
import android.view.ViewGroup
import com.dranoria.BaseActivity
import com.dranoria.GpsResources
import com.dranoria.io.ImportFragment
import com.dranoria.util.FragmentFactory
import com.lanlenex.util.GpsLog
import app.binding.ImportActivityBinding

/**
 * An activity that imports the data of its intent.
 */

class ImportActivity : BaseActivity() {

    private lateinit var binding: ImportActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        GpsLog.debug("Importing from ${intent.data}")

        binding = ImportActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Fills the screen width while the height follows the content, so the window wraps around
        // the fragment.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val fragment = FragmentFactory.create(this, ImportFragment::class.java, Bundle().apply {
            putParcelable(ImportFragment.EXTRA_INTENT, intent)
        })
        // The fragment is added on first creation only; after recreation it is restored.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(GpsResources.Id.container, fragment)
                .commit()
        }

    }

    companion object {
        const val SLICE_KEY = "slice"
    }
}
