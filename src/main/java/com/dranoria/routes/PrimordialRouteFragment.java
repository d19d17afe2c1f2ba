/*
 * Lets the user pick two nodes and a terrain type, asks an external routing activity for a route
 * between them, and imports the returned locations as a route stream. onNodesChosen builds the
 * intent with TerrainRouting.createRouteIntent and starts it under REQUEST_CODE. onActivityResult
 * shows any returned message and, on RESULT_OK, runs an ImportTask through TaskRunner. The task
 * appends the locations to the fragment's stream or to a new route, adds the start and end nodes,
 * saves, and then reports back through finishImport or abortImport. The chosen nodes stay in a
 * field because the background task reads them later, and onCancel stops both the pending activity
 * and the import.
 */
package com.dranoria.routes;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranoria.DataAccess;
import com.dranoria.DranoRia;
import com.dranoria.TaskRunner;
import com.dranoria.TerrainRouting;
import com.dranoria.io.ProgressTask;
import com.dranoria.res.R;
import com.dranoria.streams.CategoryItem;
import com.dranoria.waypoints.TaskCallback;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.DomainModel.Node;
import com.fenbeno.model.DomainModel.Stream;
import com.fenbeno.model.StockIconDef;
import com.fenbeno.model.StreamSupport;
import com.fenbeno.model.Style;
import com.lanlenex.bind.Bind;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.bind.Required;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.Datastore;
import com.lanlenex.util.Log2;

import java.util.ArrayList;
import java.util.List;

public abstract class PrimordialRouteFragment extends span
        implements DialogInterface.OnCancelListener {

    /**
     * Tags the routing request so onActivityResult acts only on its reply, and lets onCancel
     * finish that same activity.
     */
    public static final int REQUEST_CODE = 1;

    /**
     * Binding classes that tie the annotated fields below to their view ids in the layout.
     */
    private interface ViewBindings {

        class Description extends IdBinding {

            public Description() {
                id(R.ResourceIds.description);
            }

        }

        class RouteType extends IdBinding {

            public RouteType() {
                id(R.ResourceIds.route_type);
            }

        }

    }

    /**
     * Routing activity the intent is sent to; each subclass passes its own.
     */
    private final ComponentName componentName;

    @Bind(value = ViewBindings.Description.class)
    @Required(value = false)
    TextView description;

    @Bind(value = ViewBindings.RouteType.class)
    @Required(value = false)
    Spinner routeTypeSpinner;

    /**
     * Set when nodes are chosen and read later by ImportTask on its worker thread: index 0 is the
     * start, index 1 the end.
     */
    private List<Node> nodes;

    /**
     * Kept so that onCancel can cancel an import that is still running.
     */
    private ImportTask importTask;

    protected PrimordialRouteFragment(final ComponentName componentName) {
        super(R.layout.create_terrain_fragment);
        this.componentName = componentName;
    }

    @Override
    protected void onNodesChosen(final List<Node> nodes) {
        super.onNodesChosen(nodes);

        this.nodes = nodes;
        checkNodeCount(nodes, 2, 2);

        // The spinner adapter is built from this same string array, so the position maps straight
        // to the name the user saw: position 1 gives the array's second entry.
        final int selected = routeTypeSpinner.getSelectedItemPosition();
        final String[] routeTypes = getResources().getStringArray(R.array.terrain_type_names);
        final String routeType = routeTypes[selected];

        // The first chosen node is the route start and the second is its end; the same order is
        // used again when the result is imported.
        final Node startPoint = nodes.get(0);
        final Node endPoint = nodes.get(1);
        final Intent intent = TerrainRouting.createRouteIntent(componentName, startPoint.getLocation(), endPoint.getLocation(), routeType);
        // The reply comes back through onActivityResult with REQUEST_CODE.
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * String resource shown in the description view; each subclass returns its own text.
     */
    protected abstract int getDescriptionId();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE:
                // A non-empty "message" extra is shown whatever the result code, so a failed
                // request can still explain itself.
                if (data != null) {
                    final String message = data.getStringExtra("message");
                    if (message != null && message.length() > 0) {
                        showMessage(message);
                    }
                }
                // Only a successful result starts an import; the result intent is the task's
                // input.
                if (resultCode == Activity.RESULT_OK) {
                    importTask = new ImportTask(getActivity(), this, data);
                    TaskRunner.execute(importTask);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Finishes the routing activity if it is still open and cancels any running import.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        getActivity().finishActivity(REQUEST_CODE);
        if (importTask != null) {
            importTask.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView, which has inflated the layout and bound the fields used
        // here.
        description.setText(getDescriptionId());
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.terrain_type_names)) {
            // Builds a new two-line row on every call without reusing convertView. The name and
            // the description are read at the same position, so terrain_type_names and
            // terrain_type_descriptions must stay parallel and equal in length.
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                final View layout = LayoutInflater.from(getActivity()).inflate(R.layout.simple_dropdown_item2,
                        parent, false);
                final TextView textView1 = (TextView) layout
                        .findViewById(android.R.id.text1);
                textView1.setText(getResources().getStringArray(R.array.terrain_type_names)[position]);
                final TextView textView2 = (TextView) layout
                        .findViewById(android.R.id.text2);
                textView2.setText(getResources().getStringArray(R.array.terrain_type_descriptions)[position]);
                return layout;
            }
        };
        routeTypeSpinner.setAdapter(adapter);
        return view;
    }

    /**
     * Background import of the returned locations. runInBackground expects its argument to be the
     * result Intent, and onComplete, onError and onFinish report back to the fragment.
     */
    private class ImportTask extends ProgressTask {

        /**
         * Created only once locations have arrived; it stays null otherwise, so onComplete saves
         * nothing and finishImport receives null.
         */
        private CategoryItem writer;

        ImportTask(Context context, TaskCallback callback,
                          Intent intent) {
            super(context, callback, intent);
        }

        @Override
        protected void onComplete() {
            // A DataUnavailableException while saving is reported, but finishImport is still
            // called.
            if (writer != null) {
                try {
                    writer.getModel().save();
                } catch (DataUnavailableException e) {
                    DranoRia.reportError(e);
                }
            }
            PrimordialRouteFragment.this.finishImport(writer);
        }

        @Override
        protected void runInBackground(Object data) throws Exception {
            final Intent intent = (Intent) data;
            importLocations(intent);
        }

        protected void importLocations(Intent intent) throws Exception {
            final Datastore context = DataAccess.getDatastore();
            final ArrayList<Location> locations = intent
                    .getParcelableArrayListExtra("locations");
            // A missing or empty "locations" list is only logged, and no stream is created or
            // changed.
            if (locations != null && locations.size() > 0) {
                Log2.d("Received " + locations.size() + " locations");
                // Uses the fragment's current stream if it has one; otherwise it creates a new
                // route named with the to_prefix string and the end node's safe name.
                Stream stream = PrimordialRouteFragment.this.getStream();
                if (stream == null) {
                    stream = StreamSupport.newRoute(context);
                    stream.setName(PrimordialRouteFragment.this.getString(R.ResourceStrings.to_prefix,
                            nodes.get(1).getSafeName()));
                }

                // This editor stays open for the whole import and is committed in the finally
                // block, even if a later step throws.
                final Style.Editor styleE = stream.getStyleObj().edit();
                try {
                    // The route type defaults to "route", and the way type is read from that
                    // type's section, defaulting to "polyline".
                    final String routeType = styleE.getValue("type", "route", true);
                    writer = CategoryItem.create(stream, routeType);

                    final String wayType = styleE.getSectionValue(routeType, "type", "polyline", true);

                    // Each location is appended together with its predecessor (null for the
                    // first), and the result is stored. Progress is reported before and after each
                    // step, so three locations give 0/3, 1/3, 1/3, 2/3, 2/3, 3/3.
                    Location previous = null;
                    int index = 0;
                    for (final Location next : locations) {
                        updateProgress(index, locations.size());
                        context.store(stream.append(next, previous, wayType));
                        index += 1;
                        updateProgress(index, locations.size());
                        previous = next;
                    }

                    // The chosen start node is cloned, and only the clone is named, styled and
                    // saved. A missing name gets the start label, and an undefined icon becomes a
                    // blue circle.
                    final Node startPoint = (Node) ((DomainModel.NodeMixin) nodes.get(0)).clone();
                    if (!startPoint.hasName()) {
                        startPoint.setName(PrimordialRouteFragment.this.getString(R.ResourceStrings.start_point_label));
                    }
                    final Style.Editor style = startPoint.getStyleObj().edit();
                    try {
                        if (!style.getIcon().isDefined()) {
                            style.setIcon(StockIconDef.CIRCLE_BLUE);
                        }
                    } finally {
                        style.commit();
                    }
                    // The clone is saved before it is inserted into the stream under the route
                    // type, and geocoded afterwards.
                    startPoint.save();
                    stream.insert(startPoint, routeType);
                    startPoint.geocode();

                    // The end node is handled the same way, with the target label as its fallback
                    // name and a blue cross as its fallback icon.
                    final Node endPoint = (Node) ((DomainModel.NodeMixin) nodes.get(1)).clone();
                    if (!endPoint.hasName()) {
                        endPoint.setName(this.context.getString(R.ResourceStrings.target_label));
                    }
                    final Style.Editor endStyle = endPoint.getStyleObj().edit();
                    try {
                        if (!endStyle.getIcon().isDefined()) {
                            endStyle.setIcon(StockIconDef.CROSS_BLUE);
                        }
                    } finally {
                        endStyle.commit();
                    }
                    endPoint.save();
                    stream.insert(endPoint, routeType);
                    endPoint.geocode();
                } finally {
                    styleE.commit();
                }

                // The stream is saved only after the outer style editor has been committed.
                stream.save();
            } else {
                Log2.d("No locations received");
            }
        }

        /**
         * Any failure in the background work aborts the import instead of finishing it.
         */
        @Override
        protected void onError(Exception e) {
            PrimordialRouteFragment.this.abortImport();
        }

        @Override
        protected void onFinish() {
            // A cancelled task also aborts before the base onFinish runs.
            if (isCancelled()) {
                PrimordialRouteFragment.this.abortImport();
            }
            super.onFinish();
        }

    }

    /**
     * Targets the demo routing component, and checks the straight-line distance in meters before
     * sending the request.
     */
    public static final class DemoRouteFragment extends PrimordialRouteFragment {
        public DemoRouteFragment() {
            super(TerrainRouting.DEMO_COMPONENT);
        }

        @Override
        protected void onNodesChosen(final List<Node> nodes) {
            final Node startPoint = nodes.get(0);
            final Node endPoint = nodes.get(1);
            final float distance = startPoint.getLocation().distanceTo(endPoint.getLocation());
            // the demo only computes routes up to 1000 meters
            if (distance <= 1000.0f) {
                super.onNodesChosen(nodes);
            } else {
                // Pairs that are too far apart show an error, and no routing intent is sent.
                showError(R.ResourceStrings.primordial_demo_distance_error);
            }
        }

        @Override
        protected int getDescriptionId() {
            return R.ResourceStrings.create_terrain_demo_description;
        }
    }

    /**
     * Uses the licensed routing component with no distance check, relying on the base
     * onNodesChosen.
     */
    public static final class LicensedRouteFragment extends PrimordialRouteFragment {
        public LicensedRouteFragment() {
            super(TerrainRouting.LICENSED_COMPONENT);
        }

        @Override
        protected int getDescriptionId() {
            return R.ResourceStrings.create_terrain_licensed_description;
        }
    }

}
