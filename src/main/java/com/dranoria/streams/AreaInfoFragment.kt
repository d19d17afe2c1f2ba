/*
 * Shows two geodesic figures, perimeter and area, for the polygon formed by a stream's elements.
 * Both refresh and setValue run updateUI. updateUI reads every element's lat and lng columns in
 * cursor order and passes them to a PolygonArea on the WGS84 ellipsoid. It then writes the two
 * formatted results into labeled views. Actions, the view binding and the activity are all
 * forwarded to one ActionDelegate.
 */
package com.dranoria.streams

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.dranoria.DranoRia
import com.dranoria.R
import com.dranoria.format.LabeledValueFormat
import com.dranoria.util.ActionDelegate
import com.dranoria.util.ActionHost
import com.dranoria.util.ValueHolder
import com.lanlenex.datastore.withData
import databinding.AreaInfoBinding
import kotlin.math.abs
import net.sf.geographiclib.Geodesic
import net.sf.geographiclib.PolygonArea

/**
 * [Fragment] subclass to present the size of a polygonal area.
 */
class AreaInfoFragment : Fragment(), ValueHolder<StreamHolder>, ActionHost {
    private lateinit var binding: AreaInfoBinding
    private val actions = ActionDelegate()

    /**
     * Null until setValue runs, so a refresh before that throws at the non-null assertions in
     * updateUI.
     */
    private var mode: StreamHolder? = null

    init {
        addAction(R.id.refresh) {
            updateUI()
        }
    }

    /**
     * Runs inside withData, which receives this fragment as its owner, and formats the results
     * through the application-wide formatter.
     */
    private fun updateUI() = mode!!.stream().let { stream ->
        withData(this) {
            val elements = stream.elements(mode!!.category)
            val latIndex = elements.getColumnIndex("lat")
            val lngIndex = elements.getColumnIndex("lng")

            // False builds a closed polygon rather than a polyline, so the last point joins back
            // to the first.
            val area = PolygonArea(Geodesic.WGS84, false)
            // With no rows, moveToFirst returns false and no point is added.
            if (elements.moveToFirst()) {
                do {
                    // Columns are read as floats and widened, so coordinates carry only float
                    // precision.
                    area.b(elements.getFloat(latIndex).toDouble(), elements.getFloat(lngIndex).toDouble())
                } while (elements.moveToNext())
            }
            // The cursor is closed only after every row has been read.
            elements.close()

            val perimeter = area.d()
            requireContext().also { ctx ->
                DranoRia.getInstance()().formatter()
                    .formatLength(LabeledValueFormat(ctx, R.id.perimeter), perimeter.b.toFloat(), 1)
                // abs drops the sign, so the area shown is never negative.
                DranoRia.getInstance()().formatter()
                    .formatArea(LabeledValueFormat(ctx, R.id.area), abs(perimeter.c).toFloat(), 1)
            }

        }
    }

    override fun setBinding(binding: ViewBinding) = actions.setBinding(binding)

    override fun addAction(id: Int, block: () -> Unit) = actions.addAction(id, block)

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        actions.onAttach(activity)
    }

    /**
     * Storing the holder and refreshing straight away keeps the views in step with the newest
     * stream.
     */
    override fun setValue(value: StreamHolder?) {
        mode = value
        updateUI()
    }

    override fun hasAction(id: Int) = actions.hasAction(id)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The delegate gets the binding before the view is returned.
        binding = AreaInfoBinding.inflate(inflater, container, false).also { setBinding(it) }
        return binding.root
    }

    override fun bindActions(view: View) {
        actions.bindActions(view)
    }
}
