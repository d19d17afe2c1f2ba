/*
 * Builds a tree of atoms in an in-memory container, writes it with Encoder to a temporary file,
 * decodes that file into a second in-memory container and checks what comes back. MemoryContainer
 * hands out refs from a counter and keeps each parent's children in append order, so the tests can
 * find decoded atoms by index or by name. In every test the output stream is closed by
 * try-with-resources before Decoder reads the file.
 */
package com.fenbeno.pmf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenbeno.coord.tuples.CoordinateType;
import com.fenbeno.coord.tuples.ProjectedPoint;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * A tree written by Encoder reads back through Decoder with the same atoms, names and values
 * (a waypoint with its position).
 */
public class EncoderDecoderTest {

    /**
     * TemporaryFolder gives each test its own directory, removed after the test, so every test can
     * create "test.pmf" without clashing with another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Atoms in memory, each with the list of its children.
     */
    static class MemoryContainer implements MutableContainer {
        /**
         * Holds every atom by its ref, including the root Folder the constructor stores under
         * AtomRef.ROOT.
         */
        private final HashMap<AtomRef, Atom> atoms = new HashMap<>();
        /**
         * Child refs per parent in append order; a parent with no children has no entry at all.
         */
        private final HashMap<AtomRef, List<AtomRef>> children = new HashMap<>();
        /**
         * Starts at 1 and goes up by one on each append, so refs within one container are never
         * reused.
         */
        private long nextId = 1;

        /**
         * Seeds a root Folder so that get(AtomRef.ROOT) returns a parent for the first append.
         */
        MemoryContainer() {
            final Folder root = new Folder();
            root.setRef(AtomRef.ROOT);
            atoms.put(AtomRef.ROOT, root);
        }

        @Override
        public AtomRef append(Atom parent, Atom child) {
            // The ref is set on the child before it is stored, so the child can itself be passed
            // as a parent to a later append, as the map and tile are in roundTrip.
            final AtomRef ref = AtomRef.of(this, nextId++);
            child.setRef(ref);
            atoms.put(ref, child);
            // Keyed by the parent's ref, so the parent must already have a ref set, either from an
            // earlier append or from the constructor.
            children.computeIfAbsent(parent.getRef(), k -> new ArrayList<>()).add(ref);
            return ref;
        }

        @Override
        public Atom get(AtomRef ref) {
            return atoms.get(ref);
        }

        @Override
        public Collection<AtomRef> getChildren(AtomRef ref) {
            final List<AtomRef> list = children.get(ref);
            // A parent with no entry yields a new empty list; when an entry exists, the internal
            // list itself is returned.
            return list == null ? new ArrayList<AtomRef>() : list;
        }

        @Override
        public AtomRef getChild(AtomRef ref, String name) {
            for (AtomRef child : getChildren(ref)) {
                // Calling equals on the wanted name keeps atoms with a null name, such as an
                // unnamed Text, from throwing. The first match in append order wins; with no match
                // the result is UNDEFINED.
                if (name.equals(get(child).getName())) {
                    return child;
                }
            }
            return AtomRef.UNDEFINED;
        }

        @Override
        public AtomRef getChild(AtomRef ref, int index) {
            // Indexes in append order; an index past the end, or any index on a parent with no
            // children, throws IndexOutOfBoundsException.
            return new ArrayList<>(getChildren(ref)).get(index);
        }

        @Override
        public void accept(AtomRef ref, Visitor v) throws IOException {
            get(ref).accept(v);
        }
    }

    @Test
    public void roundTrip() throws Exception {
        final MemoryContainer source = new MemoryContainer();
        final Atom root = source.get(AtomRef.ROOT);
        final Folder folder = new Folder();
        folder.setName("maps");
        source.append(root, folder);
        // The asserts below read these values back as north 52.6, east 13.5, south 52.4 and west
        // 13.3.
        final Map map = new Map(new Segment(52.6f, 13.5f, 52.4f, 13.3f));
        map.setName("berlin");
        source.append(folder, map);
        final Tile tile = new Tile(new Area(new Segment(52.6f, 13.5f, 52.4f, 13.3f)), "png");
        source.append(map, tile);
        final ByteStream bytes = new ByteStream();
        bytes.setData(new byte[]{1, 2, 3, 4, 5});
        source.append(tile, bytes);
        // Appended after the folder, so it is expected as the second top-level child. It is left
        // unnamed, and the decoded copy must also have a null name.
        source.append(root, new Text("hello"));
        final Waypoint hut = new Waypoint(new ProjectedPoint(CoordinateType.geocentric, 389922, 5819902));
        hut.setName("hut");
        source.append(folder, hut);

        final File file = tmp.newFile("test.pmf");
        try (OutputStream out = new FileOutputStream(file)) {
            new Encoder().encode(out, source);
        }

        final MemoryContainer target = new MemoryContainer();
        new Decoder().decode(file, AtomRef.ROOT, target);

        final List<AtomRef> top = new ArrayList<>(target.getChildren(AtomRef.ROOT));
        // Exactly two top-level children, in the order they were appended: the folder first, then
        // the text.
        assertEquals(2, top.size());
        final Atom readFolder = target.get(top.get(0));
        assertEquals(Type.FOLDER, readFolder.getType());
        assertEquals("maps", readFolder.getName());
        final Text readText = (Text) target.get(top.get(1));
        assertEquals("hello", readText.getValue());
        assertNull(readText.getName());

        final Map readMap = (Map) target.get(target.getChild(readFolder.getRef(), "berlin"));
        // Map bounds are compared exactly, with a tolerance of 0, while the tile bounds below
        // allow 1e-5.
        assertEquals(52.6f, readMap.getBounds().getNorth(), 0f);
        assertEquals(13.3f, readMap.getBounds().getWest(), 0f);

        final Tile readTile = (Tile) target.get(target.getChild(readMap.getRef(), 0));
        assertEquals("png", readTile.getFormat());
        assertEquals(13.5f, readTile.getBounds().getBounds().getEast(), 1e-5f);
        assertEquals(52.4f, readTile.getBounds().getBounds().getSouth(), 1e-5f);

        // The waypoint must still hold a ProjectedPoint after decoding, or the cast fails.
        final ProjectedPoint readHut = (ProjectedPoint) ((Waypoint) target.get(target.getChild(readFolder.getRef(), "hut"))).getLocation();
        assertEquals(389922, readHut.getEasting(), 0);
        assertEquals(5819902, readHut.getNorthing(), 0);

        final ByteStream readBytes = (ByteStream) target.get(target.getChild(readTile.getRef(), 0));
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, readBytes.getData());
    }

    @Test
    public void waypointKeepsCentimetres() throws Exception {
        final MemoryContainer source = new MemoryContainer();
        // Fractional metres must survive encoding to within 1e-6, not only whole numbers.
        final Waypoint hut = new Waypoint(new ProjectedPoint(CoordinateType.geocentric, 389922.37, 5819902.63));
        hut.setName("hut");
        source.append(source.get(AtomRef.ROOT), hut);

        final File file = tmp.newFile("test.pmf");
        try (OutputStream out = new FileOutputStream(file)) {
            new Encoder().encode(out, source);
        }
        final MemoryContainer target = new MemoryContainer();
        new Decoder().decode(file, AtomRef.ROOT, target);

        final ProjectedPoint readHut = (ProjectedPoint) ((Waypoint) target.get(target.getChild(AtomRef.ROOT, "hut"))).getLocation();
        assertEquals(389922.37, readHut.getEasting(), 1e-6);
        assertEquals(5819902.63, readHut.getNorthing(), 1e-6);
    }

    @Test
    public void emptyStreamReadsBack() throws Exception {
        final MemoryContainer source = new MemoryContainer();
        final ByteStream bytes = new ByteStream();
        // A zero-length array; assertArrayEquals fails if the decoded data is null, so it must
        // come back as an empty array.
        bytes.setData(new byte[0]);
        source.append(source.get(AtomRef.ROOT), bytes);

        final File file = tmp.newFile("test.pmf");
        try (OutputStream out = new FileOutputStream(file)) {
            new Encoder().encode(out, source);
        }
        final MemoryContainer target = new MemoryContainer();
        new Decoder().decode(file, AtomRef.ROOT, target);

        final ByteStream readBytes = (ByteStream) target.get(target.getChild(AtomRef.ROOT, 0));
        assertArrayEquals(new byte[0], readBytes.getData());
    }

    @Test
    public void decodesUnderGivenRoot() throws Exception {
        final MemoryContainer source = new MemoryContainer();
        source.append(source.get(AtomRef.ROOT), new Text("hello"));

        final File file = tmp.newFile("test.pmf");
        try (OutputStream out = new FileOutputStream(file)) {
            new Encoder().encode(out, source);
        }
        final MemoryContainer target = new MemoryContainer();
        // Decoding under this folder should put the decoded Text there, leaving the target root
        // with only the folder as its child, as checked below.
        final AtomRef imports = target.append(target.get(AtomRef.ROOT), new Folder());
        new Decoder().decode(file, imports, target);

        assertEquals(1, target.getChildren(AtomRef.ROOT).size());
        assertEquals("hello", ((Text) target.get(target.getChild(imports, 0))).getValue());
    }
}
