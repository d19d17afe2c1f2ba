/*
 * Lets the user view and edit a Location's position and altitude in one of six notations, and
 * hands the edited Location back through a fragment result. show() builds the dialog with the
 * location and a title in its arguments and registers the result listener. onViewCreated fills a
 * spinner with the AngleFormat objects; the selected one writes the location into the fields, and
 * a change of selection reads the fields back through the old format before the new one displays
 * them. The done action runs confirmLocation, which applies the fields to the stored location,
 * posts it and dismisses. Grid formats convert between Datum.wge and the datum code kept in
 * preferences, which also stores the last format used.
 */
package com.dranoria.waypoints

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.dranoria.DranoRia
import com.dranoria.GpsResources
import com.dranoria.Preferences
import com.dranoria.format.Channel
import com.dranoria.format.MeasureUnit
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.fenbeno.coord.BritishNationalGridConverter
import com.fenbeno.coord.CoordinateConversionException
import com.fenbeno.coord.CoordinateConverter2
import com.fenbeno.coord.Datum
import com.fenbeno.coord.DatumFactory
import com.fenbeno.coord.Hemisphere
import com.fenbeno.coord.MgrsConverter
import com.fenbeno.coord.tuples.BritishGridReference
import com.fenbeno.coord.tuples.CoordinateType
import com.fenbeno.coord.tuples.GeodeticCoordinate
import com.fenbeno.coord.tuples.GridReference
import com.fenbeno.coord.tuples.ZonedGridCoordinate
import com.lanlenex.codegen.preferencesFromFragment
import com.lanlenex.util.CoordinateFormatter
import app.binding.EditLocationBinding
import app.binding.NameDescriptionItemBinding
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/**
 * Action handling is delegated to a PermissionBinder; runWithPermission in the init block comes
 * from that delegate.
 */
class EditLocationDialog : DialogFragment(), ActionHost by PermissionBinder() {

    /**
     * The Location being edited: it comes from the arguments in onCreate and is replaced by saved
     * state in onCreateView. applyToLocation changes it in place. While it is null,
     * confirmLocation does nothing.
     */
    private var location: Location? = null

    private lateinit var binding: EditLocationBinding

    /**
     * Supplies the datum code for the grid formats and stores editPosition, the id of the last
     * format used.
     */
    private val preferences: Preferences by preferencesFromFragment()

    /**
     * Assigned in onViewCreated. onPause and confirmLocation read it, so both rely on the view
     * having been created first.
     */
    private lateinit var angleFormat: AngleFormat

    /**
     * Decimal degrees, id "dec". The fields hold magnitudes, and the ns and ew buttons hold the
     * signs.
     */
    private inner class DDAngleFormat : AngleFormat(GpsResources.Strings.dd_name, GpsResources.Strings.dd_description) {

        override val formatId: String
            get() = "dec"

        /**
         * The location must be non-null; when the dialog has none, onViewCreated passes an empty
         * "temp" Location.
         */
        override fun displayLocation(location: Location?): Boolean {
            binding.latitude.setText(CoordinateFormatter.formatDegrees(location!!.latitude, 2))
            binding.latitude.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            binding.ns.setAngle(location.latitude)
            binding.longitude.setText(CoordinateFormatter.formatDegrees(location.longitude, 3))
            updateVisibility(
                nsButtonVisible = true,
                ewButtonVisible = true,
                zoneFieldVisible = false,
                longitudeFieldVisible = true
            )
            binding.ew.setAngle(location.longitude)
            return super.displayLocation(location)
        }

        /**
         * Only the upper bound is checked. With text "45.5" and an ns sign of -1, the result is
         * latitude -45.5. Because the longitude line uses `and`, checkMax still runs when latitude
         * failed, so both fields show their errors, but longitude is not written. The && in the
         * return means the elevation is read only after both coordinates succeed.
         */
        override fun applyToLocation(location: Location): Boolean {
            var latDone = false
            try {
                val latitude = binding.latitude.text.toString().toDouble()
                latDone = checkMax(binding.latitude, latitude, 90)
                if (latDone) {
                    location.latitude = latitude * binding.ns.sign
                }
            } catch (e: NumberFormatException) {
                binding.latitude.error = e.localizedMessage
            }

            var lonDone = false
            try {
                val longitude = binding.longitude.text.toString().toDouble()
                lonDone = latDone and checkMax(binding.longitude, longitude, 180)
                if (lonDone) {
                    location.longitude = longitude * binding.ew.sign
                }
            } catch (e: NumberFormatException) {
                binding.longitude.error = e.localizedMessage
            }

            return lonDone && super.applyToLocation(location)
        }

    }

    /**
     * Degrees and minutes, id "dmm". Parsing goes through CoordinateFormatter.parseDegreesMinutes,
     * with the same sign and bounds handling as the decimal format.
     */
    private inner class DMMAngleFormat : AngleFormat(GpsResources.Strings.dmm_name, GpsResources.Strings.dmm_description) {

        override val formatId: String
            get() = "dmm"

        override fun displayLocation(location: Location?): Boolean {
            binding.latitude.setText(CoordinateFormatter.formatDegreesMinutes(location!!.latitude, 2))
            binding.latitude.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            binding.ns.setAngle(location.latitude)
            binding.longitude.setText(CoordinateFormatter.formatDegreesMinutes(location.longitude, 3))
            binding.ew.setAngle(location.longitude)
            updateVisibility(
                nsButtonVisible = true,
                ewButtonVisible = true,
                zoneFieldVisible = false,
                longitudeFieldVisible = true
            )
            return super.displayLocation(location)
        }

        override fun applyToLocation(location: Location): Boolean {
            var latDone = false
            try {
                val lat = CoordinateFormatter.parseDegreesMinutes(binding.latitude.text)
                latDone = checkMax(binding.latitude, lat, 90)
                if (latDone) {
                    location.latitude = lat * binding.ns.sign
                }
            } catch (e: NumberFormatException) {
                binding.latitude.error = e.localizedMessage
            }

            var lonDone = false
            try {
                val lon = CoordinateFormatter.parseDegreesMinutes(binding.longitude.text)
                lonDone = latDone and checkMax(binding.longitude, lon, 180)
                if (lonDone) {
                    location.longitude = lon * binding.ew.sign
                }
            } catch (e: NumberFormatException) {
                binding.longitude.error = e.localizedMessage
            }

            return lonDone && super.applyToLocation(location)
        }

    }

    /**
     * MGRS, id "mgrs". One text reference goes in the latitude field, and the hemisphere buttons,
     * zone and longitude are hidden. The converter uses the ellipsoid of the datum in preferences.
     */
    private inner class MgrsAngleFormat : AngleFormat(GpsResources.Strings.mgrs_name, GpsResources.Strings.mgrs_description) {

        override val formatId: String
            get() = "mgrs"

        override fun displayLocation(location: Location?): Boolean {
            try {
                val datum = Datum.forCode(preferences.datum)
                val converter = MgrsConverter(datum.ellipsoid, datum.ellipsoid.code)
                val g = GeodeticCoordinate.fromDegrees(location!!.longitude, location.latitude)
                // The location is held in Datum.wge and moved to the preference datum before
                // encoding. If conversion fails, the field shows the error, but the field setup
                // and altitude display below still run.
                val mgrsRef = converter.encode(DatumFactory.transform(Datum.wge, g, datum))
                binding.latitude.setText(mgrsRef.reference)
            } catch (ex: CoordinateConversionException) {
                binding.latitude.error = ex.localizedMessage
            }

            binding.latitude.inputType = InputType.TYPE_CLASS_TEXT
            updateVisibility(
                nsButtonVisible = false,
                ewButtonVisible = false,
                zoneFieldVisible = false,
                longitudeFieldVisible = false
            )
            return super.displayLocation(location)
        }

        /**
         * Upper-casing with Locale.US accepts lower-case input. The altitude is applied first, and
         * decoding happens only if that succeeded. The decoded point is transformed back to
         * Datum.wge. A conversion failure returns false, but the altitude has already been written
         * to the location.
         */
        override fun applyToLocation(location: Location): Boolean {
            val mgrsRef = GridReference(
                CoordinateType.militaryGridReferenceSystem,
                binding.latitude.text.toString().uppercase(Locale.US)
            )
            var done = super.applyToLocation(location)
            if (done) {
                try {
                    val datum = Datum.forCode(preferences.datum)
                    val converter = MgrsConverter(datum.ellipsoid, datum.ellipsoid.code)
                    val wge = DatumFactory.transform(datum, converter.decode(mgrsRef), Datum.wge)
                    location.latitude = wge.latitudeDegrees
                    location.longitude = wge.longitudeDegrees
                } catch (ex: CoordinateConversionException) {
                    binding.latitude.error = ex.message
                    done = false
                }

            }
            return done
        }

    }

    /**
     * British National Grid, id "osgb". Like MGRS, it uses one text field in the latitude slot,
     * and the preference datum is transformed to and from Datum.wge.
     */
    private inner class OsgbAngleFormat : AngleFormat(GpsResources.Strings.osgb_name, GpsResources.Strings.osgb_description) {

        override val formatId: String
            get() = "osgb"

        override fun displayLocation(location: Location?): Boolean {
            try {
                val wge = GeodeticCoordinate.fromDegrees(location!!.longitude, location.latitude)
                val datum = Datum.forCode(preferences.datum)
                val coord = DatumFactory.transform(Datum.wge, wge, datum)
                val gb = BritishNationalGridConverter().encodeWithDigits(coord, 5L)
                binding.latitude.setText(gb.reference)
            } catch (ex: CoordinateConversionException) {
                binding.latitude.error = ex.localizedMessage
            }

            binding.latitude.inputType = InputType.TYPE_CLASS_TEXT
            updateVisibility(
                nsButtonVisible = false,
                ewButtonVisible = false,
                zoneFieldVisible = false,
                longitudeFieldVisible = false
            )
            return super.displayLocation(location)
        }

        /**
         * A reference the constructor rejects with IllegalArgumentException leaves gb null. `and`
         * still evaluates super.applyToLocation, so elevation errors appear at the same time, and
         * the result is false.
         */
        override fun applyToLocation(location: Location): Boolean {
            var gb: BritishGridReference?
            try {
                gb = BritishGridReference(binding.latitude.text.toString().uppercase(Locale.US))
            } catch (ex: IllegalArgumentException) {
                binding.latitude.error = ex.localizedMessage
                gb = null
            }

            var done = super.applyToLocation(location) and (gb != null)
            if (done && gb != null) {
                try {
                    val datum = Datum.forCode(preferences.datum)
                    val wge = DatumFactory.transform(datum, BritishNationalGridConverter().decode(gb), Datum.wge)
                    location.latitude = wge.latitudeDegrees
                    location.longitude = wge.longitudeDegrees
                } catch (ex: CoordinateConversionException) {
                    binding.latitude.error = ex.message
                    done = false
                }

            }
            return done
        }

    }

    /**
     * UTM, id "utm". Northing goes in the latitude field, easting in the longitude field and the
     * zone number in its own field. The ns button carries the hemisphere, and ew is hidden.
     */
    private inner class UtmAngleFormat : AngleFormat(GpsResources.Strings.utm_name, GpsResources.Strings.utm_description) {

        override val formatId: String
            get() = "utm"

        override fun displayLocation(location: Location?): Boolean {
            try {
                val datum = Datum.forCode(preferences.datum)
                val converter = CoordinateConverter2(datum.ellipsoid, 0.toByte())
                val g = GeodeticCoordinate.fromDegrees(location!!.longitude, location.latitude)
                val utm = converter.encode(DatumFactory.transform(Datum.wge, g, datum))
                // Northing and easting are rounded to whole numbers. Hemisphere is stored as the
                // angle 1.0 or -1.0, so the sign of ns reads back as positive for NORTH.
                binding.latitude.setText(java.lang.Math.round(utm.northing).toString())
                binding.longitude.setText(java.lang.Math.round(utm.easting).toString())
                binding.zone.setText(utm.zone.toString())
                binding.ns.setAngle(if (utm.hemisphere === Hemisphere.NORTH) 1.0 else -1.0)
                binding.latitude.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            } catch (ex: CoordinateConversionException) {
                binding.latitude.error = ex.localizedMessage
            }

            updateVisibility(
                nsButtonVisible = true,
                ewButtonVisible = false,
                zoneFieldVisible = true,
                longitudeFieldVisible = true
            )
            return super.displayLocation(location)
        }

        /**
         * Each field is parsed on its own so every bad field gets its own error, and only whole
         * numbers parse. Northing must be at most 10000000, easting between 167000 and 833000, and
         * the zone between 1 and 60. For example, zone "33", easting "500000", northing "5000000"
         * and a positive ns give a NORTH grid point in zone 33, which is decoded and transformed
         * to Datum.wge.
         */
        override fun applyToLocation(location: Location): Boolean {
            var northingOk = false
            val northing = try {
                binding.latitude.text.toString().toLong().also {
                    northingOk = checkMax(binding.latitude, it.toDouble(), 10000000)
                }
            } catch (ex: NumberFormatException) {
                binding.latitude.error = ex.localizedMessage
                0L
            }

            var easting = 0L
            var eastingOk = false
            try {
                binding.longitude.text.toString().toLong().let {
                    easting = it
                    eastingOk = checkMin(binding.longitude, it.toDouble(), 167000) && checkMax(binding.longitude, it.toDouble(), 833000)
                }
            } catch (ex: NumberFormatException) {
                binding.longitude.error = ex.localizedMessage
            }

            var zone = 0
            var zoneOk = false
            try {
                binding.zone.text.toString().toInt().let {
                    zone = it
                    zoneOk = checkMin(binding.zone, it.toDouble(), 1) && checkMax(binding.zone, it.toDouble(), 60)
                }
            } catch (ex: NumberFormatException) {
                binding.zone.error = ex.localizedMessage
            }

            // `and` evaluates every operand, so the elevation is applied even when a grid field
            // failed.
            val done = zoneOk and northingOk and eastingOk and super.applyToLocation(location)
            // Keeps a conversion failure from reporting success even though done was true.
            var converted = false
            if (done) try {
                val datum = Datum.forCode(preferences.datum)
                val code = CoordinateType.universalTransverseMercator
                val utmReference = ZonedGridCoordinate(
                    code, zone.toByte(), if (binding.ns.sign > 0) Hemisphere.NORTH else Hemisphere.SOUTH, easting.toDouble(), northing.toDouble()
                )
                val wge = DatumFactory.transform(datum, CoordinateConverter2(datum.ellipsoid, 0.toByte()).decode(utmReference), Datum.wge)
                location.latitude = wge.latitudeDegrees
                location.longitude = wge.longitudeDegrees
                converted = true
            } catch (ex: CoordinateConversionException) {
                binding.latitude.error = ex.message
            }

            return done and converted
        }

    }

    /**
     * Base for the six notations. It holds the name and description resources and the bound
     * checks, and it reads and writes the elevation field shared by all of them. Coordinate
     * subclasses call super last; the grid formats call super before decoding.
     */
    private abstract inner class AngleFormat(private val nameRes: Int, private val descriptionRes: Int) {

        /**
         * Null while the fragment has no context; toString then yields "null". The collapsed
         * spinner item shows toString, so it shows this name.
         */
        val name: CharSequence?
            get() = context?.getString(nameRes)

        val description: CharSequence?
            get() = context?.getString(descriptionRes)

        abstract val formatId: String

        /**
         * A value equal to max passes: 90.0 is accepted, 90.1 sets the error and returns false.
         */
        protected fun checkMax(view: TextView, value: Double, max: Int): Boolean {
            return if (value > max) {
                view.error = getString(GpsResources.Strings.check_max_constraint, max)
                false
            } else {
                true
            }
        }

        protected fun checkMin(view: TextView, value: Double, min: Int): Boolean {
            return if (value < min) {
                view.error = getString(GpsResources.Strings.check_min_constraint, min)
                false
            } else {
                true
            }
        }

        /**
         * Converts stored meters into the user's altitude unit and rounds to three decimals with
         * HALF_UP, so 12.34567 is shown as "12.346". A location without altitude clears the field.
         */
        open fun displayLocation(location: Location?): Boolean {
            val altitudeString: String?
            if (location!!.hasAltitude()) {
                val altitude = location.altitude
                val altitudeUnit = DranoRia.getInstance().measureFormatter().unitFor(Channel.ALTITUDE)
                altitudeString = BigDecimal.valueOf(MeasureUnit.meters.convert(altitudeUnit, altitude.toFloat()).toDouble()).setScale(3, RoundingMode.HALF_UP).toString()
            } else {
                altitudeString = null
            }
            binding.elevation.setText(altitudeString)
            return true
        }

        /**
         * An empty field removes the altitude. Otherwise the text is read in the user's altitude
         * unit, passes through Float and is stored in meters. Unparsable text marks the field and
         * returns false.
         */
        open fun applyToLocation(location: Location): Boolean {
            return try {
                val altitudeText = binding.elevation.text
                if (altitudeText.isEmpty()) {
                    location.removeAltitude()
                } else {
                    val altitude = altitudeText.toString().toFloat()
                    val altitudeUnit = DranoRia.getInstance().measureFormatter().unitFor(Channel.ALTITUDE)

                    location.altitude = altitudeUnit.convert(MeasureUnit.meters, altitude).toDouble()
                }
                true
            } catch (ex: NumberFormatException) {
                binding.elevation.error = ex.localizedMessage
                false
            }

        }

        override fun toString(): String {
            return name.toString()
        }

    }

    /**
     * The array order is the spinner order, so DMM is shown first until the stored preference
     * selects another entry. Each entry touches binding only when called, after the view exists.
     */
    private val angleFormats: Array<AngleFormat> = arrayOf(DMMAngleFormat(), DMSAngleFormat(), DDAngleFormat(), UtmAngleFormat(), MgrsAngleFormat(), OsgbAngleFormat())

    /**
     * Degrees, minutes and seconds, id "dms". Text is parsed by a context-bound
     * CoordinateFormatter instance's parseCoordinate, with the same sign and bounds handling as
     * the other angle formats.
     */
    private inner class DMSAngleFormat : AngleFormat(GpsResources.Strings.dms_name, GpsResources.Strings.dms_description) {

        override val formatId: String
            get() = "dms"

        override fun displayLocation(location: Location?): Boolean {
            binding.latitude.setText(CoordinateFormatter.formatDegreesMinutesHundredths(location!!.latitude, 2))
            binding.latitude.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            binding.ns.setAngle(location.latitude)
            binding.longitude.setText(CoordinateFormatter.formatDegreesMinutesHundredths(location.longitude, 3))
            binding.ew.setAngle(location.longitude)
            updateVisibility(
                nsButtonVisible = true,
                ewButtonVisible = true,
                zoneFieldVisible = false,
                longitudeFieldVisible = true
            )
            return super.displayLocation(location)
        }

        override fun applyToLocation(location: Location): Boolean {
            var latDone = false
            try {
                val lat = CoordinateFormatter.getInstance(context).parseCoordinate(binding.latitude.text)
                latDone = checkMax(binding.latitude, lat, 90)
                if (latDone) {
                    location.latitude = lat * binding.ns.sign
                }
            } catch (e: NumberFormatException) {
                binding.latitude.error = e.localizedMessage
            }

            var lonDone = false
            try {
                val lon = CoordinateFormatter.getInstance(context).parseCoordinate(binding.longitude.text)
                lonDone = latDone and checkMax(binding.longitude, lon, 180)
                if (lonDone) {
                    location.longitude = lon * binding.ew.sign
                }
            } catch (e: NumberFormatException) {
                binding.longitude.error = e.localizedMessage
            }

            return lonDone && super.applyToLocation(location)
        }

    }

    /**
     * Runs in the constructor, so a dialog the framework recreates registers the done action
     * again.
     */
    init {
        // Confirm the edited location when the done action fires
        runWithPermission(GpsResources.Id.done) { confirmLocation() }
    }

    /**
     * If applying fails, the dialog stays open with errors on the fields, but values that did
     * parse may already be written into location. On success, the provider is set to "data" before
     * the location is posted under RESULT_KEY.
     */
    private fun confirmLocation() {
        if (location != null) {
            if (angleFormat.applyToLocation(location!!)) {
                location!!.provider = "data"
                // Let the target know about the location
                val result = Bundle()
                result.putParcelable(RESULT_LOCATION_KEY, location)
                setFragmentResult(RESULT_KEY, result)
                dismiss()
            }
        }
    }

    /**
     * The saved copy takes precedence over the argument in onCreateView after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(ARG_LOCATION, location)
        super.onSaveInstanceState(outState)
    }

    /**
     * Arguments are read before super.onCreate. onCreateView later overrides them with saved state
     * when there is any.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            location = it.getParcelable(ARG_LOCATION)
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * The title is an int resource from ARG_TITLE. requireArguments throws when the fragment was
     * built without arguments, and dialog!! requires the fragment to be shown as a dialog.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        savedInstanceState?.let {
            location = it.getParcelable(ARG_LOCATION)
        }
        val dialog = dialog!!
        dialog.setCancelable(true)
        dialog.setTitle(requireArguments().getInt(ARG_TITLE))
        binding = EditLocationBinding.inflate(inflater, container, false)
        bindBinding(binding)
        return binding.root
    }

    /**
     * Storing the format id lets the next dialog open in the same notation.
     */
    override fun onPause() {
        preferences.editPosition = angleFormat.formatId
        preferences.apply()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Drop-down rows show name and description, and a recycled row is rebound instead of
        // inflated again.
        val spinnerAdapter = object : ArrayAdapter<AngleFormat>(requireActivity(), android.R.layout.simple_spinner_item, angleFormats) {

            val inflater: LayoutInflater = LayoutInflater.from(this@EditLocationDialog.context)

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val item = getItem(position)!!
                val view = convertView?.let { NameDescriptionItemBinding.bind(it) } ?: NameDescriptionItemBinding.inflate(inflater, parent, false)
                view.name.text = item.name
                view.description.text = item.description
                return view.root
            }

        }
        spinnerAdapter.setDropDownViewResource(GpsResources.Layout2.name_description_item)

        binding.format.adapter = spinnerAdapter
        // The listener is not attached yet, so this first display goes straight to the first
        // spinner entry.
        angleFormat = binding.format.selectedItem as AngleFormat
        angleFormat.displayLocation(location ?: Location("temp"))
        binding.format.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            // Reads the fields through the old format into a temporary Location, then shows it in
            // the new one; the stored location is untouched until confirm. The apply result is
            // ignored, so fields that fail to parse leave the temporary Location's defaults, which
            // the new format then displays.
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val location = Location("temp")
                angleFormat.applyToLocation(location)

                angleFormat = parent.getItemAtPosition(position) as AngleFormat
                angleFormat.displayLocation(location)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }

        // Only on first creation is the stored format chosen; after recreation the spinner's own
        // saved selection is left alone. All six ids differ, so at most one entry matches, and
        // with no match the first entry stays selected.
        if (savedInstanceState == null) {
            val size = spinnerAdapter.count
            val format = preferences.editPosition
            for (i in 0 until size) {
                val angleFormat = spinnerAdapter.getItem(i)!!
                if (angleFormat.formatId == format) {
                    binding.format.setSelection(i)
                }
            }
        }

        // The label uses the same altitude unit that the elevation conversion uses.
        val unit = DranoRia.getInstance().measureFormatter().unitFor(Channel.ALTITUDE)
        binding.elevationUnit.setText(unit.shortNameRes)
    }

    /**
     * Each format states which of the hemisphere buttons, the zone field and the longitude field
     * it uses.
     */
    private fun updateVisibility(
        nsButtonVisible: Boolean,
        ewButtonVisible: Boolean,
        zoneFieldVisible: Boolean,
        longitudeFieldVisible: Boolean
    ) {
        binding.run {
            ns.isVisible = nsButtonVisible
            ew.isVisible = ewButtonVisible
            zone.isVisible = zoneFieldVisible
            longitude.isVisible = longitudeFieldVisible
        }
    }

    /**
     * RESULT_KEY and RESULT_LOCATION_KEY stay private, so callers receive results only through
     * show.
     */
    companion object {

        private const val RESULT_KEY = "locationPicked"
        private const val RESULT_LOCATION_KEY = "location"

        const val ARG_TITLE = "title"
        const val ARG_LOCATION = "loc"

        /**
         * A null location is stored as is; the dialog then displays an empty Location and confirm
         * does nothing.
         */
        private fun createFragment(
            context: Context,
            location: Location?,
            title: Int
        ): EditLocationDialog {
            val args = Bundle()
            args.putParcelable(ARG_LOCATION, location)
            args.putInt(ARG_TITLE, title)

            // Built from an argument bundle, which the fragment reads back in onCreate.
            return Fragment.instantiate(context, EditLocationDialog::class.java.name, args) as EditLocationDialog
        }

        /**
         * The result listener is tied to the dialog fragment's lifecycle, so it is dropped when
         * that dialog is destroyed. confirmLocation posts the result before dismiss, while the
         * dialog is still active.
         */
        fun show(
            context: Context,
            fragmentManager: FragmentManager,
            location: Location?,
            title: Int,
            handler: (Location) -> Unit
        ) {
            val fragment = createFragment(context, location, title)
            fragment.show(fragmentManager, "edit_location_fragment")

            fragmentManager.setFragmentResultListener(
                RESULT_KEY,
                fragment
            ) { _, result ->
                val location = result.getParcelable<Location>(RESULT_LOCATION_KEY)!!
                // confirmLocation posts only a non-null location, so the bundle always carries one
                // here.
                handler(location)
            }
        }

    }
}
