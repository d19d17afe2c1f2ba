/*
 * A toolbar button whose icon reports the source of the latest location fix: none, GPS, or any
 * other provider.
 */
package com.dranoria.camera

import android.content.Context
import android.graphics.drawable.Drawable
import android.location.Location
import android.util.AttributeSet
import com.dranoria.GpsResources
import com.lanlenex.util.LocationUtils
import com.lanlenex.view.ToolButton

class GpsButton(context: Context, set: AttributeSet?) : ToolButton(context, set) {
	private val noneDrawable: Drawable
	private val networkDrawable: Drawable
	private val okDrawable: Drawable

	init {
		// Loaded once here, so setLocation only swaps drawables that are already built.
		noneDrawable = context.getResources().getDrawable(GpsResources.Drawable2.ic_view_gps_none)
		networkDrawable = context.getResources().getDrawable(GpsResources.Drawable2.ic_view_gps_network)
		okDrawable = context.getResources().getDrawable(GpsResources.Drawable2.ic_view_gps_ok)

		setImageDrawable(noneDrawable)
	}

	fun setLocation(location: Location?) {
		// Checks run in order: a none-provider location wins, then GPS; every other provider,
		// network included, gets the network icon.
		if (LocationUtils.isNoneProvider(location)) {
			setImageDrawable(noneDrawable)
		} else if (LocationUtils.isGpsProvider(location)) {
			setImageDrawable(okDrawable)
		} else {
			setImageDrawable(networkDrawable)
		}
	}
}
