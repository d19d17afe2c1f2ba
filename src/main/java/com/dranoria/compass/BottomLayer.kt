/*
 * Compass layer bound to the compass_bottom drawable, with all behaviour inherited.
 */
package com.dranoria.compass

import android.view.View
import com.dranoria.GpsResources

internal class BottomLayer(view: View) : CompassLayer(view, GpsResources.Drawable2.compass_bottom)
