/*
 * Lists the plugins reported by PluginManager and lets the user install the selected one when it
 * is not enabled, or uninstall it when it is. A row click stores its position in selectedPosition
 * and invalidates the options menu, so onPrepareOptionsMenu shows only the action that fits that
 * plugin. The list is rebuilt in onResume and when the uninstall screen returns, and each rebuild
 * clears the selection.
 */
package com.dranoria

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.ConfigurePluginsActivityBinding
import app.binding.PluginElementBinding

class ConfigurePluginsActivity : BaseActivity2() {
    private lateinit var binding: ConfigurePluginsActivityBinding
    private lateinit var adapter: ArrayAdapter<Plugin>

    /**
     * Adapter index of the clicked row, or INVALID_POSITION when nothing is selected; the install
     * and uninstall helpers assume a valid index because their menu items are hidden otherwise.
     */
    var selectedPosition: Int = AdapterView.INVALID_POSITION

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts; whatever the uninstall screen returns, the list is reloaded.
     */
    var uninstallLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { loadPlugins() }

    /**
     * Uses plain startActivity, so the list only refreshes through onResume when the user comes
     * back.
     */
    private fun launchPluginInstall() {
        val plugin = binding.list.getItemAtPosition(selectedPosition) as Plugin
        startActivity(plugin.installIntent)
    }

    private fun launchPluginUninstall() {
        val plugin = binding.list.getItemAtPosition(selectedPosition) as Plugin
        uninstallLauncher.launch(plugin.uninstallIntent)
    }

    private fun loadPlugins() {
        val pluginManager = PluginManager(this)
        val plugins = ArrayList(pluginManager.getPlugins())
        // Rows rebind a recycled view instead of inflating a new one.
        adapter = object : ArrayAdapter<Plugin>(this, GpsResources.Layout2.plugin_element, plugins) {
            override fun getView(position: Int, view: View?, parent: ViewGroup): View {
                val elementBinding = if (view == null) {
                    PluginElementBinding
                        .inflate(
                            this@ConfigurePluginsActivity.layoutInflater,
                            parent,
                            false
                        )
                } else {
                    PluginElementBinding.bind(view)
                }
                val plugin = getItem(position)!!
                elementBinding.icon.setImageDrawable(plugin.icon)
                elementBinding.name.text = plugin.name
                elementBinding.description.text = plugin.description
                val status = plugin.status
                val versionName = plugin.versionName
                // For example, status "Enabled" with version "1.2" shows "Enabled, 1.2", while an
                // empty version shows the status alone.
                elementBinding.status.text =
                    if (versionName.isNotEmpty()) "$status, $versionName" else status
                return elementBinding.root
            }
        }
        // Reset before attaching the new adapter because an old position may point at a different
        // plugin or past the end of the new list.
        selectedPosition = AdapterView.INVALID_POSITION
        invalidateOptionsMenu()
        binding.list.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ConfigurePluginsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        binding.list.choiceMode = ListView.CHOICE_MODE_SINGLE
        binding.list.setOnItemClickListener { _, _, position, _ ->
            selectedPosition = position
            this.invalidateOptionsMenu()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(GpsResources.Menu2.configure_plugins, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val stop = when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            GpsResources.Id.install -> {
                launchPluginInstall()
                true
            }
            GpsResources.Id.uninstall -> {
                launchPluginUninstall()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
        return stop
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // getItemAtPosition returns null for a negative position or a missing adapter, so with no
        // selection both actions are hidden; otherwise exactly one of them shows, decided by
        // isEnabled.
        val plugin = binding.list.getItemAtPosition(selectedPosition) as? Plugin
        if (plugin == null) {
            menu.findItem(GpsResources.Id.install).isVisible = false
            menu.findItem(GpsResources.Id.uninstall).isVisible = false
        } else {
            menu.findItem(GpsResources.Id.install).isVisible = !plugin.isEnabled
            menu.findItem(GpsResources.Id.uninstall).isVisible = plugin.isEnabled
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        loadPlugins()
    }
}
