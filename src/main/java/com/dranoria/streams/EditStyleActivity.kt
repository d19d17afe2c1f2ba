/*
 * Edits the style of one stream category. startRefresh copies stroke color, fill color, stroke
 * width, name, description and type from the slice's style object into the form, and saveStyle
 * writes them back through an edit that is committed and then saved with the stream. A dirty flag
 * is set by the text watcher, the type spinner and the color pickers, and cleared after loading or
 * after a successful save; saveStyle writes only while it is set. Colors are kept in two int
 * fields, with NO_COLOR meaning unset, and saving turns NO_COLOR into null. Saving happens on
 * pause and on slice switch, and loading happens on refresh and resume.
 */
package com.dranoria.streams

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import app.binding.EditStyleBinding
import com.dranoria.GpsResources
import com.fenbeno.model.DomainModel
import com.fenbeno.model.UriProvider
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.withDataOrNotifyActivity
import com.lanlenex.util.ActionIntents
import com.lanlenex.util.GpsLog
import com.lanlenex.util.ObjectUtils
import com.lanlenex.util.Orientation
import net.margaritov.preference.colorpicker.AlphaPatternDrawable
import net.margaritov.preference.colorpicker.ColorPickerDialog

class EditStyleActivity : AbsStreamActivity(), TextWatcher, AdapterView.OnItemSelectedListener {
    /**
     * Current colors as ARGB ints, or NO_COLOR when unset. They are assigned only in
     * setStrokeColor and setFillColor, so the swatch image is updated together with the value.
     */
    private var strokeColor = 0
    private var fillColor = 0

    /**
     * True once a field changes after the last load or save; saveStyle does nothing while it is
     * false.
     */
    private var dirty = false

    private lateinit var binding: EditStyleBinding

    /**
     * The blocks registered here set a color back to NO_COLOR, which blanks its swatch and makes
     * saveStyle pass null for it.
     */
    init {
        runWithPermission(GpsResources.Id.strokeColorNone) {
            setStrokeColor(NO_COLOR)
        }
        runWithPermission(GpsResources.Id.color_none) {
            setFillColor(NO_COLOR)
        }

    }

    /**
     * A null node or a form without unsaved changes makes this a no-op.
     */
    private fun saveStyle(node: StreamNode?) {
        if (node != null && dirty) {
            val stream = node.stream
            val edit = stream.styleObj.edit()
            try {
                val category = node.category

                // NO_COLOR is passed as null, and every other value is passed as the int itself;
                // the fill color below follows the same rule.
                if (strokeColor == NO_COLOR) {
                    edit.setStrokeColor(category, null)
                } else {
                    edit.setStrokeColor(category, strokeColor)
                }
                if (fillColor == NO_COLOR) {
                    edit.setColor(category, null)
                } else {
                    edit.setColor(category, fillColor)
                }
                // An empty width field passes null. Text that does not parse, such as "1.5px", is
                // only logged, and no width call is made for it.
                val stroke = binding.strokeWidth.text.toString()
                if (stroke.isEmpty()) {
                    edit.setStrokeWidth(category, null)
                } else {
                    try {
                        edit.setStrokeWidth(category, stroke.toFloat())
                    } catch (e: NumberFormatException) {
                        GpsLog.error("Ignoring invalid number: $stroke")
                    }
                }
                edit.setAttribute(category, "name",  readText(binding.categoryName))
                edit.setAttribute(category, "description", readText(binding.categoryDescription))
                // The spinner position indexes STYLE_TYPES, so position 0 writes a null type and
                // position 3 writes "track".
                edit.setTypeFor(category, STYLE_TYPES[binding.type.selectedItemPosition])
            } finally {
                // The edit is committed even if a step above throws. The stream is saved and dirty
                // cleared only when commit returns true; a failed save leaves dirty set, so a
                // later call writes again.
                if (edit.commit()) {
                    try {
                        stream.save()
                        dirty = false
                    } catch (e: DataUnavailableException) {
                        GpsLog.errorWithTrace("Cannot save stream", e)
                    }
                }
            }
        }
    }

    private fun setFieldsEnabled(enabled: Boolean) {
        binding.categoryName.isEnabled = enabled
        binding.categoryDescription.isEnabled = enabled
        binding.strokeWidth.isEnabled = enabled
        binding.strokeColor.isEnabled = enabled
        binding.color.isEnabled = enabled
        binding.type.isEnabled = enabled
    }

    /**
     * NO_COLOR shows no image, so the AlphaPatternDrawable background set in onCreate shows
     * through; any other value is drawn as a ColorDrawable.
     */
    private fun setFillColor(color: Int) {
        fillColor = color
        if (color == NO_COLOR) {
            binding.color.setImageDrawable(null)
        } else {
            binding.color.setImageDrawable(ColorDrawable(color))
        }
    }

    private fun setStrokeColor(color: Int) {
        strokeColor = color
        if (color == NO_COLOR) {
            binding.strokeColor.setImageDrawable(null)
        } else {
            binding.strokeColor.setImageDrawable(ColorDrawable(color))
        }
    }

    /**
     * With no color set, the picker opens on a fixed default. The dialog's old and new colors both
     * start at that value.
     */
    private fun showColorPicker(color: Int, title: Int, listener: ColorPickerDialog.OnColorChangedListener) {
        val defColor = if (color == NO_COLOR) -0xbc7579 else color
        val picker = ColorPickerDialog(this, defColor, defColor)
        picker.setAlphaSliderVisible(true)
        picker.setHexValueEnabled(true)
        picker.setTitle(title)
        picker.setOnColorChangedListener(listener)
        picker.show()
    }

    /**
     * saveStyle runs before refresh because startRefresh overwrites the fields and clears dirty.
     */
    override fun onSliceSwitched(previousSlice: StreamNode?, newSlice: StreamNode?) {
        saveStyle(newSlice)
        refresh()
    }

    /**
     * If no slice is set, it is loaded from the intent; a failure is logged and leaves the fields
     * disabled. Every path returns false.
     */
    override fun startRefresh(): Boolean {
        if (streamWatcher.isDataAvailable()) {
            if (slice == null) {
                try {
                    setSlice(loadSliceFromIntent())
                } catch (e: DataUnavailableException) {
                    GpsLog.errorWithTrace("Failed to refresh", e)
                }
            }

            val nslice = slice
            if (nslice == null) {
                setFieldsEnabled(false)
            } else {
                setFieldsEnabled(true)

                val stream: DomainModel.NodeMixin = nslice.stream
                val cat = nslice.category
                val style = stream.styleObj

                setStrokeColor(style.getInt(cat, "strokeColor", NO_COLOR))
                setFillColor(style.getInt(cat, "color", NO_COLOR))
                // The width is shown only when the style has one, and the field is cleared
                // otherwise; for example, a stored 2 shows as "2.0".
                val stroke = if (style.hasStrokeWidth(cat))
                    style.getFloat(cat, "strokeWidth", 0f).toString()
                else
                    null
                binding.strokeWidth.setText(stroke)
                val name = style.getStringOr(cat, "name", null)
                val description = style.getStringOr(cat, "description", null)
                binding.categoryName.setText(name)
                binding.categoryDescription.setText(description)
                val type = style.getType(cat)
                // The last entry is selected first, so a type not found in STYLE_TYPES ends on
                // "assets"; a match such as "route" then moves the selection to 2.
                binding.type.setSelection(STYLE_TYPES.size - 1)
                for ((i, s) in STYLE_TYPES.withIndex()) {
                    if (ObjectUtils.equal(s, type)) {
                        binding.type.setSelection(i)
                        break
                    }
                }
            }
        }
        // setText above fires afterTextChanged, which sets dirty. This reset keeps the loaded
        // values from being saved back as edits.
        dirty = false
        return false
    }


    override fun applyOrientation(orientation: Orientation) {

    }

    override fun afterTextChanged(text: Editable) {
        dirty = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        helpResource = GpsResources.Raw.edit_style

        super.onCreate(savedInstanceState)
        binding = EditStyleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        try {
            restoreSlice(savedInstanceState)
        } catch (e: DataUnavailableException) {
            // The error gets handled in startRefresh, nothing to do here.
            assert(!streamWatcher.isDataAvailable())
        }

        // A checker tile size of 5 dp in pixels (10 at density 2.0), drawn behind each swatch so
        // that transparent colors are visible.
        val size = (5 * resources.displayMetrics.density).toInt()
        binding.strokeColor.setBackgroundDrawable(AlphaPatternDrawable(size))
        binding.strokeColor.setOnClickListener(StrokeColorClickListener())

        binding.color.setBackgroundDrawable(AlphaPatternDrawable(size))
        binding.color.setOnClickListener(ColorClickListener())

        // All three text fields share this activity as their watcher, so typing in any of them
        // marks the form dirty.
        binding.strokeWidth.addTextChangedListener(this)

        binding.categoryName.addTextChangedListener(this)
        binding.categoryDescription.addTextChangedListener(this)

        // The entries follow STYLE_TYPES, whose index the selection is.
        binding.type.adapter = ArrayAdapter.createFromResource(
            this, GpsResources.Array2.type_names, android.R.layout.simple_spinner_item)
        binding.type.onItemSelectedListener = this
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(GpsResources.Menu2.edit_style, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Any spinner callback marks the form dirty, including onNothingSelected below.
     */
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
        dirty = true
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {
        dirty = true
    }

    /**
     * Saves before the base pause runs, so edits are written when leaving the screen.
     */
    override fun onPause() {
        saveStyle(slice)
        super.onPause()
    }

    /**
     * super.onResume is inside the block, after the slice is loaded and refresh is requested.
     */
    override fun onResume() {
        withDataOrNotifyActivity {
            if (slice == null) {
                setSlice(loadSliceFromIntent())
            }
            refresh()
            super.onResume()
        }
    }

    override fun beforeTextChanged(text: CharSequence, i: Int, i1: Int, i2: Int) {}

    override fun onTextChanged(text: CharSequence, i: Int, i1: Int, i2: Int) {}

    private inner class StrokeColorClickListener : View.OnClickListener, ColorPickerDialog.OnColorChangedListener {
        override fun onColorChanged(i: Int) {
            // Only a color that differs from the current one updates the swatch and sets dirty, so
            // confirming the same color does not by itself cause a save.
            if (i != strokeColor) {
                setStrokeColor(i)
                dirty = true
            }
        }

        override fun onClick(view: View) {
            showColorPicker(strokeColor, GpsResources.Strings.stroke_color_title, this)
        }
    }

    private inner class ColorClickListener : View.OnClickListener, ColorPickerDialog.OnColorChangedListener {
        override fun onColorChanged(i: Int) {
            // Same rule as the stroke listener, applied to the fill color.
            if (i != fillColor) {
                setFillColor(i)
                dirty = true
            }
        }

        override fun onClick(view: View) {
            showColorPicker(fillColor, GpsResources.Strings.color_title, this)
        }
    }

    companion object EditStyleLauncher {
        /**
         * Marker for an unset color, used in both color fields and as the default in style
         * lookups.
         */
        private const val NO_COLOR = -1
        /**
         * Order of the type spinner entries; index 0 is null, meaning no type.
         */
        private val STYLE_TYPES: Array<String?> =
            arrayOf(null, "sequence", "route", "track", "polyline", "polygon", "slippyMap", "assets")

        /** Returns the text of the field, or null if it is empty. */
        private fun readText(text: EditText?): String? {
            // The !! makes a null field throw NullPointerException.
            val editable = text!!.text
            return if (TextUtils.isEmpty(editable)) null else editable.toString()
        }

        /**
         * The URI goes into the intent's data.
         */
        fun start(context: Context, uri: UriProvider) {
            val intent = ActionIntents.intentFor(context, EditStyleActivity::class.java)
                .setData(uri.uri)
            context.startActivity(intent)
        }
    }
}
