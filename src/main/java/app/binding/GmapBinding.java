/*
 * Binds the gmap layout, whose root is a DrawerLayout holding a MapView, an OverlayView, an
 * included sdCardBusy block, a SplitView, a PinboardView, a Toolbar and a TrashView. bind casts
 * the root first, then looks up each child in a fixed order. It wraps the included block in its
 * own SdcardBusyBinding and throws naming the first ID it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.dranoria.GpsResources;
import com.dranoria.dashboard.PinboardView;
import com.dranoria.dashboard.TrashView;
import com.dranoria.gmap.OverlayView;
import com.lanlenex.view.SplitView;

public final class GmapBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    /**
     * This is the same object as rootView, exposed under its own name; bind fills both from the
     * one root view.
     */
    @NonNull
    public final DrawerLayout drawer;

    /**
     * Looked up under the map ID, not under a mapView ID.
     */
    @NonNull
    public final MapView mapView;

    @NonNull
    public final OverlayView overlay;

    @NonNull
    public final SdcardBusyBinding sdCardBusy;

    /**
     * Looked up under the splitter ID.
     */
    @NonNull
    public final SplitView splitView;

    /**
     * Looked up under the table ID.
     */
    @NonNull
    public final PinboardView pinboard;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TrashView trash;

    private GmapBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawer,
            @NonNull MapView mapView, @NonNull OverlayView overlay,
            @NonNull SdcardBusyBinding sdCardBusy, @NonNull SplitView splitView,
            @NonNull PinboardView pinboard, @NonNull Toolbar toolbar, @NonNull TrashView trash) {
        this.rootView = rootView;
        this.drawer = drawer;
        this.mapView = mapView;
        this.overlay = overlay;
        this.sdCardBusy = sdCardBusy;
        this.splitView = splitView;
        this.pinboard = pinboard;
        this.toolbar = toolbar;
        this.trash = trash;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GmapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GmapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // As in the other bindings, addView below does the attaching, so a true attachToParent
        // needs a non-null parent.
        View root = inflater.inflate(GpsResources.Layout2.gmap, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GmapBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view, so a missing one can be named in the error.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a DrawerLayout fails with
            // ClassCastException before any missing-ID check.
            DrawerLayout drawer = (DrawerLayout) rootView;

            id = GpsResources.Id.map;
            MapView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            id = GpsResources.Id.overlay;
            OverlayView overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }

            id = GpsResources.Id.sdCardBusy;
            // Kept as a plain View: only the included block's root is checked against this ID. It
            // is then handed to SdcardBusyBinding.bind to build the nested binding.
            View sdCardBusy = ViewBindings.findChildViewById(rootView, id);
            if (sdCardBusy == null) {
                break missingId;
            }
            SdcardBusyBinding binding_sdCardBusy = SdcardBusyBinding.bind(sdCardBusy);

            id = GpsResources.Id.splitter;
            SplitView splitView = ViewBindings.findChildViewById(rootView, id);
            if (splitView == null) {
                break missingId;
            }

            id = GpsResources.Id.table;
            PinboardView pinboard = ViewBindings.findChildViewById(rootView, id);
            if (pinboard == null) {
                break missingId;
            }

            id = GpsResources.Id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = GpsResources.Id.trash;
            TrashView trash = ViewBindings.findChildViewById(rootView, id);
            if (trash == null) {
                break missingId;
            }

            // rootView is cast again for the root field, so drawer and rootView end up as the same
            // DrawerLayout.
            return new GmapBinding((DrawerLayout) rootView, drawer, mapView, overlay,
                    binding_sdCardBusy, splitView, pinboard, toolbar, trash);
        }
        // Example: if the splitter ID is absent, id was last set to GpsResources.Id.splitter and
        // that resource name is reported, even though the field is called splitView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
