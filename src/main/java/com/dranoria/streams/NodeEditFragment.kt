/*
 * Lets the user add nodes to the stream that the current StreamNode (slice) belongs to: at the
 * last known location, at typed coordinates, from a picked item or through a paste dialog. The
 * host sets slice through setValue, and the slice is kept across recreation as a URI. Button
 * actions are handed by id to a PermissionBinder in the init block. Typed or dictated text becomes
 * the new node's description, and the hosting ViewStreamActivity is refreshed after each insert.
 */
package com.dranoria.streams

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.dranoria.BrowseResourceActivityIntentFactory
import com.dranoria.DatastoreManager
import com.dranoria.GpsResources
import com.dranoria.MarkedElements
import com.dranoria.util.ActionHost
import com.dranoria.util.CameraActivityIntentFactory
import com.dranoria.util.PermissionBinder
import com.dranoria.util.ValueSink
import com.dranoria.waypoints.EditLocationDialog
import com.fenbeno.model.DomainModel
import com.fenbeno.model.NodeSupport
import com.fenbeno.model.StockIconDef
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.withDataOrNotifyFragment
import com.lanlenex.util.LocationUtils
import com.lanlenex.util.Toasts
import app.binding.AddElementBinding

/**
 * Adds a node to an existing stream.
 */

class NodeEditFragment : Fragment(), ValueSink<StreamNode>,
    TextView.OnEditorActionListener,
    TextWatcher,
    ActionHost {

    /**
     * Every ActionHost method of this fragment delegates to this binder.
     */
    private val actions = PermissionBinder()

    init {
        // Each block below uses requireActivity, requireContext, binding or slice, so it can only
        // work once the fragment is attached, its view is bound and slice is set.
        runWithPermission(GpsResources.Id.paste) {
            PasteNodesDialog(requireActivity(), slice!!)
                .showAbove(binding.paste)
        }
        runWithPermission(GpsResources.Id.capture) {
            // Asks the camera screen to pick a node for the slice's URI; the answer arrives in
            // onActivityResult under REQUEST_PICK_NODE.
            startActivityForResult(CameraActivityIntentFactory.newIntent(requireContext()).apply {
                action = Intent.ACTION_PICK
                data = slice!!.uri
            }, REQUEST_PICK_NODE)
        }
        runWithPermission(GpsResources.Id.submit) {
            withDataOrNotifyFragment { addCurrentLocation() }
        }
        runWithPermission(GpsResources.Id.coordinates) {
            // Starts from an empty location; the chosen coordinates become a node with the green
            // pin icon.
            EditLocationDialog.show(
                requireActivity(),
                parentFragmentManager,
                LocationUtils.createEmptyLocation(),
                GpsResources.Strings.add_location_title
            ) { location ->
                addNode(location, StockIconDef.PIN_GREEN)
            }
        }
        runWithPermission(GpsResources.Id.record) {
            startActivityForResult(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                )
                putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
            }, REQUEST_SPEECH)
        }
        runWithPermission(GpsResources.Id.help) {
            val intentFactory = BrowseResourceActivityIntentFactory(GpsResources.Raw.add_card)
            startActivity(intentFactory.newIntent(requireContext()))
        }
    }

    private var slice: StreamNode? = null
    private lateinit var locationManager: LocationManager
    private lateinit var binding: AddElementBinding

    /**
     * Builds a node from the typed text, the given location, the current time and the icon, then
     * inserts it into the slice's stream; does nothing when slice is null.
     */
    private fun addNode(location: Location?, def: StockIconDef) {
        if (slice != null) {
            val node = NodeSupport.newNode()
            node.description = binding.text.text.toString()
            val stream = slice!!.stream
            val category = slice!!.category
            val streamStyle = stream.styleObj.edit()
            val sequence = try {
                // Marks the slice's category as a sequence in the stream style; the value this
                // returns is passed to stream.insert.
                streamStyle.putValue(category, "type", "sequence", true)
            } finally {
                // Committing in finally closes the edit even if putValue throws, and the stream is
                // saved only when commit returns true.
                if (streamStyle.commit()) {
                    stream.save()
                }
            }

            node.setTo(location)
            node.time = System.currentTimeMillis()
            val nodeStyle = node.styleObj.edit()
            try {
                nodeStyle.setIcon(def)
            } finally {
                nodeStyle.commit()
            }
            // The host is cast to ViewStreamActivity, so this fragment only works inside that
            // activity.
            stream.insert(node, sequence)

            (activity as ViewStreamActivity).refresh()
        }
    }

    /**
     * Needs locationManager, which is set in onStart. Clearing the text afterwards also hides the
     * submit button through afterTextChanged.
     */
    private fun addCurrentLocation() {
        try {
            val best = LocationUtils.getBestLastKnownLocation(locationManager)
            addNode(best, StockIconDef.MESSAGE)
        }
        catch (e: SecurityException) {
            // Without location permission the lookup throws SecurityException, and the node is
            // still added, at an empty location.
            addNode(LocationUtils.createEmptyLocation(), StockIconDef.MESSAGE)
        }
        binding.text.setText(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (slice != null) {
            // Only the URI is saved; onCreate turns it back into a StreamNode.
            outState.putParcelable(SLICE_KEY, slice!!.uri)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    override fun onResume() {
        val paste = MarkedElements.getMarked(activity)
        // The paste button shows only when something is marked, e.g. 0 marked elements gives GONE
        // and 3 gives VISIBLE; this is checked again on each resume.
        binding.paste.visibility = if (paste!!.size == 0) View.GONE else View.VISIBLE
        super.onResume()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = AddElementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindBinding(binding)

        with(binding.text) {
            // Lets the description wrap over any number of lines instead of scrolling sideways.
            setHorizontallyScrolling(false)
            maxLines = Int.MAX_VALUE
            setOnEditorActionListener(this@NodeEditFragment)
            addTextChangedListener(this@NodeEditFragment)
        }

    }


    override fun attach(activity: Activity) {
        actions.attach(activity)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // The submit button is shown only while there is text.
        binding.submit.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun bindActions(view: View) {
        actions.bindActions(view)
    }

    override fun bindBinding(binding: ViewBinding) {
        actions.bindBinding(binding)
    }

    override fun hasPermission(id: Int): Boolean =
        actions.hasPermission(id)

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // The keyboard's Done action submits like the submit button; returning true marks it as
        // handled, and other actions return false so they are left to default handling.
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            withDataOrNotifyFragment { addCurrentLocation() }
            true
        } else {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // If the stored URI can no longer be resolved, slice stays null and addNode does
            // nothing until setValue supplies a node.
            slice = try {
                val uri: Uri? = savedInstanceState.getParcelable(SLICE_KEY)
                DatastoreManager.fromUri(uri, StreamNode::class.java)
            } catch (e: DataUnavailableException) {
                null
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_PICK_NODE -> if (resultCode == Activity.RESULT_OK && slice!!.stream != null) {
                withDataOrNotifyFragment {
                    val node = DatastoreManager.fromIntent(data, DomainModel.Node::class.java)
                    slice!!.insert(node)
                }
            }
            REQUEST_SPEECH -> if (resultCode == Activity.RESULT_OK) {
                // The single requested result is appended with a space before it when text exists,
                // e.g. "buy milk" plus "at noon" gives "buy milk at noon"; focus then returns to
                // the field.
                val list = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!!
                if (list.isEmpty()) {
                    Toasts.showFormatted(requireActivity(), GpsResources.Strings.speech_not_recognized)
                } else {
                    val s = binding.text.text
                    if (s.isNotEmpty()) {
                        binding.text.append(" ")
                    }
                    binding.text.append(list[0])
                    binding.text.requestFocus()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun runWithPermission(
        id: Int,
        block: () -> Unit
    ) {
        actions.runWithPermission(id, block)
    }

    /**
     * Only stores the value; actions read it when they run.
     */
    override fun setValue(value: StreamNode?) {
        this.slice = value
    }

    companion object {
        private const val SLICE_KEY = "slice"

        /**
         * These codes tell the two activity results apart in onActivityResult.
         */
        const val REQUEST_PICK_NODE = 0x00
        const val REQUEST_SPEECH = 0x01
    }
}
