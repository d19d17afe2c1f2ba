/*
 * Shows addresses the same way as AddressLayer, with the contacts title and description strings.
 */
package com.dranoria.gmap

import android.content.Context
import com.dranoria.GpsResources

class ContactsLayer(context: Context) : AddressLayer(
        GpsResources.Strings.contacts_layer,
        GpsResources.Strings.contacts_layer_desc,
        context)
