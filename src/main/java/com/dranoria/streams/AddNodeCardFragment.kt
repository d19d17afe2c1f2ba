/*
 * A fragment card that turns typed or spoken text into a new node in the stream held by its
 * StreamHolder. The holder arrives through setValue, and its uri is saved in the instance state so
 * onCreate can resolve it again. Toolbar actions are registered with an ActionDelegate in the
 * initializer and reached through onActionSelected: a paste popup, a camera pick, hand-entered
 * coordinates, speech input and help. Submitting, from the submit action or the IME done key,
 * places the node at the last known location, or at the default location on a SecurityException,
 * and then clears the input. The binding must be inflated in onCreateView before onViewCreated,
 * onResume or any text callback touches it.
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
import com.dranoria.ActivityUris
import com.dranoria.AnchoredPopup
import com.dranoria.AppResources
import com.dranoria.BrowseResourceActivityIntentFactory
import com.dranoria.DataStores
import com.dranoria.util.ActionDelegate
import com.dranoria.util.ActionHost
import com.dranoria.util.ActivityIntentFactory
import com.dranoria.util.CameraActivityIntentFactory
import com.dranoria.util.ValueHolder
import com.dranoria.waypoints.EditLocationDialog
import com.fenbeno.model.DomainModel
import com.fenbeno.model.NodeSupport
import com.fenbeno.model.StockIconDef
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.withData
import com.lanlenex.util.LocationUtils
import com.lanlenex.util.Toasts
import databinding.AddNodeCardBinding

class AddNodeCardFragment : Fragment(), ValueHolder<StreamHolder>, TextView.OnEditorActionListener, TextWatcher, ActionHost {

    /**
     * Holds the id-to-block table and the binding; the ActionHost overrides below only forward to
     * it.
     */
    private val actions = ActionDelegate()

    /**
     * The holder that new nodes go into; the actions that dereference it with !! need setValue or
     * onCreate to have supplied it first.
     */
    private var slice: StreamHolder? = null

    /**
     * Assigned in onStart, so submit relies on the fragment having started.
     */
    private lateinit var locations: LocationManager

    private lateinit var binding: AddNodeCardBinding

    /**
     * Constructor.
     */
    init {

        // Anchors the popup to the uris view, which onResume hides when the activity has no uris.
        addAction(AppResources.Ids.paste) {
            val activity = requireActivity()
            val popup: AnchoredPopup = PastePopupWindow(activity, slice!!)
            popup.showAt(binding.urisView)
        }

        // Started with startActivity, not for a result, so this pick never reaches
        // onActivityResult.
        addAction(AppResources.Ids.capture) {
            val factory: ActivityIntentFactory.ByClass = CameraActivityIntentFactory
            val intent = factory.newIntent(requireContext())
            intent.action = Intent.ACTION_PICK
            intent.data = slice!!.uri
            startActivity(intent)
        }
        addAction(AppResources.Ids.submit) { withData { submit() } }

        addAction(AppResources.Ids.coordinates) {
            // The dialog opens at the default location; the location chosen there becomes a
            // green-pin node whose description is the current input text.
            EditLocationDialog.show(requireActivity(), parentFragmentManager, LocationUtils.defaultLocation(), AppResources.Strings.add_location_title) {
                addNodeAt(it, StockIconDef.PIN_GREEN)
            }
        }

        addAction(AppResources.Ids.record) {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            // Only one result is requested, and onActivityResult reads index 0.
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
            startActivityForResult(intent, SPEECH_REQUEST_CODE)
        }

        addAction(AppResources.Ids.help) {
            val factory = BrowseResourceActivityIntentFactory(AppResources.Raw.add_card)
            startActivity(factory.newIntent(requireContext()))
        }
    }

    /**
     * @inheritDoc
     */
    override fun onResume() {
        val uris = ActivityUris.uris(activity)
        // The list from ActivityUris is dereferenced with !!; a size of 0 hides the view.
        binding.urisView.visibility = if (uris!!.size == 0) View.GONE else View.VISIBLE
        super.onResume()
    }

    /**
     * @inheritDoc
     */
    override fun setBinding(binding: ViewBinding) {
        actions.setBinding(binding)
    }

    /**
     * @inheritDoc
     */
    override fun addAction(id: Int, block: () -> Unit) {
        actions.addAction(id, block)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        slice?.run {
            // Only the uri is stored, not the holder; onCreate turns it back into a StreamHolder
            // through DataStores.
            outState.putParcelable(SLICE_KEY, uri)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        locations = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands the binding inflated in onCreateView to the delegate.
        setBinding(binding)
        binding.textInput.apply{
            // With horizontal scrolling off and no line cap, long input wraps over as many lines
            // as it needs.
            setHorizontallyScrolling(false)
            maxLines = Integer.MAX_VALUE
            setOnEditorActionListener(this@AddNodeCardFragment)
            addTextChangedListener(this@AddNodeCardFragment)
        }
    }

    override fun attachActivity(activity: Activity) {
        actions.attachActivity(activity)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        when (requestCode) {
            // For request code 0, a node is decoded from the returned intent and inserted only
            // when the result is OK and the holder has a stream.
            NO_REQUEST_CODE
            -> if (resultCode == Activity.RESULT_OK && slice!!.stream != null) {
                withData {
                    val node = DataStores.fromIntent(data, DomainModel.Node::class.java)
                    slice!!.insert(node)
                }
            }
            SPEECH_REQUEST_CODE // Speech to text return
            -> if (resultCode == Activity.RESULT_OK) {
                val results = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!!
                if (results.isEmpty()) {
                    Toasts.show(requireActivity(), AppResources.Strings.speech_not_recognized)
                } else {
                    val text = binding.textInput.text
                    // The space is added only when text is already there, so "buy milk" plus the
                    // result "today" gives "buy milk today", while an empty field gets just
                    // "today".
                    if (text.isNotEmpty()) {
                        binding.textInput.append(" ")
                    }
                    binding.textInput.append(results[0])
                    binding.textInput.requestFocus()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * @inheritDoc
     */
    override fun setValue(value: StreamHolder?) {
        this.slice = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // If DataStores throws DataUnavailableException for the saved uri, the holder stays
            // null, and addNodeAt then adds nothing.
            slice = try {
                val sliceUri = savedInstanceState.getParcelable<Uri>(SLICE_KEY)
                DataStores.fromUri(sliceUri, StreamHolder::class.java)
            } catch (e: DataUnavailableException) {
                null
            }
        }
    }

    override fun onActionSelected(id: Int): Boolean = actions.onActionSelected(id)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AddNodeCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Part of text watching.
     */
    override fun afterTextChanged(text: Editable) {
        // The clear button is shown only while the field holds text.
        binding.clearButton.visibility =
            if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Part of text watching.
     */
    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun bindActions(view: View) {
        actions.bindActions(view)
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the done action is consumed; any other action returns false so the view handles it
        // as usual.
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            withData { submit() }
            true
        } else {
            false
        }
    }

    /**
     * Part of text watching.
     */
    override fun onTextChanged(
        s: CharSequence, start: Int, before: Int,
        count: Int
    ) {
    }

    /**
     * Saves the text.
     */
    private fun submit() {
        try {
            // A SecurityException from reading the last known location sends the node to the
            // default location instead.
            addNodeAt(LocationUtils.lastKnown(locations), StockIconDef.MESSAGE)
        } catch (e: SecurityException) {
            addNodeAt(LocationUtils.defaultLocation(), StockIconDef.MESSAGE)
        }
        // Clears the field even when no node was added; afterTextChanged then hides the clear
        // button.
        binding.textInput.setText(null)
    }

    @Throws(DataUnavailableException::class)
    private fun addNodeAt(location: Location, icon: StockIconDef) {
        // With no holder, nothing is added and no exception is thrown.
        if (slice != null) {

            val node = NodeSupport.newNode()
            node.description = binding.textInput.text.toString()
            val k = slice!!
            val stream = k.stream
            val category = k.category

            // The node's sequence number is taken from the stream's style transaction. The commit
            // runs in finally, even when nextSequence throws. The stream is saved only when that
            // commit returns true.
            val transaction = stream.styleObj.edit()
            val s1 = try {
                transaction.nextSequence(category, "type", "sequence", true)
            } finally {
                if (transaction.commit()) {
                    stream.save()
                }
            }

            node.setTo(location)
            node.setTime(System.currentTimeMillis())

            // The icon is set in a separate transaction on the node, and that transaction is
            // committed whether or not setIcon throws.
            val nodeTransaction = node.styleObj.edit()
            try {
                nodeTransaction.setIcon(icon)
            } finally {
                nodeTransaction.commit()
            }

            // Inserts the node at the reserved sequence s1, then tells the host activity; the cast
            // requires a ViewStreamActivity host.
            stream.insert(node, s1)

            (activity as ViewStreamActivity).onNodeAdded()
        }
    }

    companion object {
        /**
         * Request code 0 is the only code besides the speech code that onActivityResult handles
         * itself.
         */
        const val NO_REQUEST_CODE = 0

        /**
         * Speech to text return code.
         */
        const val SPEECH_REQUEST_CODE = 1

        /**
         * Bundle key for the holder's uri.
         */
        private const val SLICE_KEY = "slice"
    }
}
