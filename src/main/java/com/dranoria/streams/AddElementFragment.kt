/*
 * Abstract base for the add-element fragments. It lazily turns the "slice" Uri argument into a
 * StreamNode through DatastoreManager and gives subclasses that node's category and stream. It
 * also reads the node Uris passed under AddElementActivity.NODES_EXTRA. Its helpers show or hide
 * the hint, store the last chosen stream type in preferences, and open a node while finishing the
 * host activity. The hint view is looked up on every access, so the hint helpers work only once
 * the view exists.
 */
package com.dranoria.streams

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.dranoria.DatastoreManager
import com.dranoria.DranoRia
import com.dranoria.HintView
import com.dranoria.Preferences
import com.dranoria.R
import com.fenbeno.model.DomainModel
import com.lanlenex.codegen.preferencesFromFragment
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.util.GpsLog

abstract class AddElementFragment : Fragment() {
    private val preferences: Preferences by preferencesFromFragment()

    protected val hintView: HintView
        get() = requireView().requireViewById<HintView>(R.id.hintView)

    /**
     * Kotlin's lazy also caches a null result, so a missing argument or storage failure is
     * resolved once and then stays null for this instance.
     */
    private val streamModeLazy by lazy { loadStreamMode(this) }

    init {
        @Suppress("LeakingThis")
        setHasOptionsMenu(true)
    }

    /**
     * Yields null when there are no arguments or no "slice" Uri. It also yields null when the
     * store throws DataUnavailableException, after first showing that error to the user.
     */
    private fun loadStreamMode(fragment: AddElementFragment): StreamNode? {
        return fragment.arguments?.let { args ->
            args.getParcelable<Uri>("slice")?.let { slice ->
                try {
                    DatastoreManager.fromUri(slice, StreamNode::class.java)
                } catch (e: DataUnavailableException) {
                    DranoRia.showStorageError(e)
                    null
                }
            }
        }
    }

    /**
     * Rebuilt on every read. With no arguments it logs a warning and returns an empty array; with
     * arguments but no extra it returns an empty array silently.
     */
    protected val nodeUris: Array<Uri>
        get() {
            return arguments?.let { args ->
                args.getParcelableArray(AddElementActivity.NODES_EXTRA)?.map { it as Uri }?.toTypedArray() ?: emptyArray<Uri>()
            } ?: run {
                GpsLog.warn("No arguments found in add element fragment")
                emptyArray()
            }
        }

    protected fun currentCategory(): String? {
        return getStreamMode()?.category
    }

    protected fun getStreamMode(): StreamNode? {
        return streamModeLazy
    }

    protected fun getStream(): DomainModel.Stream? {
        return getStreamMode()?.stream
    }

    protected fun hideHint() {
        hintView.hide()
    }

    protected fun openNode(node: DomainModel.NodeMixin) {
        val intent = node.getIntent(activity)
        // CLEAR_TOP reuses an existing instance of the target activity in the task and drops the
        // activities above it; the add screen is then finished too.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        GpsLog.info("Opening node $node using intent $intent")
        startActivity(intent)
        requireActivity().finish()
    }

    protected fun rememberStreamType(type: String?) {
        // The type is written and applied together so that later add screens can read back the
        // last choice.
        preferences.let {
            it.setLastAddStreamType(type)
            it.apply()
        }
    }

    protected fun setHintResource(messageId: Int) {
        hintView.setMessage(messageId)
    }

    protected fun setHintMessage(message: CharSequence?) {
        hintView.setMessageText(message)
    }
}
