/*
 * Loads the message named by the intent's URI in onCreate, fills the title, body, date and time,
 * and uid views from it, and saves it as read the first time it is shown. The delete action
 * registered at construction removes the same message and closes the screen. A message that is not
 * found closes the screen at once; a storage failure is reported as a busy SD card.
 */
package com.dranoria.messages

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.Menu
import app.binding.ViewMessageBinding
import com.dranoria.BaseActivity2
import com.dranoria.DatastoreManager
import com.dranoria.DranoRia
import com.dranoria.GpsResources
import com.fenbeno.model.DomainModel
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.withDataOrNotifyActivity
import com.lanlenex.datastore.EntityNotFoundException

/**
 * Shows the message named by the intent's data URI and marks it read.
 */
class ViewMessageActivity : BaseActivity2(GpsResources.Raw.view_message) {

    private lateinit var binding: ViewMessageBinding

    init {
        // Registered in init, so the delete action exists before the menu is created; the message
        // is looked up again when the action runs, and the safe call skips remove when the URI
        // names nothing.
        runWithPermission(GpsResources.Id.delete) {
            withDataOrNotifyActivity {
                DatastoreManager.fromUri(intent.data, DomainModel.Message::class.java)?.remove()
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ViewMessageBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        supportActionBar?.setTitle(GpsResources.Strings.view_message_title)
        try {
            showMessage()
        } catch (e: DataUnavailableException) {
            DranoRia.reportSdCardBusy(this, e)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(GpsResources.Menu2.view_message, menu)
        return super.onCreateOptionsMenu(menu)
    }

    @Throws(DataUnavailableException::class)
    private fun showMessage() {
        // A message deleted since the link was made is not found: the screen closes.
        val message = try {
            // Both a null result and EntityNotFoundException lead to the run block, which finishes
            // the activity and returns before any view is filled.
            DatastoreManager.fromUri(intent.data, DomainModel.Message::class.java)
        } catch (e: EntityNotFoundException) {
            null
        } ?: run {
            finish()
            return
        }
        binding.messageTitleView.text = message.name
        binding.bodyView.text = message.description
        binding.createdView.text = DateUtils.formatDateTime(
            this, message.time, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
        )
        binding.idView.text = message.uid
        // Saves only when the read flag changes, so opening an already read message writes
        // nothing.
        if (!message.isRead) {
            message.setRead(true)
            message.save()
        }
    }
}
