/*
 * Loads all messages from the datastore on every resume, sorts them newest first and shows each as
 * its name over its relative time, with a bullet before unread ones. The click listener indexes
 * the same list the rows were built from, so a row position always names its message; a storage
 * failure shows an error instead of a list.
 */
package com.dranoria.messages

import android.os.Bundle
import android.text.format.DateUtils
import android.widget.ArrayAdapter
import android.widget.ListView
import com.dranoria.BaseActivity
import com.dranoria.DatastoreManager
import com.dranoria.DranoRia
import com.dranoria.GpsResources
import com.fenbeno.model.DomainModel
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.Query

/**
 * Lists the messages, newest first; a message opens in [ViewMessageActivity].
 */
class MessageListActivity : BaseActivity(GpsResources.Raw.view_message) {

    private lateinit var list: ListView

    private var messages: List<DomainModel.Message> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(GpsResources.Strings.messages_name)
        list = ListView(this)
        list.setOnItemClickListener { _, _, position, _ ->
            val message = messages[position]
            startActivity(message.getIntent(this))
        }
        setContentView(list)
    }

    override fun onResume() {
        super.onResume()
        try {
            // Reloading on every resume brings back read marks and deletions made while another
            // screen was on top.
            loadMessages()
        } catch (e: DataUnavailableException) {
            DranoRia.showStorageError(this, e)
        }
    }

    @Throws(DataUnavailableException::class)
    private fun loadMessages() {
        val query = DatastoreManager.requireDatastore().queryClass(Query.ALL_IDS, DomainModel.Message::class.java)
        // use closes the query even if getAll throws; the sort is by time, so messages with equal
        // times keep their datastore order.
        messages = query.use { it.getAll().sortedByDescending { message -> message.time } }
        val rows = messages.map { message ->
            val time = DateUtils.getRelativeTimeSpanString(message.time)
            // Unread messages get a bullet and a space before the name; read ones get no prefix.
            val prefix = if (message.isRead) "" else "\u2022 "
            "$prefix${message.name}\n$time"
        }
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
    }
}
