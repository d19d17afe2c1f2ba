package com.lanlenex.ninja.expr

import android.database.Cursor
import android.location.Location
import android.net.Uri
import com.fenbeno.model.DomainModel.Node
import com.fenbeno.model.UriProvider
import com.lanlenex.datastore.DataUnavailableException

/**
 * The route being followed, the value of [RouteExpression].
 */
interface RouteSupport {

    /**
     * The node the route leads to next; null when no route is followed.
     */
    val target: Node?

    val isStreamSet: Boolean

    /**
     * The stream of the route; null when none is set.
     */
    @Throws(DataUnavailableException::class)
    fun loadCurrent(): Node?

    /**
     * The nodes of the route from [target] on.
     */
    @Throws(DataUnavailableException::class)
    fun queryRouteNodes(target: Node): Cursor?

    /**
     * Cross-track distance from the route; NaN when unknown.
     */
    fun distanceFrom(current: Location): Float

    fun startRoute(uri: Uri?)

    /**
     * Moves on to the next node.
     */
    fun start()

    /**
     * Moves back to the previous node.
     */
    fun stop()

    /**
     * Ends the route.
     */
    fun resume()

    fun setFromElement(element: UriProvider?)
}

/**
 * The route state is also known under this name.
 */
typealias Expression = RouteSupport
