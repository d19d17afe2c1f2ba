/*
 * Exposes the followed route as a RouteSupport value backed by a bound RouteService. Construction
 * binds the service. Commands issued before the connection is up wait in a FIFO queue; they run
 * once onServiceConnected has loaded the target and registered the route listener. Route updates
 * from the service rewrite the single RouteState and assign it as value again. On disconnect the
 * binder reference is dropped, so later commands queue again.
 */
package com.lanlenex.ninja.expr

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.database.Cursor
import android.net.Uri
import android.os.IBinder
import android.os.RemoteException
import androidx.core.content.ContextCompat
import com.dranoria.DatastoreManager
import com.dranoria.routes.IRouteEventHandler
import com.dranoria.routes.IRouteService
import com.dranoria.routes.RouteService
import com.fenbeno.model.DomainModel.Node
import com.fenbeno.model.StreamSupport
import com.fenbeno.model.UriProvider
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.RawSql
import com.lanlenex.ninja.ValueExpression
import com.lanlenex.util.GpsLog
import android.location.Location
import java.util.LinkedList
import java.util.Queue

/**
 * Information on the route currently followed if any
 */
class RouteExpression(context: Context) : ValueExpression<RouteSupport>(), ServiceConnection {

  private val callback = RouteListener()
  /**
   * Holds the operations requested while no service is bound; they run in arrival order on the
   * next connection.
   */
  private val pendingOperations: Queue<(IRouteService) -> Unit> = LinkedList<(IRouteService) -> Unit>()
  private val routeState = RouteState()

  private var service: IRouteService? = null
  private val serviceClient: ServiceBinder<RouteService>

  var context = context

  init {
    value = routeState
    serviceClient = ServiceBinder(context, RouteService::class)
    serviceClient.bind(this)
  }

  /**
   * Runs the operation now if connected and queues it otherwise; a RemoteException is logged and
   * that operation is not retried.
   */
  private fun execute(operation: (IRouteService) -> Unit) {
    val service = this.service
    if (service == null) {
      pendingOperations.add(operation)
    } else {
      try {
        operation(service)
      } catch (e: RemoteException) {
        GpsLog.errorWithTrace("Failed to execute operation", e)
      }
    }
  }

  /**
   * Drains the queue lazily: each step polls one operation, so an exception while one runs leaves
   * the rest queued.
   */
  private val pollAll: Sequence<(IRouteService) -> Unit>
    get() = sequence {
      while (true) {
        val operation = pendingOperations.poll() ?: break
        yield(operation)
      }
    }

  override fun onServiceConnected(name: ComponentName, binder: IBinder) {
    val service = IRouteService.Stub.asInterface(binder)

    this.service = service
    GpsLog.info("Route service connected")

    // A RemoteException or DataUnavailableException here skips registration and draining, which
    // leaves queued operations for a later connection.
    try {
      val uri = service.routeUri
      if (uri != null) {
        // Only the cached target is set here; stream and key stay as they were, so a later setUri
        // clears it.
        routeState.setTargetNode(DatastoreManager.fromUri(uri, Node::class.java))
      }
      service.addEventHandler(callback)

      for (operation in pollAll) {
        operation(service)
      }
    } catch (e: RemoteException) {
      GpsLog.errorWithTrace("Failed to register callback", e)
    } catch (e: DataUnavailableException) {
      GpsLog.errorWithTrace("Could not retrieve current target", e)
    }
  }

  override fun onServiceDisconnected(name: ComponentName) {
    GpsLog.info("Disconnecting route service")
    try {
      service?.removeEventHandler(callback)
    } catch (e: RemoteException) {
      GpsLog.errorWithTrace("Failed to remove route listener", e)
    }
    // With service cleared, execute queues again and distanceFrom returns NaN.
    this.service = null
    serviceClient.unbind(this)
  }

  private inner class RouteListener : IRouteEventHandler.Stub() {

    override fun onRouteUpdated(uri: Uri?) {
      try {
        // setUri clears the cached nodes; assigning the same object again passes it through the
        // value setter after the change.
        routeState.setUri(uri)
        value = routeState
      } catch (e: DataUnavailableException) {
        GpsLog.errorWithTrace("Failed to load element", e)
      }

    }
  }

  private inner class RouteState : RouteSupport {

    /**
     * -1 marks no route: stream gates isStreamSet, loadCurrent and queryRouteNodes, while key
     * gates lazy target loading.
     */
    private var stream = -1L
    private var key = -1L

    private var currentNode: Node? = null
    private var targetNode: Node? = null

    /**
     * Loads the target by key on first access and caches it until setUri or setTargetNode replaces
     * it.
     */
    override val target: Node?
      get() {
        if (targetNode == null && key != -1L) {
          targetNode = DatastoreManager.get(key, Node::class.java)
        }
        return targetNode
      }

    fun peekTarget(): Node? {
      return targetNode
    }

    /**
     * A null uri, or an element not found, resets both ids to -1.
     */
    fun setUri(uri: Uri?) {
      val element = if (uri == null) null else DatastoreManager.fromUri(uri, Node::class.java)
      if (element == null) {
        stream = -1
        key = -1
      } else {
        stream = element.stream
        key = element.getKey().id
      }

      currentNode = null
      targetNode = null
    }

    fun setTargetNode(targetNode: Node?) {
      this.targetNode = targetNode
    }

    override val isStreamSet: Boolean
      get() = stream != -1L

    /**
     * Lazily loads the node whose id is stream and caches it; returns null while no stream is set.
     */
    override fun loadCurrent(): Node? {
      if (currentNode == null) {
        if (stream == -1L) {
          return null
        }
        currentNode = DatastoreManager.get(stream, Node::class.java)
      }
      return currentNode
    }

    /**
     * Returns null when no stream is set. Otherwise it selects the ids of nodes in the target's
     * stream with a matching category and a rank not below the target's, ordered by rank, so the
     * cursor walks from the target onward. The caller closes the cursor.
     */
    override fun queryRouteNodes(target: Node): Cursor? {
      if (stream == -1L) {
        return null
      }
      return DatastoreManager.requireDatastore().queryClass(
          RawSql("select _id from Node where stream=${target.stream} and ${StreamSupport.categoryExpression(target.category)} and rank>=${target.rank}").orderBy("rank"), Node::class.java
      ).cursor
    }

    /**
     * Returns NaN when unbound or when the remote call fails.
     */
    override fun distanceFrom(current: Location): Float {
      val service = service
      return if (service == null) Float.NaN else try {
        service.distanceFrom(current)
      } catch (e: RemoteException) {
        GpsLog.errorWithTrace("Failed to retrieve XTD", e)
        Float.NaN
      }
    }

    /**
     * Starts RouteService as a foreground service, with the START action and the uri as data; a
     * null uri does nothing.
     */
    override fun startRoute(uri: Uri?) {
      if (uri != null) {
        val intent = Intent(context, RouteService::class.java)
            .setAction("com.dranoria.START")
            .setData(uri)
        ContextCompat.startForegroundService(context, intent)
      }
    }

    override fun start() {
      execute { service -> service.start() }
    }

    override fun stop() {
      execute { service -> service.stop() }
    }

    override fun resume() {
      execute { service -> service.clear() }
    }

    /**
     * Delegates to startRoute; a null element or a null uri is ignored.
     */
    override fun setFromElement(element: UriProvider?) {
      if (element != null) {
        startRoute(element.uri)
      }
    }
  }
}
