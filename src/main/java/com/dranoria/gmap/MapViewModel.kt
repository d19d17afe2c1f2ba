/*
 * Holds the map screen's source, mode, selected node and auto-pan flag across configuration
 * changes.
 */
package com.dranoria.gmap

import androidx.lifecycle.ViewModel
import com.dranoria.streams.StreamNode
import com.fenbeno.model.DomainModel

class MapViewModel : ViewModel() {

    var source: StreamNode? = null
    var mode: Mode = Mode.NORMAL
    var selectedNode: DomainModel.Node? = null

    var isAutoPan: Boolean = false
}
