/*
 * The base type for the rows of a stream's category tree. Static factories choose a subclass: the
 * stream's own category picks it for the root, and the style's "type" picks it for a child.
 * forStream walks the style depth-first into a flat list of nodes that each carry a depth.
 * Subclasses supply their default card types and build a RowData for display. The base class
 * handles descriptions, names, the card configuration stored in the style, equality by stream key
 * and category, and URIs.
 */
package com.dranoria.streams;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;

import androidx.annotation.NonNull;

import com.dranoria.DatastoreManager;
import com.fenbeno.model.DomainModel.Node;
import com.fenbeno.model.DomainModel.Stream;
import com.fenbeno.model.Style;
import com.fenbeno.model.UriProvider;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonString;
import com.lanlenex.util.ActionIntents;
import com.lanlenex.util.GpsLog;
import com.lanlenex.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class StreamNode implements UriProvider {

    public abstract CardType[] elementTypes();

    public abstract RowData buildRow(Context context) throws DataUnavailableException;

    protected final Stream stream;
    protected String category;

    private final int depth;

    /**
     * The display values of one row: icon resource, optional tint, name, description, length and
     * element count.
     */
    public static class RowData {
        private final int tint;
        public final int icon;
        public final String name;
        public final CharSequence description;
        public final float length;
        public final int count;

        protected RowData(int icon, int tint, String name, CharSequence description, float length, int count) {
            this.icon = icon;
            this.tint = tint;
            this.name = name;
            this.description = description;
            this.length = length;
            this.count = count;
        }

        public Drawable loadIcon(Context context) {
            // Loaded with the context's theme; the call fails if icon is not a valid drawable
            // resource.
            Drawable normal = context.getResources().getDrawable(icon, context.getTheme());
            if (tint != 0) {
                // mutate() gives this drawable its own state, so the colour filter does not
                // recolour other users of the same resource.
                normal = normal.mutate();
                // The multiply value keeps alpha but zeroes RGB, and the add value then sets it,
                // so every pixel takes the tint's colour and keeps its own alpha.
                normal.setColorFilter(new LightingColorFilter(0xff000000, tint));
            }
            return normal;
        }
    }

    /**
     * Creates a node for the given category of a stream at the given nesting depth.
     */
    protected StreamNode(Stream stream, String category, int depth) {
        this.stream = stream;
        this.category = category;
        this.depth = depth;
    }

    /**
     * Pre-order walk: the node is added before its children, each one level deeper. A root with
     * children A and B, where A has child A1, yields root(0), A(1), A1(2), B(1).
     */
    public static void collectInto(List<StreamNode> nodes, Stream stream, String category, Style style, int depth)
            throws DataUnavailableException {
        final StreamNode node = createNode(stream, style, category, depth);
        nodes.add(node);

        final int childCount = style.getCategoryCount(category);
        for (int i = 0; i < childCount; i++) {
            collectInto(nodes, stream, style.getCategoryId(category, i), style, depth + 1);
        }

    }

    public static StreamNode fromUri(Uri uri) throws DataUnavailableException {
        final Stream stream = DatastoreManager.fromUri(uri, Stream.class);
        if (stream != null) {
            // The URI fragment names the category, and a URI without one addresses the root; a
            // stream the datastore cannot resolve yields null.
            final String fragment = uri.getFragment();
            final String category = fragment != null ? fragment : Style.ROOT_ID;
            final Style style = stream.getStyleObj();
            return createNode(stream, style, category, 0);
        }
        else {
            return null;
        }
    }

    public static Collection<StreamNode> forStream(Stream stream) throws DataUnavailableException {
        final Style style = stream.getStyleObj();
        final List<StreamNode> nodes = new ArrayList<>();
        // When the style has no categories, only the root node is listed and the style walk is
        // skipped.
        if (style.getRootCategoryCount() == 0) {
            // Without categories only the root node is listed
            nodes.add(StreamNode.rootOf(stream));
        }
        else {
            collectInto(nodes, stream, Style.ROOT_ID, style, 0);
        }
        return nodes;
    }

    public static Intent newListIntent(Context context) {
        return new StreamListIntentFactory().newIntent(context);
    }

    public static StreamNode rootOf(Stream stream) throws DataUnavailableException {
        return nodeFor(stream, Style.ROOT_ID);
    }

    @NonNull
    private static StreamNode createNode(@NonNull Stream stream, Style style, String category, int depth) {
        final StreamNode node;
        // The root node's class follows the stream's own category, with "mixed", "route", "track"
        // and "map" mapped to their classes and anything else to SequenceStream.
        if (category == Style.ROOT_ID) {
            final String categoryName = stream.getCategory();
            if ("mixed".equals(categoryName)) {
                node = new MixedStream(stream, category, depth);
            }
            else if ("route".equals(categoryName)) {
                node = new RouteStream(stream, category, depth);
            }
            else if ("track".equals(categoryName)) {
                node = new TrackStream(stream, category, depth);
            }
            else if ("map".equals(categoryName)) {
                node = new MapStream(stream, category, depth);
            }
            else {
                node = new SequenceStream(stream, category, depth);
            }
        }
        else {
            // Child nodes are chosen by the style's "type" of the category, and the ".assets" id
            // is only checked after every type test fails, so an ".assets" category with one of
            // the known types gets that type's node.
            final String type = style.getType(category);
            if ("route".equals(type)) {
                node = new RouteStyleNode(stream, category, depth);
            }
            else if ("track".equals(type)) {
                node = new TrackStyleNode(stream, category, depth);
            }
            else if ("polygon".equals(type)) {
                node = new PolygonStream(stream, category, depth);
            }
            else if ("polyline".equals(type)) {
                node = new PolylineStream(stream, category, depth);
            }
            else if ("trash".equals(type)) {
                node = new TrashNode(stream, category, depth);
            }
            else if (".assets".equals(category)) {
                node = new AssetsNode(stream, category, depth);
            }
            else {
                node = new SequenceStream(stream, category, depth);
            }
        }
        return node;
    }

    public static StreamNode nodeFor(Stream stream, String category) {
        final Style style = stream.getStyleObj();
        return createNode(stream, style, category, 0);
    }

    public Cursor queryElements() throws DataUnavailableException {
        return stream.elements(category);
    }

    protected CharSequence describe(Style style, String fallback) {
        // A "description" in the style wins. Without one, the root uses the stream's HTML
        // description if it has one, else the bare fallback. Other categories get the fallback
        // with the id, so fallback "route" and category "c7" give "route [c7]".
        CharSequence description = style.getStringOr(category, "description", null);
        if (description == null) {
            description = fallback;
            if (category == Style.ROOT_ID) {
                if (stream.hasDescription()) {
                    description = Html.fromHtml(stream.getDescription());
                }
            }
            else {
                description = (fallback + " [" + category + "]");
            }
        }
        return description;
    }

    /**
     * Any "name" in the style wins; otherwise the root uses the stream's name and other categories
     * use the given string resource.
     */
    protected String resolveName(Style style, Context context, int defaultNameId) {
        final String fallback;
        if (category == Style.ROOT_ID) {
            fallback = stream.getName();
        }
        else {
            fallback = context.getString(defaultNameId);
        }
        return style.getStringOr(category, "name", fallback);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof StreamNode) {
            final StreamNode other = (StreamNode) o;
            // Two nodes are equal when they have the same stream key and category; depth is
            // ignored, and hashCode combines the same two values.
            return ObjectUtils.equal(other.stream.getKey(), stream.getKey()) &&
                    ObjectUtils.equal(other.category, category);
        }
        else {
            return false;
        }
    }

    private JsonElement cardsConfig() {
        final Style style = stream.getStyleObj();
        return style.getValue(category, "cards");
    }

    /**
     * Reads the list of known card types of this category.
     *
     * @return an ordered list of cards for display.
     */
    public List<CardType> cardTypes() {
        final List<CardType> cardTypeList = new ArrayList<>();
        final JsonElement cardsConfig = cardsConfig();
        // A "cards" array in the style gives the exact ordered list; without one, the subclass's
        // elementTypes() defaults are used.
        if (cardsConfig.isArray()) {
            final JsonArray cardsArray = cardsConfig.asArray();
            for (int i = 0; i < cardsArray.count(); i++) {
                cardTypeList.add(CardType.fromJson(cardsArray.get(i)));
            }
        }
        else {
            cardTypeList.addAll(Arrays.asList(elementTypes()));
        }
        return cardTypeList;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public Uri getUri() {
        return DatastoreManager.sliceUri(this);
    }

    @Override
    public int hashCode() {
        return stream.getKey().hashCode() ^ category.hashCode();
    }

    public void insert(Node element) throws DataUnavailableException {
        stream.insert(element, category);
    }

    public int getDepth() {
        return depth;
    }

    public Intent viewIntent(Context context) {
        return ActionIntents.intentFor(context, ViewStreamActivity.class)
                .setData(getUri());
    }

    public Stream getStream() {
        return stream;
    }

    public void removeCard(CardType cardType) {
        // The list is rebuilt from cardTypes(), so removing a card from the defaults first writes
        // out every remaining default, and afterwards the style's array governs.
        final List<CardType> cardTypeList = cardTypes();
        cardTypeList.remove(cardType);
        final JsonArray array = new JsonArray();
        for (int i = 0; i < cardTypeList.size(); i++) {
            array.add(JsonString.fromString(cardTypeList.get(i).getKey()));
        }

        final Style.StyleEditor editor = stream.getStyleObj().edit();
        try {
            // commit runs in finally, so the editor is closed even if setAttribute throws.
            editor.setAttribute(category, "cards", array);
        }
        finally {
            editor.commit();
        }
        try {
            // A failed save is only logged, so the style change stays in memory and the caller is
            // not told of the failure.
            stream.save();
        }
        catch (DataUnavailableException e) {
            GpsLog.errorWithTrace("Failed to save stream", e);
        }
    }

    @Override
    public String toString() {
        return getUri().toString() + ", depth=" + depth;
    }
}
