/*
 * Rebuilds an atom tree from a zip archive in the Encoder layout by reading its root.json and
 * appending each described child, depth first, to a MutableContainer under a given parent ref. For
 * each JSON child object it creates an Atom from the "type" and "name" fields, lets the inner
 * PropertyDeserializer fill type-specific fields, appends it, then recurses into that object's own
 * children. The scope stack holds the JSON object whose children are being read, pushed and popped
 * around each level. ByteStream bytes are not read here but bound to the open zip file for later
 * reading.
 */
package com.fenbeno.pmf;

import com.fenbeno.coord.tuples.ProjectedPoint;
import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonElement;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Decoder {

    private MutableContainer container;
    private ZipFile zipFile;
    private Stack<JsonObject> scope = new Stack<JsonObject>();

    public Decoder() {
    }

    public void decode(final File file, final AtomRef root, final MutableContainer container) throws IOException, InstantiationException, IllegalAccessException {
        this.container = container;
        // On success the zip file is left open because ByteStream sources read from it lazily.
        zipFile = new ZipFile(file);
        // The archive root's children are appended under the given root.
        boolean parsed = false;
        try {
            parseAtomFile(Encoder.ROOT, root);
            parsed = true;
        } finally {
            if (!parsed) {
                zipFile.close();
            }
        }
    }

    private void parseAtomFile(
            final String name,
            final AtomRef ref
    ) throws IOException, InstantiationException, IllegalAccessException {
        final ZipEntry zipEntry = zipFile.getEntry(name);
        final InputStream ins = zipFile.getInputStream(zipEntry);
        final JsonObject obj;
        try {
            obj = JsonElement.parse(new InputStreamReader(ins)).asObject();
        } finally {
            // The entry stream is closed once the JSON is parsed; only the in-memory tree is used
            // afterward.
            ins.close();
        }
        accept(container.get(ref), obj);
    }

    private void accept(final Atom at, final JsonObject obj) throws IOException {
        scope.push(obj);
        readChildren(at);
        scope.pop();
    }

    private Atom newAtom(final JsonObject obj) throws IOException {
        // Type.valueOf throws IllegalArgumentException for a name with no matching constant.
        final Type type = Type.valueOf(obj.get("type").asString());
        final Atom at;
        try {
            at = type.create();
        } catch (InstantiationException e) {
            throw new IOException(e);
        } catch (IllegalAccessException e) {
            throw new IOException(e);
        }
        at.setName(obj.get("name").asString());
        return at;
    }

    private JsonObject readChildren(final Atom at) throws IOException {
        final JsonObject o = scope.peek();
        // A missing "children" key counts as an empty array, so leaf objects end the recursion.
        final JsonArray children = o.getOr("children", JsonArray.EMPTY).asArray();
        for (final JsonElement v : children) {
            final JsonObject ch = v.asObject();
            final Atom child = newAtom(ch);
            final PropertyDeserializer des = new PropertyDeserializer(ch);
            // Properties are set before the atom is appended, and recursion continues on the atom
            // the container returns for the new ref.
            child.accept(des);
            final AtomRef newChild = container.append(at, child);
            accept(container.get(newChild), ch);
        }
        return o;
    }

    private class PropertyDeserializer implements Visitor {

        private JsonObject o;

        public PropertyDeserializer(final JsonObject obj) {
            o = obj;
        }

        public void visit(Folder folder) throws IOException {

        }

        public void visit(Text text) throws IOException {
            text.setValue(o.get("value").asString());
        }

        public void visit(Map map) throws IOException {
            final JsonElement bounds = o.get("bounds");
            map.setBounds(Segment.parseJson(bounds));
        }

        public void visit(Tile tile) throws IOException {
            tile.setBounds(Area.parseJson(o.get("bounds").asArray()));
            tile.setFormat(o.get("format").asString());
        }

        public void visit(Waypoint point) throws IOException {
            final JsonElement loc = o.get("loc");
            // A JSON null location leaves the waypoint without one.
            point.setLocation(loc.isNull() ? null : ProjectedPoint.fromJson(loc));
        }

        public void visit(final ByteStream stream) throws IOException {
            final String name = o.get("data").asString();
            // The entry name points into the same zip file, which must stay open until the bytes
            // are read.
            stream.setSource(zipFile, name);
        }
    }

}
