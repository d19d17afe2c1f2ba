/*
 * Builds a driving route through a list of nodes by posting them to the MapQuest directions
 * service and saving the reply as a route stream. The fragment binds a route-type spinner and an
 * avoid multi-spinner. When onNodesReady is called, it starts a RouteTask on the Tasks executor.
 * That task reads both spinners and sends one JSON POST through the HTTP client created in
 * onAttach. It then decodes the returned shape into polyline nodes and adds one turn node per
 * maneuver. onAttach must run before onNodesReady, because the task copies the client holder when
 * it is built; onDetach shuts that client down.
 */
package com.dranoria.routes;

import android.app.Activity;
import android.content.Context;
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
import com.dranoria.HttpClientHolder;
import com.dranoria.Tasks;
import com.dranoria.format.FormatterSet;
import com.dranoria.io.ProgressTask;
import com.dranoria.res.R;
import com.dranoria.streams.SelectionListener;
import com.dranoria.waypoints.TaskListener;
import com.fenbeno.model.DomainModel.Node;
import com.fenbeno.model.DomainModel.Stream;
import com.fenbeno.model.NodeSupport;
import com.fenbeno.model.StreamSupport;
import com.fenbeno.model.Style;
import com.fenbeno.model.Subtype;
import com.fenbeno.util.Strings;
import com.lanlenex.bind.Bind;
import com.lanlenex.bind.Binding;
import com.lanlenex.bind.Validate;
import com.lanlenex.datastore.Datastore;
import com.lanlenex.datastore.DatastoreException;
import com.lanlenex.json.Document;
import com.lanlenex.json.JsonArray;
import com.lanlenex.json.JsonObject;
import com.lanlenex.json.parser.JsonParser;
import com.lanlenex.util.Charsets;
import com.lanlenex.util.TimeSpan;
import com.lanlenex.view.MultiSpinner;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class MapquestDirectionsFragment extends DirectionsFragment {
    /**
     * Created in onAttach and set to null in onDetach, so it only holds a value while the fragment
     * is attached.
     */
    private HttpClientHolder httpClientHolder;

    /**
     * Optional binding to the route_type view; its selected position indexes route_type_codes when
     * the request is built.
     */
    @Bind(L.RouteType.class)
    @Validate(required = false)
    Spinner routeTypeSpinner;

    /**
     * Optional binding to the avoids view; its checked items are shown joined in the collapsed
     * spinner and sent as the request's avoid list.
     */
    @Bind(L.Avoids.class)
    @Validate(required = false)
    MultiSpinner avoidsSpinner;

    /**
     * The task started by the latest onNodesReady call; onStopClicked stops it.
     */
    private RouteTask routeTask;

    public MapquestDirectionsFragment() {
        super(R.layout.create_mapquest_fragment);
    }

    /**
     * Each call starts a new request with the given nodes and replaces routeTask, so a stop click
     * reaches only the newest task.
     */
    @Override
    protected void onNodesReady(final List __nodes) {
        super.onNodesReady(__nodes);
        routeTask = new RouteTask(getActivity(), __nodes, this);
        Tasks.execute(routeTask);
    }

    @Override
    public void onAttach(final Activity __activity) {
        // The holder is created before super.onAttach, so it already exists when a RouteTask is
        // built and copies it.
        httpClientHolder = new HttpClientHolder(__activity);
        super.onAttach(__activity);
    }

    @Override
    public View onCreateView(final LayoutInflater __inflater, final ViewGroup __container,
                             final Bundle __savedInstanceState) {
        final View view = super.onCreateView(__inflater, __container, __savedInstanceState);

        {
            // Drop-down rows use a two-line layout: the name from route_type_names and the
            // description at the same position in route_type_descriptions. Both arrays, and
            // route_type_codes, must keep the same order and length.
            final ArrayAdapter<String> _routeTypeNames = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
                    getResources().getStringArray(R.array.route_type_names)) {
                @Override
                public View getDropDownView(final int __position, final View __convertView, final ViewGroup __parent) {
                    // A fresh row is inflated on every call and __convertView is ignored, so rows
                    // are never reused.
                    final View __view2 = LayoutInflater.from(getActivity()).inflate(R.layout.simple_dropdown_item2, __parent, false);
                    final TextView text1 = (TextView)__view2.findViewById(android.R.id.text1);
                    final TextView text2 = (TextView)__view2.findViewById(android.R.id.text2);
                    text1.setText(getResources().getStringArray(R.array.route_type_names)[__position]);
                    text2.setText(getResources().getStringArray(R.array.route_type_descriptions)[__position]);
                    return __view2;
                }
            };
            routeTypeSpinner.setAdapter(_routeTypeNames);
        }
        {
            // Same two-line drop-down pattern as the route-type adapter, with route_avoid_names
            // paired by position with route_avoid_descriptions.
            final ArrayAdapter<String> _routeAvoidNames = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
                    getResources().getStringArray(R.array.route_avoid_names)) {

                @Override
                public View getDropDownView(final int __position, final View __convertView, final ViewGroup __parent) {
                    final View __view2 = LayoutInflater.from(getActivity()).inflate(R.layout.simple_dropdown_item2, __parent, false);
                    final TextView text1 = (TextView)__view2.findViewById(android.R.id.text1);
                    final TextView text2 = (TextView)__view2.findViewById(android.R.id.text2);
                    text1.setText(getResources().getStringArray(R.array.route_avoid_names)[__position]);
                    text2.setText(getResources().getStringArray(R.array.route_avoid_descriptions)[__position]);
                    return __view2;
                }

                @Override
                public View getView(final int __position, final View __convertView, final ViewGroup __parent) {
                    // The collapsed view ignores __position and shows every checked item at once.
                    // For example, if two items are checked it shows "A, B"; if none are checked
                    // it shows none_text.
                    final TextView view2 = (TextView)LayoutInflater.from(getActivity()).inflate(
                            android.R.layout.simple_spinner_item, __parent, false);
                    if (avoidsSpinner.getChecked().size() > 0) {
                        view2.setText(Strings.join(", ", avoidsSpinner.getChecked()));
                    } else {
                        view2.setText(R.string.none_text);
                    }
                    return view2;
                }
            };
            avoidsSpinner.setAdapter(_routeAvoidNames);
        }
        return view;
    }

    @Override
    public void onDetach() {
        // Releases the HTTP client; a running task keeps its own reference to the holder, so a
        // request it has not yet issued fails instead of reading a cleared field.
        httpClientHolder.shutdown();
        httpClientHolder = null;
        super.onDetach();
    }

    /**
     * Runs the base stop handling first, then stops the task built in onNodesReady.
     */
    @Override
    protected void onStopClicked() {
        super.onStopClicked();
        routeTask.stop();
    }

    /**
     * Binding ids for the two spinners: RouteType points at route_type and Avoids at avoids.
     */
    private interface L extends Latches {

        class RouteType extends Binding {
            public RouteType() {
                id(R.id.route_type);
            }
        }

        class Avoids extends Binding {
            public Avoids() {
                id(R.id.avoids);
            }
        }
    }

    /**
     * Runs the whole request on the task's worker. It uses step for each location and maneuver,
     * and setProgress for the parse and decode phases. Results reach the fragment through onError,
     * onFinished and onSuccess.
     */
    private class RouteTask extends ProgressTask {

        private List<Node> nodes;

        private static final String LINE_BREAK = "<br/>";

        /**
         * Stays null unless a route was built, so onSuccess can tell "no route found" apart from a
         * created route.
         */
        private SelectionListener selectionListener;

        private final Context context;

        /**
         * Copied from the fragment at construction; computeRoute uses this copy rather than the
         * fragment field, which onDetach clears.
         */
        private final HttpClientHolder clientHolder;

        private final String[] routeTypeCodes;

        RouteTask(final Context __context, final List<Node> __nodes, final TaskListener __callback) {
            super(__context, __callback, null);
            nodes = __nodes;
            context = __context;
            clientHolder = MapquestDirectionsFragment.this.httpClientHolder;
            routeTypeCodes = __context.getResources().getStringArray(R.array.route_type_codes);
        }

        /**
         * Reuses the fragment's target stream when there is one, so a route can be rebuilt into an
         * existing stream. Only a newly created route gets __name.
         */
        private Stream getOrCreateRoute(final Datastore __ds, final String __name)
                    throws DatastoreException {
            Stream route = MapquestDirectionsFragment.this.getTargetStream();
            if (route == null) {
                route = StreamSupport.newRoute(__ds);
                route.setName(__name);
            }
            return route;
        }

        /**
         * Appends one entry of the form {"latLng":{"lat":..,"lng":..}} and advances the progress
         * by one step per node.
         */
        protected void addLocation(final Node __node, final JsonArray __locations) {
            final JsonObject location = new JsonObject();
            final JsonObject latLng = new JsonObject();
            latLng.put("lat", __node.getLat());
            latLng.put("lng", __node.getLng());
            location.put("latLng", latLng);
            __locations.add(location);
            step();
        }

        protected void addLocations(final JsonArray __locations)
                        throws DatastoreException {
            for (final Node node : nodes) {
                addLocation(node, __locations);
            }
        }

        /**
         * Shared between computeRoute and the onError/onFinished callbacks, so either callback can
         * abort the request that is in flight.
         */
        HttpPost httpPost;

        @Override
        protected void onError(final CharSequence __errorMessage) {
            if (httpPost != null) {
                httpPost.abort();
            }
            MapquestDirectionsFragment.this.showError(__errorMessage);
        }

        protected void computeRoute(final Void __v)
                        throws Exception {
            // At least two nodes are required, since a route needs a start and an end.
            MapquestDirectionsFragment.this.requireNodes(nodes, 2, Integer.MAX_VALUE);
            final Datastore ds = DataAccess.getDatastore();
            final JsonObject data = new JsonObject();
            final JsonArray locations = new JsonArray();
            data.put("locations", locations);
            addLocations(locations);
            final JsonObject options = new JsonObject();
            data.put("options", options);
            options.put("ambiguities", "ignore");
            options.put("shapeFormat", "cmp");
            options.put("generalize", "10");
            options.put("unit", "k");
            // The spinner position indexes the parallel code array; for example, position 1 sends
            // route_type_codes[1].
            String routeTypeCode = routeTypeCodes
                    [routeTypeSpinner.getSelectedItemPosition()];
            options.put("routeType", routeTypeCode);
            final JsonArray avoids = new JsonArray();
            // The same values shown in the collapsed avoid view are wrapped as JSON documents and
            // sent as-is.
            for (final Object chk : avoidsSpinner.getChecked()) {
                avoids.add(Document.of(chk));
            }
            options.put("avoids", avoids);
            String languageTag = Locale.getDefault().toString();
            final List<String> languageTags = MapQuest.Directions.Locales.SUPPORTED;
            // Unsupported locale: use a supported one of the same language, else en_US
            if (!languageTags.contains(languageTag)) {
                // Example: a default locale "fr_CA" that is not in the list gives language "fr".
                // The loop then takes the first supported tag whose part before '_' is "fr", or
                // the whole tag if it has no '_'. A tag with no underscore, such as "fr", skips
                // the search and falls through to en_US.
                int underscore = languageTag.indexOf('_');
                if (underscore > 0) {
                    String language = languageTag.substring(0, underscore);
                    String bestMatch = null;
                    for (String langTag : languageTags) {
                        underscore = langTag.indexOf('_');
                        String lang = underscore > 0 ? langTag.substring(0, underscore) : langTag;
                        if (language.equals(lang)) {
                            bestMatch = langTag;
                            break;
                        }
                    }
                    languageTag = bestMatch;
                } else {
                    languageTag = null;
                }
                if (languageTag == null) {
                    languageTag = "en_US";
                }
            }
            options.put("locale", languageTag);
            HttpClient httpClient = clientHolder.getClient();
            httpPost = new HttpPost(
                    "https://open.mapquestapi.com/directions/v1/route?key=YOUR_MAPQUEST_API_KEY&inFormat=json&outFormat=json");
            // The body is the JSON text {"locations":[...],"options":{...}} encoded as UTF-8.
            httpPost.setEntity(new StringEntity(data.toString(), "UTF-8"));
            final HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            // The finally block consumes the entity on every path, so the connection is released
            // even after an HTTP error or a parse failure.
            try {
                if (response.getStatusLine().getStatusCode() == 200) {
                    final InputStream input = entity.getContent();
                    try {
                        setMessage(R.string.loading_message);
                        setProgress(-1, 0);
                        JsonObject root = JsonParser.parse(new InputStreamReader(input, Charsets.DEFAULT)).asObject();
                        setMessage(R.string.processing_message);
                        setProgress(-2, 0);
                        JsonObject info = root.get("info").asObject();
                        int statusCode = info.get("statuscode").asInt();
                        // A statuscode of 0 means the route is usable; any other value sends the
                        // joined info messages to onError.
                        if (statusCode == 0) {
                            JsonObject route = root.get("route").asObject();
                            String shapePoints = route.get("shape").asObject().get("shapePoints").asString();
                            String routeName = getRouteName();
                            final Stream routeStream = getOrCreateRoute(ds, routeName);
                            StringBuilder desc = new StringBuilder();
                            final DranoRia app = DranoRia.getInstance();
                            final FormatterSet formatterSet = new FormatterSet();
                            {
                                // With unit "k", the distance is scaled by 1000 before formatting;
                                // for example, 12.5 becomes 12500.
                                float dtot = 1000f * route.get("distance").asFloat();
                                app.getFormatter().formatDistance(formatterSet, dtot);
                                desc.append(app.getString(R.string.total_distance, formatterSet));
                                desc.append(LINE_BREAK);
                            }
                            formatterSet.clear();
                            {
                                // The time is scaled by 1000 and truncated to a long; for example,
                                // 95.5 becomes 95500.
                                TimeSpan ttot = new TimeSpan((long)(route.get("time").asFloat() * 1000));
                                app.getFormatter().formatDuration(formatterSet, ttot);
                                desc.append(app.getString(R.string.total_driving_time, formatterSet));
                                desc.append(LINE_BREAK);
                            }
                            for (Document msg : (Iterable<Document>) info.get("messages").asArray()) {
                                desc.append(msg.asString());
                                desc.append(LINE_BREAK);
                            }
                            desc.append(info.get("copyright").asObject().get("text").asString());
                            final String description = desc.toString();
                            // An existing stream description is kept; the route element below
                            // always gets the new text.
                            if (!routeStream.hasDescription()) {
                                routeStream.setDescription(desc.toString());
                            }
                            // The edits below locate the sequence element, the route under it and
                            // the polyline under the route. They also store the request options.
                            // commit runs in finally, so these edits are kept even if decoding or
                            // turn creation throws.
                            Style.Editor style = routeStream.getStyleObj().edit();
                            try {
                                final String sequenceId = style.findElement("type", "sequence", true);
                                style.put("routeOptions", options);
                                final String routeId = style.findChild(sequenceId, "type", "route", true);
                                selectionListener = SelectionListener.create(routeStream, routeId);
                                final String lsid = style.findChild(routeId, "type", "polyline", true);
                                style.setName(routeId, routeName);
                                style.setDescription(routeId, description);
                                final int _routePointCount = shapePoints.length();
                                // Each decoded point becomes a node appended to the polyline after
                                // the previous point, with last null for the first point. Its rank
                                // is the point's position, and it is stored right away.
                                MapQuest.decodeShape(shapePoints, 5.0d, new MapQuest.ShapeCallback() {
                                    Location last = null;

                                    @Override
                                    public void onPoint(
                                            final double __lat,
                                            final double __lng,
                                            final int __pos) throws DatastoreException {
                                        final Location _next = new Location("file");
                                        _next.setLatitude(__lat);
                                        _next.setLongitude(__lng);
                                        final Node node = routeStream
                                                .append(_next, last, lsid);
                                        node.setRank(__pos);
                                        ds.put(node);
                                        last = _next;
                                        // The total is twice the length of the encoded shape
                                        // string, leaving the second half of the bar for the
                                        // maneuvers.
                                        setProgress(__pos, _routePointCount * 2);
                                    }

                                    @Override
                                    public boolean isAborted() {
                                        return false;
                                    }
                                });
                                routeStream.save();

                                /**
                                 * Turn-by-turn
                                 */
                                final JsonArray legs = route.get("legs").asArray();
                                int posIndex = 0;
                                // Stopping is checked only between legs, so a leg that has started
                                // always finishes adding its turns.
                                for (int legIdx = 0; legIdx < legs.size() && !isStopped(); ++legIdx) {
                                    final JsonObject leg = legs.get(legIdx).asObject();

                                    final JsonArray maneuvers = leg.get("maneuvers").asArray();
                                    // posIndex is not reset per leg, so turn ranks run on across
                                    // legs. For example, a first leg with 3 maneuvers uses ranks 0
                                    // to 2, and the next leg starts at 3.
                                    for (int manIdx = 0, manCount = maneuvers.size(); manIdx < manCount; ++manIdx, ++posIndex) {
                                        final JsonObject manObj = maneuvers.get(manIdx).asObject();
                                        final String narrative = manObj.get("narrative").asString();
                                        final JsonObject startPoint = manObj.get("startPoint").asObject();
                                        // Each turn node is placed at the maneuver's start point.
                                        // It carries the narrative as its name, the TURN subtype,
                                        // the "turn" tag and no time, and is saved before being
                                        // inserted under the route element.
                                        final Node turn = NodeSupport.newNode(
                                                startPoint.get("lat").asFloat(),
                                                startPoint.get("lng").asFloat());
                                        turn.setName(narrative);
                                        turn.getStyleObj().edit().setSubtype(Subtype.TURN).commit();
                                        turn.removeTime();
                                        turn.setTag("turn");
                                        turn.setRank(posIndex);
                                        turn.save();
                                        routeStream.insert(turn, routeId);
                                        step();
                                        // Fills the second half of the bar for each leg. With 10
                                        // maneuvers, index 0 reports 10/20 and index 9 reports
                                        // 19/20.
                                        setProgress(manCount + manIdx, manCount * 2);
                                    }
                                }
                            } finally {
                                style.commit();
                            }
                        }
                        else {
                            final JsonArray messages = info.get("messages").asArray();
                            final StringBuilder message = new StringBuilder();
                            for (final Document msg : (Iterable<Document>) messages) {
                                message.append(msg.asString());
                                // Error text is joined with newlines, unlike the LINE_BREAK markup
                                // used for the description.
                                message.append("\n");
                            }
                            onError(message.toString());
                        }
                    } finally {
                        input.close();
                    }
                }
                else {
                    // For a non-200 status, the reason phrase is shown and no route is created, so
                    // selectionListener stays null.
                    onError(response.getStatusLine().getReasonPhrase());
                }
            } finally {
                entity.consumeContent();
            }
        }


        /**
         * Forwards the task's argument to computeRoute, which ignores it.
         */
        @Override
        protected void doWork(final Object __result)
                        throws Exception {
            computeRoute((Void) __result);
        }

        @Override
        protected void onFinished() {
            // Marks the bar complete. If the task was stopped, it also aborts any request still
            // open, shows the cancel message and resets the fragment before the base handling
            // runs.
            setProgress(1, 1);
            if (isStopped()) {
                if (httpPost != null) {
                    httpPost.abort();
                }
                MapquestDirectionsFragment.this.showMessage(R.string.cancelled_text);
                MapquestDirectionsFragment.this.reset();
            }
            super.onFinished();
        }

        /**
         * onRouteCreated is called on both paths; when no route was built, it receives null.
         */
        @Override
        protected void onSuccess() {
            if (selectionListener == null) {
                MapquestDirectionsFragment.this.showMessage(R.string.no_route_found);
            } else {
                try {
                    selectionListener.getStream().save();
                } catch (final DatastoreException _e) {
                    DranoRia.reportError(_e);
                }
                dismiss();
            }
            MapquestDirectionsFragment.this.onRouteCreated(selectionListener);
        }

        protected String getRouteName() {
            // Names the route after the last node using the to_prefix format; requireNodes has
            // already ensured the list is not empty.
            return context.getString(R.string.to_prefix,
                    nodes.get(nodes.size() - 1).getSafeName());
        }
    }

}
