/*
 * A screen listing card types, where tapping one adds that card's key to the "cards" array of the
 * current category in the stream's style, then saves the stream, records "card" as the last add
 * type and closes the activity. The reset action instead clears that category's card list and
 * saves through withDataOrNotifyFragment. onCreateView must run before onViewCreated, because the
 * list is reached through the binding that it inflates.
 */
package com.dranoria.streams

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.dranoria.GpsResources
import com.dranoria.util.ActionHost
import com.dranoria.util.actions
import com.fenbeno.model.StreamObserver
import com.fenbeno.model.edit
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.withDataOrNotifyFragment
import com.lanlenex.jsonite.JsonArray
import com.lanlenex.jsonite.JsonString
import com.lanlenex.util.GpsLog
import app.binding.AddCardBinding

class AddCardFragment : AddElementFragment(), AdapterView.OnItemClickListener {

    /**
     * The reset action is wrapped in runWithPermission, so it only runs through the action host
     * that onViewCreated binds to the view.
     */
    private val actions: ActionHost by actions {
        it.runWithPermission(GpsResources.Id.reset, this@AddCardFragment::resetAction)
    }

    private lateinit var adapter: ArrayAdapter<CardType>

    private lateinit var binding: AddCardBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actions.bindActions(view)

        adapter = CardTypeAdapter(requireContext())
        binding.list.adapter = adapter
        binding.list.onItemClickListener = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AddCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // The clicked position indexes straight into the adapter, and the !! assumes the tapped
        // row still has an item.
        val card = adapter.getItem(position)!!
        val style = getStream()!!.styleObj
        style.edit().apply {
            try {
                val category = currentCategory()
                val current = style.getValue(category, "cards")
                // With no stored array, the new array is seeded with every card type of the
                // current stream mode, so a tap extends that full set. For example, with mode
                // types [a, b], tapping c stores [a, b, c].
                val array: JsonArray = if (current.isArray) current.asArray() else {
                    JsonArray().also {
                        getStreamMode()!!.cardTypes().forEach { cardType -> it.add(JsonString.fromString(cardType.key)) }
                    }
                }

                val value = JsonString.fromString(card.key)
                // A duplicate key is skipped, so tapping the same card twice leaves the array
                // unchanged.
                if (!array.contains(value)) {
                    array.add(value)
                }

                setAttribute(category, "cards", array)
            } finally {
                // commit sits in finally, so the edit is committed even if reading the category or
                // building the array throws.
                commit()
            }
        }
        // A failed save is only logged, and the activity still finishes below.
        try {
            getStream()!!.save()
        } catch (e: DataUnavailableException) {
            GpsLog.errorWithTrace("Cannot save stream", e)
        }
        rememberStreamType("card")
        requireActivity().finish()
        StreamObserver.flush()
    }

    // Clears the card list of the current category
    private fun resetAction() {
        val stream = getStream()
        // With no stream, nothing is cleared and the activity stays open.
        stream?.also {
            it.styleObj.edit {
                setAttribute(currentCategory(), "cards", null)
            }

            withDataOrNotifyFragment {
                it.save()
            }

            rememberStreamType("card")
            requireActivity().finish()
        }
    }
}
