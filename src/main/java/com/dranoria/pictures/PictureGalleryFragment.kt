/*
 * Loads pictures through a cursor loader whose query comes from the activity's intent URI: the
 * stream slice it names, or the stock pictures stream, which getOrCreateStream creates if missing,
 * when it names none. The cursor feeds the adapter of the fling view, and the empty view shows
 * when there is no cursor or it has no rows. The binding exists only from onCreateView to
 * onDestroyView, so currentPicture and the tap handler give null or false outside that span. The
 * camera button passes the same intent data on to the camera.
 */
package com.dranoria.pictures

import android.database.Cursor
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.binding.PictureGalleryFragmentBinding
import com.dranoria.DatastoreManager
import com.dranoria.UriListener
import com.dranoria.streams.StreamNode
import com.dranoria.util.ActionHost
import com.dranoria.util.CameraActivityIntentFactory
import com.fenbeno.model.DomainModel
import com.fenbeno.model.StockStreamDef
import com.fenbeno.model.StreamSupport
import com.lanlenex.datastore.DatastoreCursorLoader

/**
 * The pictures of the stream slice in the activity's intent data (the stock pictures stream when
 * there is none) in an ImageFlingView. A tap hands the picture to the activity as a UriListener.
 */
class PictureGalleryFragment : Fragment(), LoaderManager.LoaderCallbacks<Cursor>,
    GestureDetector.OnDoubleTapListener {

    /**
     * Null outside the view's lifetime; every later use goes through a safe call for that reason.
     */
    private var binding: PictureGalleryFragmentBinding? = null
    private val adapter = PictureAdapter()

    /**
     * The picture centred in the gallery, or null when there is none.
     */
    val currentPicture: DomainModel.Picture?
        get() = binding?.image?.currentPicture

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = PictureGalleryFragmentBinding.inflate(inflater, container, false)
        binding = b
        b.image.setAdapter(adapter)
        b.image.setOnDoubleTapListener(this)
        b.camera.setOnClickListener {
            startActivity(CameraActivityIntentFactory.newIntent(requireContext()).setData(requireActivity().intent.data))
        }
        (requireActivity() as? ActionHost)?.bindActions(b.root)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loader id 0 with initLoader reconnects to an existing loader when the view is recreated,
        // instead of querying again.
        LoaderManager.getInstance(this).initLoader(0, null, this)
    }

    override fun onDestroyView() {
        // The adapter is cleared before the binding is dropped, since the adapter outlives the
        // view.
        adapter.clear()
        binding = null
        super.onDestroyView()
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val slice = DatastoreManager.fromUri(requireActivity().intent.data, StreamNode::class.java)
        // A URI that names no slice gives null here, which selects the stock pictures stream.
        val query = if (slice != null) {
            StreamSupport.selectSlice(slice)
        } else {
            StreamSupport.selectElements(StockStreamDef.PICTURES.getOrCreateStream(DatastoreManager.requireDatastore()))
        }
        return DatastoreCursorLoader(requireContext(), DomainModel.Picture::class.java, query)
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        adapter.setCursor(data)
        // The safe call covers a load that finishes while no view exists; the adapter still takes
        // the cursor.
        binding?.empty?.visibility = if (data == null || data.count == 0) View.VISIBLE else View.GONE
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        adapter.setCursor(null)
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        // A tap that hits no picture returns false, leaving the event unconsumed; a hit passes the
        // picture's URI to the activity if it is a UriListener.
        val picture = binding?.image?.pictureAt(e.x, e.y) ?: return false
        (requireActivity() as? UriListener)?.onUriPicked(picture.uri)
        return true
    }

    /**
     * Double taps are not consumed here.
     */
    override fun onDoubleTap(e: MotionEvent) = false

    override fun onDoubleTapEvent(e: MotionEvent) = false
}
