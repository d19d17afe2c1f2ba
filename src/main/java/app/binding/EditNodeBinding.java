/*
 * Holds typed references to the views of the edit_node layout, so callers reach them without
 * repeated lookups. Either inflate method creates the layout and passes its root to bind. Bind
 * looks up each required child by id in a fixed order and wraps the included busy indicator in its
 * own SdcardBusyBinding. It builds the instance only when every lookup succeeds; otherwise it
 * throws, naming the first missing id. All fields are final and set once by the private
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dranoria.GpsResources;
import com.dranoria.waypoints.QuickNavigationView;

public final class EditNodeBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, typed as the RelativeLayout that bind casts the
     * root to.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView elevation;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final TextView position;

    @NonNull
    public final QuickNavigationView quicknav;

    /**
     * A nested binding rather than a view, built from the included layout found under sdCardBusy,
     * so that layout's children are reached through its fields.
     */
    @NonNull
    public final SdcardBusyBinding sdCardBusy;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final RelativeLayout tabsWrapper;

    @NonNull
    public final RelativeLayout title;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final RelativeLayout toolbarWrapper;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private EditNodeBinding(@NonNull RelativeLayout rootView, @NonNull TextView elevation,
            @NonNull ViewPager2 pager, @NonNull TextView position,
            @NonNull QuickNavigationView quicknav, @NonNull SdcardBusyBinding sdCardBusy,
            @NonNull TabLayout tabs, @NonNull RelativeLayout tabsWrapper,
            @NonNull RelativeLayout title, @NonNull Toolbar toolbar,
            @NonNull RelativeLayout toolbarWrapper) {
        this.rootView = rootView;
        this.elevation = elevation;
        this.pager = pager;
        this.position = position;
        this.quicknav = quicknav;
        this.sdCardBusy = sdCardBusy;
        this.tabs = tabs;
        this.tabsWrapper = tabsWrapper;
        this.title = title;
        this.toolbar = toolbar;
        this.toolbarWrapper = toolbarWrapper;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditNodeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent-specific layout params and stays detached for
        // the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditNodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false so the inflater can build layout params
        // suited to that parent without adding the root. The addView below attaches it when asked,
        // and that step needs a non-null parent.
        View root = inflater.inflate(GpsResources.Layout2.edit_node, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditNodeBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first missing view.
        int id;
        // Each step stores its id before the lookup, so a break leaves id at the view that failed.
        // For example, if elevation and pager are found but position is not, id is
        // GpsResources.Id.position when control leaves the block.
        missingId: {
            id = GpsResources.Id.elevation;
            TextView elevation = ViewBindings.findChildViewById(rootView, id);
            if (elevation == null) {
                break missingId;
            }

            id = GpsResources.Id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = GpsResources.Id.position;
            TextView position = ViewBindings.findChildViewById(rootView, id);
            if (position == null) {
                break missingId;
            }

            id = GpsResources.Id.quicknav;
            QuickNavigationView quicknav = ViewBindings.findChildViewById(rootView, id);
            if (quicknav == null) {
                break missingId;
            }

            id = GpsResources.Id.sdCardBusy;
            View sdCardBusy = ViewBindings.findChildViewById(rootView, id);
            if (sdCardBusy == null) {
                break missingId;
            }
            // The included view is bound right away, so any exception from SdcardBusyBinding.bind
            // propagates before tabs and the later views are checked.
            SdcardBusyBinding binding_sdCardBusy = SdcardBusyBinding.bind(sdCardBusy);

            id = GpsResources.Id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = GpsResources.Id.tabsWrapper;
            RelativeLayout tabsWrapper = ViewBindings.findChildViewById(rootView, id);
            if (tabsWrapper == null) {
                break missingId;
            }

            id = GpsResources.Id.title;
            RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = GpsResources.Id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = GpsResources.Id.toolbarWrapper;
            RelativeLayout toolbarWrapper = ViewBindings.findChildViewById(rootView, id);
            if (toolbarWrapper == null) {
                break missingId;
            }

            // The cast expects the layout's root to be a RelativeLayout; any other root type
            // throws ClassCastException even after all lookups succeed.
            return new EditNodeBinding((RelativeLayout) rootView, elevation, pager, position,
                    quicknav, binding_sdCardBusy, tabs, tabsWrapper, title, toolbar,
                    toolbarWrapper);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/entry name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
