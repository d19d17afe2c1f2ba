/*
 * Writes the atom tree reachable from AtomRef.ROOT into a zip archive: each ByteStream's bytes as
 * its own numbered entry, and the whole tree as JSON in a root.json entry written last. As a
 * Visitor, each visit builds a JSON object with that atom's properties and adds it to the children
 * array on top of the scopes stack, and writeAtom then adds type, name and any children, pushing a
 * new array for them. The root atom itself gets only type, name and children.
 */
package com.fenbeno.pmf;

import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonString;
import com.lanlenex.jsonite.JsonValueSupplier;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Encoder implements Visitor {

    public static final String ROOT = "root.json";

    private Container container;
    /**
     * Numbering continues across encode calls on the same Encoder, giving entry names "0.data",
     * "1.data" and so on.
     */
    private int nextIndex;
    private Stack<JsonArray> scopes;
    private ZipOutputStream zipStream;

    public Encoder() {
    }

    private String generateName() {
        return String.valueOf(nextIndex++) + ".data";
    }

    public void encode(final OutputStream stream, final Container container) throws IOException {
        this.container = container;
        zipStream = new ZipOutputStream(stream);
        scopes = new Stack<JsonArray>();
        final Atom rootAtom = container.get(AtomRef.ROOT);
        final JsonObject root = new JsonObject();
        try {
            writeAtom(rootAtom, root);
            // Every push in writeAtom is matched by a pop, so a non-empty stack after the walk
            // means the traversal left a scope open.
            if (scopes.size() != 0) {
                throw new IOException("Unbalanced scoped");
            }
            zipStream.putNextEntry(new ZipEntry(ROOT));
            final Writer w = new OutputStreamWriter(zipStream);
            w.write(root.toString());
            // Flushing pushes buffered characters into the zip entry before the finally block
            // closes the zip stream, which also closes the caller's stream.
            w.flush();
        } finally {
            zipStream.close();
        }
    }

    private JsonElement toJson(final JsonValueSupplier json) {
        return json == null ? null : json.toValue();
    }

    private void writeAtom(final Atom at, final JsonObject obj) throws IOException {
        obj.put("type", JsonString.of(at.getType().name()));
        final String name = at.getName();
        if (name != null) {
            obj.put("name", JsonString.of(name));
        }
        final Collection<AtomRef> children = container.getChildren(at.getRef());
        if (!children.isEmpty()) {
            final JsonArray array = new JsonArray();
            obj.put("children", array);
            scopes.push(array);
            for (final AtomRef child : children) {
                container.get(child).accept(this);
            }
            scopes.pop();
        }
    }

    private void visitChildren(final Atom at, final JsonObject obj) throws IOException {
        // The object joins its parent's array before writeAtom fills in type and name; since it is
        // added by reference, those later fields still appear in the output.
        scopes.peek().add(obj);
        writeAtom(at, obj);
    }

    public void visit(final Folder folder) throws IOException {
        visitChildren(folder, new JsonObject());
    }

    public void visit(final Text text) throws IOException {
        final JsonObject o = new JsonObject();
        o.putValue("value", text.getValue());
        visitChildren(text, o);
    }

    public void visit(final Map map) throws IOException {
        final JsonObject o = new JsonObject();
        o.put("bounds", toJson(map.getBounds()));
        visitChildren(map, o);
    }

    public void visit(final Tile tile) throws IOException {
        final JsonObject o = new JsonObject();
        o.put("bounds", toJson(tile.getBounds()));
        o.putValue("format", tile.getFormat());
        visitChildren(tile, o);
    }

    public void visit(final Waypoint point) throws IOException {
        final JsonObject o = new JsonObject();
        o.put("loc", toJson(point.getLocation()));
        visitChildren(point, o);
    }

    public void visit(final ByteStream stream) throws IOException {
        final String name = generateName();
        final JsonObject o = new JsonObject();
        o.putValue("data", name);
        zipStream.putNextEntry(new ZipEntry(name));
        final byte[] data = stream.getData();
        zipStream.write(data);
        // The entry is closed before children are visited, because the zip stream takes one entry
        // at a time and a nested ByteStream opens its own.
        zipStream.closeEntry();
        visitChildren(stream, o);
    }

}
