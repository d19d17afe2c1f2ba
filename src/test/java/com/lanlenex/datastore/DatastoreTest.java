/*
 * Runs the Datastore that DatastoreManager provides under Robolectric: creating, inserting,
 * loading by id, uri and raw SQL, saving, removing, transactions and the rules for uri lookup.
 * setUp binds services, then requests the lazily created application, then fetches the datastore
 * before each test. Change notifications reach a StreamObserver listener only after the main
 * looper is idled, so the test advances it before checking.
 */
package com.lanlenex.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.StreamObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * With LazyApplication ON, the application is created only when first requested, which setUp does
 * after AppHost.bindServices.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DatastoreTest {

    private Datastore ds;

    @Before
    public void setUp() {
        AppHost.bindServices();
        RuntimeEnvironment.getApplication();
        ds = DatastoreManager.requireDatastore();
    }

    @Test
    public void storesQueriesUpdatesDeletesAndNotifies() throws Exception {
        // updates collects each child scope the listener sees; changed collects the URIs nested
        // one level below those scopes.
        List<StreamObserver.Scope> updates = new ArrayList<>();
        List<Uri> changed = new ArrayList<>();
        // The registry is set to RESUMED in the initializer and never changed afterwards.
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);
            { registry.setCurrentState(Lifecycle.State.RESUMED); }
            @Override public Lifecycle getLifecycle() { return registry; }
        };
        // Walks two levels: each child URI of the reported scope, then each URI under that child.
        StreamObserver.INSTANCE.observe(owner, new StreamObserver.Listener((l, scope) -> {
            for (Uri streamUri : scope.getChildUris()) {
                StreamObserver.Scope child = scope.findChild(streamUri);
                changed.addAll(child.getChildUris());
                updates.add(child);
            }
            // The listener is a Kotlin function type, so it must return kotlin.Unit.
            return kotlin.Unit.INSTANCE;
        }));

        DomainModel.Stream stream = ds.createEntity(DomainModel.Stream.class);
        stream.setName("walk");
        ds.insert(stream);
        DomainModel.Node node = ds.createEntity(DomainModel.Node.class);
        node.setName("oak");
        node.setLatitude(47.5f);
        node.setLongitude(8.25f);
        // Inserting through the stream links the node to it; the loaded node's getStream() must
        // equal the stream's id.
        stream.insert(node);
        assertTrue(node.getKey().getId() > 0);

        Uri uri = node.getUri();
        assertEquals("entity://Node/" + node.getKey().getId(), uri.toString());
        DomainModel.Node loaded = DatastoreManager.fromUri(uri, DomainModel.Node.class);
        assertEquals("oak", loaded.getName());
        assertEquals(47.5f, loaded.getLat(), 0);
        assertEquals(stream.getKey().getId(), loaded.getStream());

        // The stream id is concatenated into the SQL, while the name is bound to "?" as "oak".
        // Try-with-resources closes the query and its cursor.
        try (EntityQuery<DomainModel.Node> q = ds.queryClass(
                new RawSql("select _id from Node where stream=" + stream.getKey().getId() + " and name=?", "oak"),
                DomainModel.Node.class)) {
            Cursor cursor = q.getCursor();
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            // Maps the row the cursor is on, so moveToFirst must have succeeded first.
            DomainModel.Node row = ds.toEntity(cursor);
            assertEquals(node.getKey(), row.getKey());
        }

        loaded.setName("beech");
        loaded.save();
        assertEquals("beech", DatastoreManager.get(node.getKey().getId(), DomainModel.Node.class).getName());
        // The renamed node still counts as the stream's only element.
        assertEquals(1, stream.countElements(null));

        // Advances the main looper by 3 seconds so that queued change notifications reach the
        // listener before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(changed.contains(uri));

        loaded.remove();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // The most recent update must flag the removed node's URI with FLAG_REMOVE.
        assertTrue(updates.get(updates.size() - 1).isFlagged(uri, StreamObserver.Scope.FLAG_REMOVE));
        assertEquals(0, stream.countElements(null));
        assertThrows(EntityNotFoundException.class, () -> ds.getEntity(node.getKey()));
    }

    @Test
    public void transactionKeepsOnlyCommittedChanges() throws Exception {
        DomainModel.Node dropped = ds.createEntity(DomainModel.Node.class);
        Transaction tx = ds.beginTransaction();
        ds.put(dropped);
        // After the rollback, the node put inside the transaction cannot be found.
        tx.rollback();
        assertThrows(EntityNotFoundException.class, () -> ds.getEntity(dropped.getKey()));

        DomainModel.Node kept = ds.createEntity(DomainModel.Node.class);
        tx = ds.beginTransaction();
        ds.put(kept);
        tx.commit();
        // On the commit path, end() follows commit(); the rollback path above calls no end().
        tx.end();
        assertEquals(kept.getKey(), ds.getEntity(kept.getKey()).getKey());
        // Inserting an entity that is already stored throws DatastoreException.
        assertThrows(DatastoreException.class, () -> ds.insert(kept));
    }

    @Test
    public void uriLookupRules() throws Exception {
        DomainModel.Stream stream = ds.createEntity(DomainModel.Stream.class);
        stream.setName("s");
        ds.put(stream);
        DomainModel.Node node = ds.createEntity(DomainModel.Node.class);
        ds.put(node);
        // A node query also finds the stream, as the stream's own kind.
        try (EntityQuery<DomainModel.Node> q = ds.queryClass(new RawSql("select _id from Node where _id="
                + stream.getKey().getId()), DomainModel.Node.class)) {
            assertTrue(q.getSingle() instanceof DomainModel.Stream);
        }
        try (EntityQuery<DomainModel.Node> q = ds.queryClass(Query.ALL_IDS, DomainModel.Node.class)) {
            // ALL_IDS returns at least the stream and the node, so getSingle throws
            // TooManyResultsException.
            assertThrows(TooManyResultsException.class, q::getSingle);
        }
        // A scheme other than "entity" yields null rather than an error.
        assertEquals(null, DatastoreManager.fromUri(Uri.parse("http://Node/" + node.getKey().getId()),
                DomainModel.Node.class));
        // A name in place of the id is looked up as a setting holding the id.
        com.fenbeno.model.SettingSupport.setValue(ds, "home", (int) node.getKey().getId());
        assertEquals(node.getKey(), DatastoreManager.fromUri(Uri.parse("entity://Node/home"),
                DomainModel.Node.class).getKey());
        // A name that matches no setting yields null.
        assertEquals(null, DatastoreManager.fromUri(Uri.parse("entity://Node/away"), DomainModel.Node.class));
        // The URI finds the node, but asking for StreamNode throws ClassCastException instead of
        // returning null.
        assertThrows(ClassCastException.class, () -> DatastoreManager.fromUri(node.getUri(),
                com.dranoria.streams.StreamNode.class));
        // A null intent throws NullPointerException.
        assertThrows(NullPointerException.class, () -> DatastoreManager.fromIntent(null, DomainModel.Node.class));
    }
}
