/*
 * An abstract fragment that builds an ordered list of route nodes, lets the user reorder them by
 * drag and drop, and passes them to a subclass to create a route. The list always starts with a
 * node that tracks the current GPS location. onCreate then appends nodes from nodeUris, or else
 * the last element of the current stream, and the user can add more by picking or pasting. Actions
 * registered in init lead to startCreate, which calls onNodesReady. Afterwards openStream either
 * opens the new stream or shows the result child. onCreate must build the adapter before
 * onViewCreated attaches it to the list view.
 */
package com.dranoria.routes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ViewFlipper
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBinding
import com.dranoria.DataKeys
import com.dranoria.DatastoreManager
import com.dranoria.DescriptionText
import com.dranoria.DranoRia
import com.dranoria.MarkedElements
import com.dranoria.R
import com.dranoria.format.BaseOutput
import com.dranoria.streams.StatusProgressFragment
import com.dranoria.streams.StreamListActivity
import com.dranoria.streams.StreamNode
import com.dranoria.streams.ViewStreamActivity
import com.dranoria.util.ActionHost
import com.dranoria.util.GeoUri
import com.dranoria.util.ListViewEx
import com.dranoria.util.PermissionBinder
import com.fenbeno.model.DomainModel.Node
import com.fenbeno.model.DomainModel.Stream
import com.fenbeno.model.IconLoader
import com.fenbeno.model.NodeSupport
import com.fenbeno.model.StockIconDef
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.withDataOrNotifyFragment
import com.lanlenex.ninja.ChangeWatcher
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.GpsInfo
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.ActionIntents
import com.lanlenex.util.CharSequences
import com.lanlenex.util.GpsLog
import com.lanlenex.util.LocationUtils
import com.mobeta.android.dslv.DragSortListView
import app.binding.PickNodeElementBinding

/**
 * A fragment for route creation.
 */
abstract class CreateRouteFragment(private val layoutId: Int) : StatusProgressFragment(),
        DragSortListView.DropListener,
        DragSortListView.DragListener,
        ActionHost {
    /**
     * Supplied by the subclass; its children are addressed by VIEW_LIST, VIEW_FORM and
     * VIEW_RESULT.
     */
    abstract val viewFlipper: ViewFlipper
    abstract val listView: ListViewEx
    /**
     * Read from the fragment arguments in onCreate and written to the saved state under the same
     * NAME_KEY.
     */
    private var routeName: String? = null
    private var stream: StreamNode? = null
    /**
     * Bit set of MODE_OPEN and MODE_CLOSE; it returns to MODE_NONE when creation fails or showList
     * runs.
     */
    private var mode = MODE_NONE
    /**
     * Set by onStartDrag and cleared by drop; while it is true, updateLocation leaves the current
     * location row untouched.
     */
    private var dragging = false
    private val actionDelegate = PermissionBinder()
    /**
     * Backing list of the ArrayAdapter, so adapter add, remove and insert change this list
     * directly; index 0 is currentLocation until the user moves it.
     */
    private val nodes: MutableList<Node> = ArrayList()
    /**
     * This one object stays in the list, and location updates change it in place rather than
     * replacing it.
     */
    private lateinit var currentLocation: Node
    private lateinit var adapter: ArrayAdapter<Node>
    private val locationSource: Expression<GpsInfo> = DataKeys.gps.toExpression()
    /**
     * Registered at construction, as the Activity Result API requires. A picked node is appended
     * to the adapter and a DataUnavailableException is only logged, but a result that resolves to
     * no node throws an IllegalArgumentException that is not caught here.
     */
    private val pickLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    try {
                        val node = DatastoreManager.fromIntent(result.data, Node::class.java)
                                ?: throw IllegalArgumentException("${result.data!!.dataString} is not a vaild node")
                        adapter.add(node)
                    } catch (e: DataUnavailableException) {
                        GpsLog.errorWithTrace("Node no found", e)
                    }
                }
            }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(NAME_KEY, routeName)
        super.onSaveInstanceState(outState)
    }

    /**
     * @param nodes A list of nodes
     * @param min The minimum number of required nodes
     * @param max the maximum number of required nodes
     * @throws IllegalArgumentException if the number of nodes is not within the allowed bounds.
     */
    protected fun validateNodes(nodes: List<Node>, min: Int, max: Int) {
        // The pair holds a qualifier string resource and the bound. For example, min=max=2 with 3
        // nodes gives exactly/2; min=2, max=5 with 1 node gives at_least/2; and with 6 nodes it
        // gives at_most/5.
        val errorMessage = if (min == max) {
            if (nodes.size != min) {
                R.string.exactly to min
            } else {
                null
            }
        } else if (nodes.size < min) {
            R.string.at_least to min
        } else if (nodes.size > max) {
            R.string.at_most to max
        } else {
            null
        }
        if (errorMessage != null) {
            // The qualifier is formatted first, then inserted into the error text together with
            // the bound and the actual node count; startCreate shows this message as the hint.
            val errorPriority = CharSequences.format(requireContext(), errorMessage.first)
            val error = CharSequences.format(requireContext(), R.string.required_locations_error,
                    errorPriority, errorMessage.second, nodes.size).toString()
            throw IllegalArgumentException(error)
        }
    }


    /**
     * Bind a node represented by a data item to an element in the list view of nodes.
     *
     * @param binding The view to show the node in.
     * @param node The data object to bind.
     */
    fun bindNode(binding: PickNodeElementBinding, node: Node?) {
        // getView passes getItem, which is nullable, so a missing item fails here with an explicit
        // name.
        if (node == null) {
            throw NullPointerException("node")
        }
        with(binding) {
            with(remove) {
                visibility = View.VISIBLE
                // ArrayAdapter.remove drops the first element equal to this node.
                setOnClickListener {
                    this@CreateRouteFragment.adapter.remove(node)
                }
            }
            // The sink keeps only the formatted value for the position text; it ignores the unit
            // and type.
            val output = object : BaseOutput() {
                override fun writeWithUnit(value: CharSequence?, unit: CharSequence?, type: Int) {
                    binding.position.text = value
                }
            }
            val location = node.location
            // Nodes without a provider location keep whatever position text the recycled view had.
            if (!LocationUtils.isNoneProvider(location)) {
                DranoRia.getInstance().measureFormatter().formatLocation(output, location, 1)
            }
            this@CreateRouteFragment.withDataOrNotifyFragment {
                IconLoader.showIcon(marker, node.icon)
                // The key id is shown as at least four lowercase hex digits, so 255 becomes
                // "00ff"; a null key sets null text, which shows as empty.
                idText.text = node.key?.let { key -> "%04x".format(key.id) }
                nameText.text = DescriptionText.format(node.name)
                description.text = DescriptionText.format(node.description)
            }
            // Unlike the provider check above, this throws when the location is null.
            quickNav.setTargetLocation(location!!)
        }
    }

    /**
     * The adapter was created in onCreate, which runs before this.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindActions(view)
        with(listView) {
            setDropListener(this@CreateRouteFragment)
            setDragListener(this@CreateRouteFragment)
            adapter = this@CreateRouteFragment.adapter
        }
        // Fills the current location row at once instead of waiting for the first change.
        updateLocation(locationSource)
    }

    /**
     * Invoked when the user starts creating a new route.
     * The default implementation shows the creation form.
     */
    protected open fun onNodesReady(nodes: List<Node>?) {
        viewFlipper.displayedChild = VIEW_FORM
        showSwitcherChild(true)
    }

    /**
     * Invoked when the creation is done.
     */
    protected fun openStream(stream: StreamNode?) {
        // The stream is kept even when the result view is shown instead of navigating.
        this.stream = stream
        // MODE_OPEN alone passes false as the start extra. MODE_OPEN or MODE_CLOSE gives 3, and 3
        // and 2 = 2, which is nonzero, so it passes true.
        if (stream != null && mode != MODE_NONE) {
            val startIntent = stream.viewIntent(requireContext())
            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startIntent.putExtra(ViewStreamActivity.EXTRA_START_ON_OPEN, mode.and(MODE_CLOSE) != 0)
            requireActivity().finish()
            requireActivity().startActivity(startIntent)
        } else {
            viewFlipper.displayedChild = VIEW_RESULT
        }
    }

    /**
     * Invoked when the user wants to quit editing the route.
     * The default implementation switches to the list view.
     */
    protected open fun onStopClicked() {
        showList()
    }


    /**
     * Intermediate drag positions are ignored; the reorder happens only in drop.
     */
    override fun drag(from: Int, to: Int) {}

    /**
     * Reverts to the list mode.
     */
    protected fun showList() {
        // With the mode cleared, a later openStream shows the result child instead of launching
        // the stream.
        mode = MODE_NONE
        viewFlipper.displayedChild = VIEW_LIST
        showSwitcherChild(false)
    }

    private fun updateLocation(source: Expression<GpsInfo>) {
        // Invoking the expression reads the current GPS info.
        val location = source().location
        if (!LocationUtils.isNoneProvider(location)) {
            // While a row is being dragged, the current location row is not rewritten or
            // refreshed, so the list under the drag stays the same until drop clears the flag.
            if (!dragging) {
                currentLocation.setTo(location)
                currentLocation.name = CharSequences.format(requireContext(),
                        R.string.my_provider_location, LocationUtils.describeProvider(location)).toString()
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun pickNode() {
        val intent = ActionIntents.intentFor(requireContext(), StreamListActivity::class.java)
        // ACTION_PICK asks the list to return a selection, which pickLauncher then handles.
        intent.action = Intent.ACTION_PICK
        pickLauncher.launch(intent)
    }

    /**
     * Starts creating the route in the given mode.
     */
    fun startCreate(mode: Int) {
        // The mode is set before onNodesReady, so openStream sees it when called from an override.
        this.mode = mode
        rememberStreamType(routeName)
        hideHint()
        try {
            onNodesReady(nodes)
        } catch (e: IllegalArgumentException) {
            this.mode = MODE_NONE
            GpsLog.errorWithTrace("Create route failed", e)
            setHintMessage(e.message)
        }
    }

    override fun drop(from: Int, to: Int) {
        dragging = false
        // The item is read before removal, and insert uses the shortened list. For example,
        // [A,B,C] dropped from 0 to 2 becomes [B,C] and then [B,C,A].
        val node = adapter.getItem(from)
        with(adapter) {
            remove(node)
            insert(node, to)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        routeName = args.getString(NAME_KEY)
        // Built from the GPS value at creation with a circle icon, and added first.
        currentLocation = NodeSupport.newNode(locationSource().location).also {
            it.styleObj.edit().setIcon(StockIconDef.CIRCLE).commit()
        }
        nodes.add(currentLocation)
        val intentNodes = nodeUris
        withDataOrNotifyFragment {
            // Collect the nodes passed in, but not again when the state is restored.
            if (savedInstanceState == null) {
                for (intentNode in intentNodes) {
                    val nav = DatastoreManager.fromUri(intentNode, Node::class.java)
                    if (nav != null) {
                        nodes.add(nav)
                    }
                }
            }
        }
        // This branch does not check savedInstanceState, so a restore with no URIs still appends
        // the stream's last element.
        if (intentNodes.isEmpty()) {
            val routeDataSource = DataKeys.route.toExpression()
            val route = routeDataSource()
            if (route.isStreamSet) {
                val stream = route.loadCurrent() as Stream
                // use closes the element cursor even if loading throws.
                stream.elements(route.target?.category).use {
                    if (it.moveToLast()) {
                        val nav = DatastoreManager.requireDatastore().toEntity<Node>(it)
                        nodes.add(nav!!)
                    }
                }
            }
        }

        // The adapter wraps the same nodes list, so later changes through it show up in nodes.
        adapter = NodeAdapter(requireActivity(), nodes)
    }

    override fun bindBinding(binding: ViewBinding) {
        actionDelegate.bindBinding(binding)
    }

    override fun hasPermission(itemId: Int): Boolean = actionDelegate.hasPermission(itemId)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutId, container, false)
    }


    override fun runWithPermission(id: Int, block: () -> Unit) {
        actionDelegate.runWithPermission(id, block)
    }

    /**
     * A node view adapter.
     */
    inner class NodeAdapter(context: Context, nodes: List<Node>) :
            ArrayAdapter<Node>(context, 0, nodes) {
        private val inflater: LayoutInflater

        init {
            inflater = LayoutInflater.from(context)
        }

        /**
         * A recycled row is rebound with bind instead of being inflated again.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                (if (convertView == null)
                    PickNodeElementBinding.inflate(inflater, parent, false)
                else PickNodeElementBinding.bind(convertView)).apply {
                    this@CreateRouteFragment.bindNode(this, getItem(position))
                }.root
    }


    /**
     * Returning true lets the drag proceed. The flag pauses location updates until drop runs.
     */
    fun onStartDrag(position: Int): Boolean {
        // Returning true lets the drag proceed, and the flag stays set until drop.
        dragging = true
        return true
    }

    override fun bindActions(view: View) {
        actionDelegate.bindActions(view)
    }

    companion object {

        /**
         * Key used both in the fragment arguments and in the saved instance state.
         */
        const val NAME_KEY = "name"

        // Children of the view flipper.
        private const val VIEW_LIST = 0
        protected const val VIEW_FORM = 1
        protected const val VIEW_RESULT = 2

        // Bits of the creation mode.
        private const val MODE_NONE = 0
        /**
         * MODE_OPEN and MODE_CLOSE are separate bits, so the two can be combined with or.
         */
        private const val MODE_OPEN = 1
        private const val MODE_CLOSE = 2

        /**
         * Returns the URI of the waypoint, built from its location if it has no key.
         *
         * @return the URI that represents the waypoint
         */
        fun toUri(waypoint: Node): Uri =
                if (waypoint.key == null) GeoUri(waypoint.location).toUri()!! else waypoint.uri!!

    }

    init {
        // Every location change calls updateLocation, and the watcher is bound to this fragment's
        // lifecycle.
        ChangeWatcher(locationSource, ::updateLocation).makeAlwaysTrue().bindLifecycle(this)
        // Actions are registered with the delegate during construction; onViewCreated later hands
        // the view to bindActions.
        runWithPermission(R.id.add, ::pickNode)
        runWithPermission(R.id.paste) {
            withDataOrNotifyFragment {
                // Each marked URI is appended in order. An invalid one throws, and the nodes added
                // before it stay in the list.
                for (markedUri in MarkedElements.getMarked(requireContext())) {
                    val nav = DatastoreManager.fromUri(markedUri, Node::class.java)
                            ?: throw IllegalArgumentException("$markedUri is not a vaild node")
                    adapter.add(nav)
                }
            }
        }
        runWithPermission(R.id.start) {
            // Start passes mode 3 (open and close); open below passes mode 1.
            startCreate(MODE_OPEN.or(MODE_CLOSE))
        }
        runWithPermission(R.id.open) {
            startCreate(MODE_OPEN)
        }
        // Stop goes through the overridable onStopClicked, while close calls showList directly.
        runWithPermission(R.id.stop, ::onStopClicked)
        runWithPermission(R.id.close, ::showList)
    }

}
