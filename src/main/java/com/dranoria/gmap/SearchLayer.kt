/*
 * An AddressLayer that supplies the search layer's title and description strings and adds no other
 * behavior.
 */
package com.dranoria.gmap

import android.content.Context

import com.dranoria.GpsResources

class SearchLayer(context: Context)
    : AddressLayer(GpsResources.Strings.search_layer,
        GpsResources.Strings.search_layer_desc, context)
