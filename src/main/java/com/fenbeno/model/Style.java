/*
 * Wraps a JSON style object whose root may nest sub-categories under a categories array, each
 * sub-category carrying an id. On construction every category is indexed in a map from id to its
 * parent id and JSON, with the root under a null id. Readers look categories up there and return
 * caller defaults when a key is absent. Changes go through a StyleEditor from edit(), which
 * mutates the shared JSON and map directly, tracks whether anything changed, and on commit hands
 * the serialized root to onCommit. An editor must be committed exactly once: a second commit
 * throws, and finalizing an uncommitted editor throws.
 */
package com.fenbeno.model;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Pair;

import com.dranoria.DranoRia;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.gl.ThemeColor;
import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.util.ObjectUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Provides access to the entries in the style JSON object and keeps a map of all of its
 * categories.
 */
public class Style {

    private static final String ID_KEY = "id";

    private static final String CATEGORIES_KEY = "categories";

    /**
     * The root category is keyed by null, and code compares against it with == as well as equals.
     */
    public static final String ROOT_ID = null;

    /**
     * Sentinel returned by the search methods when no category matches; callers compare it by
     * reference, which holds because this same instance is what gets returned.
     */
    public static final String INVALID_ID = "INVALID";

    public static final String TYPE_SEQUENCE = "sequence";

    public static final String TYPE_ROUTE = "route";

    public static final String TYPE_TRACK = "track";

    private final JsonObject root;

    /**
     * Maps each category id to a pair of its parent id and its JSON; the root maps to a null
     * parent.
     */
    private final Map<String, Pair<String, JsonObject>> categories;

    public Style() {
        this(new JsonObject());
    }


    /**
     * Category-scoped readers and editors resolve their ref through here, so an unknown id throws
     * IllegalArgumentException with the whole style in the message.
     */
    private JsonObject requireCategory(String ref) {
        Pair<String, JsonObject> category = categories.get(ref);
        if (category == null) {
            throw new IllegalArgumentException("No such category: " + ref + " in "
                    + root.toString());
        }
        return category.second;
    }

    /**
     * Walks the tree depth-first, indexing each sub-category under its parent's id; running it
     * again on an already registered subtree just overwrites the same entries.
     */
    private void registerCategory(JsonObject category, String parent) {
        JsonElement idValue = category.get(ID_KEY);
        String ref;
        if (idValue.isNull()) {
            // The root category has no id and is registered by the constructor
            ref = ROOT_ID;
        } else {
            ref = idValue.asString();
            categories.put(ref, new Pair<>(parent, category));
        }
        JsonElement subCategoriesValue = category.get(CATEGORIES_KEY);
        if (!subCategoriesValue.isNull()) {
            JsonArray subCategories = subCategoriesValue.asArray();
            for (int i = 0; i < subCategories.size(); ++i) {
                JsonObject subCategory = subCategories.get(i).asObject();
                registerCategory(subCategory, ref);
            }
        }
    }

    /**
     * Depth-first search that returns the id of the first category, in array order, whose key
     * equals the wrapped value, or INVALID_ID. Each category is tested before its children.
     */
    private String findCategoryId(JsonObject category, String key, Object value) {
        JsonElement valueJson = JsonElement.wrap(value);
        if (category.containsKey(key) && category.get(key).equals(valueJson)) {
            return category.get(ID_KEY).asString();
        }
        JsonElement subCategoriesValue = category.get(CATEGORIES_KEY);
        if (subCategoriesValue.isNull()) {
            return INVALID_ID;
        } else {
            JsonArray subCategories = subCategoriesValue.asArray();
            for (int i = 0; i < subCategories.size(); ++i) {
                String id =
                        findCategoryId(subCategories.get(i).asObject(), key, value);
                if (id != INVALID_ID) {
                    return id;
                }
            }
            return INVALID_ID;
        }
    }

    public int getInt(String ref, String key, int optValue) {
        JsonObject category = requireCategory(ref);
        if (category.containsKey(key)) {
            return category.get(key).asInt();
        }
        return optValue;

    }

    public JsonElement getMaps() {
        return getRootAttribute("maps");
    }

    public String getName(String ref) {
        return getValue(ref, "name").asString();
    }

    public Set<String> getKeys(String ref) {
        return requireCategory(ref).keySet();
    }

    /**
     * Unlike requireCategory, the message omits the JSON. The root and its direct children both
     * yield null, since the root's own parent and its id are both null.
     */
    public String getParentId(String ref) {
        Pair<String, JsonObject> category = categories.get(ref);
        if (category == null) {
            throw new IllegalArgumentException("No such category: " + ref);
        }
        return category.first;
    }

    public String getString(String key, String optValue) {
        return getStringOr(ROOT_ID, key, optValue);
    }

    public String getStringOr(String ref, String key, String optValue) {
        JsonObject category = requireCategory(ref);
        if (category.containsKey(key)) {
            return category.get(key).asString();
        }
        return optValue;
    }

    /**
     * Resolves the colour by walking up the tree. An explicit strokeColor wins; otherwise a route
     * or track type gives the theme colour, the root gives black, and any other category defers to
     * its parent. Example: a child without either attribute under a track-typed root ends on the
     * track colour.
     */
    public int getStrokeColor(String category) {
        for (;;) {
            JsonElement e = getValue(category, "strokeColor");
            if (!e.isNull()) {
                return e.asInt();
            }
            String type = getType(category);
            if (TYPE_ROUTE.equals(type)) {
                return ThemeColor.routeColor.getColor();
            } else if (TYPE_TRACK.equals(type)) {
                return ThemeColor.trackColor.getColor();
            } else if (category == ROOT_ID) {
                return Color.BLACK;
            } else {
                category = getParentId(category);
            }
        }
    }

    /**
     * Same walk as getStrokeColor: an explicit strokeWidth first, then 12 for routes, 8 for tracks
     * and 8 at the root.
     */
    public float getStrokeWidth(String category) {
        for (;;) {
            JsonElement e = getValue(category, "strokeWidth");
            if (!e.isNull()) {
                return e.asFloat();
            }
            String type = getType(category);
            if (TYPE_ROUTE.equals(type)) {
                return 12f;
            } else if (TYPE_TRACK.equals(type)) {
                return 8;
            } else if (category == ROOT_ID) {
                return 8;
            } else {
                category = getParentId(category);
            }
        }
    }

    public String getType(String category) {
        return getStringOr(category, "type", null);
    }

    public String getUrl() {
        return getString("url", null);
    }

    public JsonElement getRootAttribute(String key) {
        return getValue(ROOT_ID, key);
    }

    public JsonElement getValue(String ref, String key) {
        return requireCategory(ref).get(key);
    }

    public boolean exists(String ref) {
        Pair<String, JsonObject> category = categories.get(ref);
        return category != null;
    }

    public boolean hasColor(String ref) {
        return hasAttribute(ref, "color");
    }

    /**
     * True for either a stock icon id or a binary tag; a url on its own does not count.
     */
    public boolean hasIcon() {
        return getIconId() != null || getIconTag() != null;
    }

    public boolean hasMaps() {
        return hasRootAttribute("maps");
    }

    public boolean hasName(String ref) {
        return hasAttribute(ref, "name");
    }

    public boolean hasStrokeColor(String ref) {
        return hasAttribute(ref, "strokeColor");
    }

    public boolean hasStrokeWidth(String ref) {
        return hasAttribute(ref, "strokeWidth");
    }

    public boolean hasRootAttribute(String key) {
        return hasAttribute(ROOT_ID, key);
    }

    public boolean hasAttribute(String ref, String key) {
        return requireCategory(ref).containsKey(key);
    }

    /**
     * Walks parent links starting from parentRef and returns true when ref is one of its proper
     * ancestors. Example: with root, child a and grandchild b, inheritsFrom("a", "b") and
     * inheritsFrom(null, "b") are true, and inheritsFrom("b", "b") is false; an unknown parentRef
     * gives false.
     */
    public boolean inheritsFrom(String ref, String parentRef) {
        do {
            Pair<String, JsonObject> parentCategory = categories.get(parentRef);
            if (parentCategory == null) {
                return false;
            }

            parentRef = parentCategory.first;
            if (ObjectUtils.equal(parentRef, ref)) {
                return true;
            }
        } while (parentRef != null);

        return false;
    }

    public boolean isOrInherits(String ref, String parentRef) {
        return ObjectUtils.equal(ref, parentRef) || inheritsFrom(ref, parentRef);
    }

    public boolean isRootEmpty() {
        return requireCategory(ROOT_ID).isEmpty();
    }

    public boolean isExpanded(boolean optValue) {
        return getRootBoolean("expanded", optValue);
    }


    /**
     * Hook for subclasses to persist the style; commit passes null when the root is empty and
     * otherwise the root serialized as JSON.
     */
    protected void onCommit(String serialization) {
        // No action
    }

    /**
     * EDITING until the first change, DIRTY after it, and COMMITTED once commit has run; nothing
     * leaves COMMITTED.
     */
    private enum State {
        EDITING,
        DIRTY,
        COMMITTED,
    }

    public StyleEditor edit() {
        return new StyleEditor();
    }


    public final class StyleEditor {

        private State state = State.EDITING;

        /**
         * A stack frame captured at construction, reported by finalize to locate editors that were
         * never committed.
         */
        private final StackTraceElement creationSite;

        private StyleEditor() {
            Throwable t = new Exception();
            t.fillInStackTrace();
            creationSite = t.getStackTrace()[3];
        }

        /**
         * Called after each change; once the editor is committed, any further change throws.
         */
        private void markDirty() {
            if (state == State.COMMITTED) {
                throw new IllegalStateException("Attempt to change commited style");
            }
            state = State.DIRTY;
        }

        public StyleEditor setName(String category, String name) {
            return setAttribute(category, "name", name);
        }

        /**
         * Detaches the category with its subtree, then reattaches the same JSON under newParent;
         * registerCategory re-indexes the descendants that removeCategory dropped from the map.
         */
        public void moveCategory(String category, String newParent) {
            JsonObject json = lookupCategory(Style.this, category);
            removeCategory(category);
            addCategoryWith(newParent, category, json);
            registerCategory(json, newParent);
        }

        public StyleEditor setStrokeColor(String category, Integer color) {
            setAttribute(category, "strokeColor", color);
            return this;
        }

        public StyleEditor setStrokeWidth(String category, Float width) {
            setAttribute(category, "strokeWidth", width);
            return this;
        }

        public StyleEditor setType(String value) {
            return setAttribute(ROOT_ID, "type", value);
        }

        public StyleEditor setTypeFor(String category, String value) {
            return setAttribute(category, "type", value);
        }

        public StyleEditor setUrl(String value) {
            return setAttribute(ROOT_ID, "url", value);
        }

        public StyleEditor setUrlPattern(String value) {
            return setAttribute(ROOT_ID, "urlPattern", value);
        }

        public StyleEditor setRootAttribute(String key, Object value) {
            return setAttribute(ROOT_ID, key, value);
        }

        /**
         * A null value removes the key instead of storing a JSON null, which is how the icon
         * setters clear fields.
         */
        public StyleEditor setAttribute(String category, String key, Object value) {
            JsonObject json = lookupCategory(Style.this, category);
            if (value == null) {
                json.remove(key);
            } else {
                json.putValue(key, value);
            }
            markDirty();
            return this;
        }

        public Style getStyle() {
            return Style.this;
        }

        public StyleEditor copyFrom(Style source) {
            merge(ROOT_ID, source);
            return this;
        }

        /**
         * Copies the top-level entries of source's root into the target category, overwriting any
         * shared keys, then re-registers the target so a copied categories array becomes indexed.
         * An empty source changes nothing and does not mark the editor dirty.
         */
        public StyleEditor merge(String category, Style source) {
            JsonObject target = lookupCategory(Style.this, category);

            if (!getRoot(source).isEmpty()) {
                for (Map.Entry<String, JsonElement> e : getRoot(source).entrySet()) {
                    target.put(e.getKey(), e.getValue());
                }
                registerCategory(target, getParentId(category));
                markDirty();
            }
            return this;
        }

        public void addCategory(String parentCategory, String category) {
            addCategoryWith(parentCategory, category, new JsonObject());
        }

        /**
         * Creates the parent's categories array on first use and records the id in the map before
         * appending the JSON; an id that already exists is overwritten in the map without a check.
         */
        public void addCategoryWith(String parentCategory, String category,
                                    JsonObject json) {
            JsonObject parent = lookupCategory(Style.this, parentCategory);

            JsonElement categoriesValue = parent.get(CATEGORIES_KEY);
            if (categoriesValue.isNull()) {
                categoriesValue = new JsonArray();
                parent.put(CATEGORIES_KEY, categoriesValue);
            }
            JsonArray categories = categoriesValue.asArray();
            categoryMap(Style.this).put(category, new Pair<>(parentCategory, json));
            json.putValue(ID_KEY, category);
            categories.add(json);

            markDirty();
        }

        /**
         * Finds a free hex id by starting from the uptime in milliseconds modulo 1000 and counting
         * up. Example: an uptime of 123456 gives 456, id 1c8; if that id is taken, 1c9 is tried
         * next.
         */
        public String addNewCategory(String parentCategory) {
            int start = (int)(SystemClock.uptimeMillis() % 1000);
            for (; ; ) {
                String ref = Integer.toHexString(start);
                if (!categoryMap(Style.this).containsKey(ref)) {
                    addCategory(parentCategory, ref);
                    return ref;
                }
                start++;
            }
        }

        /**
         * Returns true only when some change was made; an unchanged editor still becomes
         * committed, and a second call throws.
         */
        public boolean commit() {
            if (state == State.COMMITTED) {
                throw new IllegalStateException("Already commited");
            }
            boolean retvalue = false;
            if (state == State.DIRTY) {
                retvalue = true;
                if (getRoot(Style.this).isEmpty()) {
                    onCommit(null);
                } else {
                    onCommit(getRoot(Style.this).toString());
                }
            }
            state = State.COMMITTED;
            return retvalue;
        }

        @Override
        protected void finalize() throws Throwable {
            if (state != State.COMMITTED) {
                throw new IllegalStateException("Finalizing uncommited style in state: " + state
                        + ":\n" + Style.this.toString() +
                        "\n\nallocated at: " + creationSite);
            }
            super.finalize();
        }

        public String putRootOrNew(String key, Object value, boolean add) {
            return putOrCreate(ROOT_ID, key, value, add);
        }

        /**
         * Writes the value into the category itself only if add is true and the key is not yet set
         * there; otherwise a new child category holds it. Example: putRootOrNew("type",
         * TYPE_TRACK, true) on a style without a type sets it on the root and returns null, while
         * with a type already present it creates a child and returns the child's id.
         */
        public String putOrCreate(String category, String key, Object value, boolean add) {
            String ref = category;
            if (hasAttribute(ref, key) || !add) {
                ref = addNewCategory(category);
            }
            setAttribute(ref, key, value);
            return ref;
        }

        public String setTrackDevice(Context context) {
            String deviceId = DranoRia.getInstance().getDeviceId();
            String category = putRootOrNew("type", Style.TYPE_TRACK, true);
            setAttribute(category, "device", deviceId);
            return category;
        }

        public String putRootValue(String key, Object value, boolean add) {
            return putValue(ROOT_ID, key, value, add);
        }

        /**
         * Reuses any category in the subtree that already holds key equal to value, and only
         * otherwise defers to putOrCreate.
         */
        public String putValue(String category, String key, Object value, boolean add) {
            String ref = findCategory(category, key, value);
            if (ref == Style.INVALID_ID) {
                return putOrCreate(category, key, value, add);
            }
            return ref;
        }

        public boolean isCommitted() {
            return state == State.COMMITTED;
        }

        /**
         * Removes the category's JSON from its parent's array, drops it and all its descendants
         * from the map, and deletes the parent's categories key once it is empty. If the parent
         * has no categories array, nothing happens and the editor is not marked dirty.
         */
        public void removeCategory(String ref) {
            if (ref == ROOT_ID) {
                throw new IllegalArgumentException("Cannot remove root category");
            }
            String parentRef = getParentId(ref);
            JsonObject parent = lookupCategory(Style.this, parentRef);
            JsonElement categoriesValue = parent.get(CATEGORIES_KEY);
            if (!categoriesValue.isNull()) {
                JsonArray categoriesJson = categoriesValue.asArray();
                categoriesJson.remove(lookupCategory(Style.this, ref));
                unregisterSubCategories(lookupCategory(Style.this, ref));
                categoryMap(Style.this).remove(ref);
                if (categoriesJson.isEmpty()) {
                    parent.remove(CATEGORIES_KEY);
                }
                markDirty();
            }
        }

        private void unregisterSubCategories(JsonObject category) {
            JsonElement subCategoriesValue = category.get(CATEGORIES_KEY);
            if (!subCategoriesValue.isNull()) {
                JsonArray subCategories = subCategoriesValue.asArray();
                for (int i = 0; i < subCategories.size(); ++i) {
                    JsonObject subCategory = subCategories.get(i).asObject();
                    categoryMap(Style.this).remove(subCategory.get(ID_KEY).asString());
                    unregisterSubCategories(subCategory);
                }
            }
        }

        public StyleEditor clearIcon() {
            setRootAttribute("iconId", null);
            setRootAttribute("iconTag", null);
            setRootAttribute("url", null);
            setIconScale(null);
            setHotspotX(null);
            setHotspotY(null);
            return this;
        }


        public StyleEditor setColor(String ref, Integer color) {
            setAttribute(ref, "color", color);
            return this;
        }

        public StyleEditor setDescription(String ref, String description) {
            return setAttribute(ref, "description", description);
        }

        public StyleEditor setDevice(String ref, String deviceId) {
            return setAttribute(ref, "device", deviceId);
        }

        public StyleEditor setExpanded(String ref, boolean expended) {
            return setAttribute(ref, "expanded", expended);
        }

        /**
         * Stored as the Dimension's string form, which getDimension reads back through
         * Dimension.parse.
         */
        public StyleEditor setHotspotX(Dimension x) {
            setRootAttribute("hotspotX", x == null ? null : x.toString());
            return this;
        }

        public StyleEditor setHotspotY(Dimension y) {
            setRootAttribute("hotspotY", y == null ? null : y.toString());
            return this;
        }

        public StyleEditor setIcon(StockIconDef icon) {
            return setIconId(icon.getId());
        }

        /**
         * Update the icon reference in the style.
         * @param id The new value.
         * @return The editor.
         */
        public StyleEditor setIconId(String id) {
            setRootAttribute("iconId", id);
            setRootAttribute("iconTag", null);
            setRootAttribute("url", null);
            setIconScale(null);
            setHotspotX(null);
            setHotspotY(null);
            return this;
        }

        public StyleEditor setIconScale(Float scale) {
            setRootAttribute("iconScale", scale);
            return this;
        }

        /**
         * Each icon setter clears the other two icon sources and resets scale and hotspots, so at
         * most one of iconId, iconTag and url is left set by them.
         */
        public StyleEditor setIconTag(String tag) {
            setRootAttribute("iconId", null);
            setRootAttribute("iconTag", tag);
            setRootAttribute("url", null);
            setIconScale(null);
            setHotspotX(null);
            setHotspotY(null);
            return this;
        }

        public StyleEditor setUrlOnly(String url) {
            setRootAttribute("url", url);
            setRootAttribute("iconId", null);
            setRootAttribute("iconTag", null);
            setIconScale(null);
            setHotspotX(null);
            setHotspotY(null);
            return this;
        }

    }


    public String findRootCategory(String key, Object value) {
        return findCategory(ROOT_ID, key, value);
    }

    public String findCategory(String parent, String key, Object value) {
        return findCategoryId(requireCategory(parent), key, value);
    }

    /**
     * Returns the id of the first category whose device attribute equals this device's id, or
     * INVALID_ID if none does.
     */
    public String getDeviceId(Context context) {
        return findRootCategory("device",
                DranoRia.getInstance().getDeviceId());
    }

    public boolean getBoolean(String category, String key, boolean optValue) {
        JsonObject data = requireCategory(category);
        if (data.containsKey(key)) {
            return data.get(key).booleanValue();
        }
        return optValue;
    }

    public boolean getRootBoolean(String key, boolean optValue) {
        return getBoolean(ROOT_ID, key, optValue);
    }

    public int getRootCategoryCount() {
        return getCategoryCount(ROOT_ID);
    }

    public int getCategoryCount(String category) {
        JsonElement categories = requireCategory(category).get(CATEGORIES_KEY);
        if (categories.isNull()) {
            return 0;
        }
        return categories.asArray().size();
    }

    public String getRootCategoryId(int index) {
        return getCategoryId(ROOT_ID, index);
    }

    public String getCategoryId(String parent, int index) {
        JsonArray categories = requireCategory(parent).get(CATEGORIES_KEY).asArray();
        return categories.get(index).asObject().get(ID_KEY).asString();
    }

    public int getColor(String category) {
        return getValue(category, "color").asInt();
    }

    public String getDevice(String category) {
        return getStringOr(category, "device", null);
    }

    /**
     * Reads root attributes only; a missing key gives optValue.
     */
    public Dimension getDimension(String key, Dimension optValue) {
        String value = getString(key, null);
        if (value == null) {
            return optValue;
        }
        return Dimension.parse(value);
    }

    public float getRootFloat(String key, float optValue) {
        return getFloat(ROOT_ID, key, optValue);
    }

    public float getFloat(String category, String key, float optValue) {
        JsonObject data = requireCategory(category);
        if (data.containsKey(key)) {
            return data.get(key).asFloat();
        }
        return optValue;
    }

    public Dimension getHotspotX(Dimension optValue) {
        return getDimension("hotspotX", optValue);
    }

    @Override
    public String toString() {
        return getRoot(this).toString();
    }

    public Dimension getHotspotY(Dimension optValue) {
        return getDimension("hotspotY", optValue);
    }

    /**
     * Only stock icons referenced by iconId are loaded; a style with just an iconTag or url yields
     * null.
     */
    public MapIcon getIcon() throws DataUnavailableException {
        String id = getIconId();
        if (id == null) {
            return null;
        }
        return StockIconDef.findById(id).loadIcon(DranoRia.getInstance());
    }

    public String getIconId() {
        return getString("iconId", null);
    }

    public float getIconScale() {
        return getRootFloat("iconScale", 1.0f);
    }

    public String getIconTag() {
        return getString("iconTag", null);
    }

    public int getRootInt(String key, int optValue) {
        return getInt(ROOT_ID, key, optValue);
    }


    /**
     * The root has no id, so registerCategory does not index it; it is put into the map by hand
     * first, with a null parent.
     */
    Style(JsonObject root) {
        this.root = root;
        this.categories = new HashMap<>();
        this.categories.put(ROOT_ID, new Pair<String, JsonObject>(null, root));
        registerCategory(root, ROOT_ID);
    }

    /**
     * Answer the map from each category id to its parent id and its data.
     */
    static Map categoryMap(Style style) {
        return style.categories;
    }

    /**
     * Permit access to the root JSON object of this style.
     */
    static JsonObject getRoot(Style style) {
        return style.root;
    }

    /**
     * Answer the data of the given category.
     */
    static JsonObject lookupCategory(Style style, String category) {
        return style.requireCategory(category);
    }

}
