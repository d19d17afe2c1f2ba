/*
 * Checks each value of the geocoder preference: choose stores it, GeocoderFactory.create reads it,
 * and the tests then search for addresses or name nodes through the geocoder it returns. For
 * mapquest a local server answers both forward and reverse lookups. For android, the platform
 * Geocoder held inside the app's geocoder is fed an address, or shadowed so that every reverse
 * lookup throws. Node lookups finish asynchronously, so awaitName and the toast check poll through
 * AppHost.waitFor before asserting.
 */
package com.dranoria.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dranoria.AppHost;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.preference.PreferenceManager;

import com.fenbeno.geo.Rectangle;
import com.fenbeno.model.DomainModel.Node;
import com.mapquestapi.open.MapQuestApiServer;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Address to position and back through each choice of the "geocoder" preference. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GeocoderFactoryTest {
    private Context context;

    @Before
    public void setUp() {
        RouteTestSupport.startApp();
        context = RuntimeEnvironment.getApplication();
    }

    private void choose(String geocoder) {
        // commit stores the choice synchronously before the next create reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("geocoder", geocoder).commit();
    }

    /** Waits until the node's lookup has named it. */
    private static void awaitName(Node node, String name) throws InterruptedException {
        AppHost.waitFor(() -> Objects.equals(node.getName(), name));
        // If waitFor returns without a match, this assert reports the expected and the actual
        // name.
        assertEquals(name, node.getName());
    }

    @Test
    public void mapquestSearchesAndNamesNodes() throws Exception {
        try (MapQuestApiServer server = new MapQuestApiServer()) {
            choose("mapquest");
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(MapQuestService.BASE_URL_KEY, server.base()).commit();
            Geocoder2 geocoder = GeocoderFactory.create(context);
            List<Address> found = geocoder.geocode("Marktgasse Bern", 5, null);
            assertEquals(1, found.size());
            assertEquals(46.94818, found.get(0).getLatitude(), 1e-6);
            assertEquals("3011", found.get(0).getPostalCode());
            // Outside the box: dropped.
            assertTrue(geocoder.geocode("Marktgasse Bern", 5, new Rectangle(48f, 9f, 47f, 8f)).isEmpty());

            Node node = RouteTestSupport.node("near Zurich", 47.37, 8.54);
            // geocode starts the lookup and returns; the description then lists each address part
            // followed by <br/>.
            node.geocode();
            awaitName(node, "Bahnhofstrasse 1");
            assertEquals("Bahnhofstrasse 1<br/>Zurich 8001<br/>Zurich<br/>ZH<br/>CH<br/>", node.getDescription());
        }
    }

    @Test
    public void androidNamesNodesFromPlatformGeocoder() throws Exception {
        choose("android");
        Address address = new Address(Locale.ENGLISH);
        address.setAddressLine(0, "Marktgasse 10");
        address.setAddressLine(1, "3011 Bern");
        Geocoder2 geocoder = GeocoderFactory.create(context);
        // Robolectric's Geocoder answers per instance: the one the app's geocoder holds.
        Geocoder platform = ReflectionHelpers.getField(geocoder, "geocoder");
        // The field is read reflectively by its name "geocoder", so renaming that field breaks
        // this line.
        shadowOf(platform).setFromLocation(List.of(address));
        Node node = RouteTestSupport.node("near Bern", 46.948, 7.444);
        // The node is passed as its own AddressListener; the cast fails if Node stops implementing
        // that interface.
        geocoder.lookupAddress(node, (Geocoder2.AddressListener) node);
        awaitName(node, "Marktgasse 10");
        // Two address lines give two parts, each ending in <br/>.
        assertEquals("Marktgasse 10<br/>3011 Bern<br/>", node.getDescription());
    }

    /** A platform geocoder whose service can't be reached. */
    @Implements(Geocoder.class)
    public static class UnreachableGeocoder {
        /**
         * Every reverse lookup throws, and the exception's message appears in the toast text
         * checked below.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) throws IOException {
            throw new IOException("Service not available");
        }
    }

    @Test
    @Config(shadows = UnreachableGeocoder.class)
    public void androidLookupFailureIsToldAndLeavesTheName() throws Exception {
        choose("android");
        Geocoder2 geocoder = GeocoderFactory.create(context);
        Node node = RouteTestSupport.node("kept", 46.948, 7.444);
        geocoder.lookupAddress(node, (Geocoder2.AddressListener) node);
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Address lookup failed: Service not available", ShadowToast.getTextOfLatestToast());
        // The failed lookup leaves the node's name as it was.
        assertEquals("kept", node.getName());
    }

    @Test
    public void noneFindsNothingAndUnknownChoiceFails() throws Exception {
        choose("none");
        Node node = RouteTestSupport.node("kept", 46.948, 7.444);
        // With none, geocode leaves the name unchanged, and the name is checked right away without
        // waiting.
        node.geocode();
        assertEquals("kept", node.getName());
        assertTrue(GeocoderFactory.create(context).geocode("Bern", 5, null).isEmpty());
        choose("other");
        // Any value not handled above makes create throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> GeocoderFactory.create(context));
    }
}
