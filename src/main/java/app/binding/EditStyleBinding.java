/*
 * Collects typed references to the views of the edit_style layout. These include category name and
 * description fields, color and strokeColor image buttons each paired with a plain button, a
 * strokeWidth field, a type spinner, a slice list, a marquee with its header, a toolbar and an add
 * button. Inflate creates the layout and hands its root to bind. Bind looks up each child in a
 * fixed order and wraps the included busy indicator in SdcardBusyBinding. It then either builds
 * the instance or throws, naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dranoria.GpsResources;
import com.dranoria.util.MarqueeHeader;
import com.dranoria.util.MarqueeLayout;

public final class EditStyleBinding implements ViewBinding {
    /**
     * Private and returned by getRoot; bind fills it by casting the view it was given, so it is
     * that same object.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FloatingActionButton add;

    @NonNull
    public final EditText categoryDescription;

    @NonNull
    public final EditText categoryName;

    @NonNull
    public final ImageButton color;

    @NonNull
    public final Button colorNone;

    @NonNull
    public final MarqueeLayout marquee;

    @NonNull
    public final MarqueeHeader marqueeHeader;

    /**
     * A nested binding built from the view found under sdCardBusy, giving access to the included
     * layout's children.
     */
    @NonNull
    public final SdcardBusyBinding sdCardBusy;

    @NonNull
    public final ListView sliceList;

    @NonNull
    public final ImageButton strokeColor;

    @NonNull
    public final Button strokeColorNone;

    /**
     * Held as an EditText; this class never reads or parses its text, so any conversion to a
     * number belongs to the caller.
     */
    @NonNull
    public final EditText strokeWidth;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final Spinner type;

    /**
     * Private, so instances come only from bind, which has checked each of the child references
     * for null.
     */
    private EditStyleBinding(@NonNull RelativeLayout rootView,
            @NonNull FloatingActionButton add, @NonNull EditText categoryDescription,
            @NonNull EditText categoryName, @NonNull ImageButton color,
            @NonNull Button colorNone, @NonNull MarqueeLayout marquee,
            @NonNull MarqueeHeader marqueeHeader, @NonNull SdcardBusyBinding sdCardBusy,
            @NonNull ListView sliceList, @NonNull ImageButton strokeColor,
            @NonNull Button strokeColorNone, @NonNull EditText strokeWidth,
            @NonNull Toolbar toolbar, @NonNull Spinner type) {
        this.rootView = rootView;
        this.add = add;
        this.categoryDescription = categoryDescription;
        this.categoryName = categoryName;
        this.color = color;
        this.colorNone = colorNone;
        this.marquee = marquee;
        this.marqueeHeader = marqueeHeader;
        this.sdCardBusy = sdCardBusy;
        this.sliceList = sliceList;
        this.strokeColor = strokeColor;
        this.strokeColorNone = strokeColorNone;
        this.strokeWidth = strokeWidth;
        this.toolbar = toolbar;
        this.type = type;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditStyleBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root stays detached and gets no parent-specific layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditStyleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false lets the inflater build layout params for it
        // without adding the root. The addView below does the attaching when asked, and needs a
        // non-null parent to do it.
        View root = inflater.inflate(GpsResources.Layout2.edit_style, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Bind runs after any attach, so a missing view throws with the root already added to the
        // parent.
        return bind(root);
    }

    @NonNull
    public static EditStyleBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first missing view.
        int id;
        // Each constant must match the id in the layout exactly, and some use underscores
        // (category_description) while others do not (strokeColor). For example, if add,
        // category_description and category_name are found but color is not, the break leaves id
        // at GpsResources.Id.color.
        missingId: {
            id = GpsResources.Id.add;
            FloatingActionButton add = ViewBindings.findChildViewById(rootView, id);
            if (add == null) {
                break missingId;
            }

            id = GpsResources.Id.category_description;
            EditText categoryDescription = ViewBindings.findChildViewById(rootView, id);
            if (categoryDescription == null) {
                break missingId;
            }

            id = GpsResources.Id.category_name;
            EditText categoryName = ViewBindings.findChildViewById(rootView, id);
            if (categoryName == null) {
                break missingId;
            }

            id = GpsResources.Id.color;
            ImageButton color = ViewBindings.findChildViewById(rootView, id);
            if (color == null) {
                break missingId;
            }

            id = GpsResources.Id.color_none;
            Button colorNone = ViewBindings.findChildViewById(rootView, id);
            if (colorNone == null) {
                break missingId;
            }

            id = GpsResources.Id.marquee;
            MarqueeLayout marquee = ViewBindings.findChildViewById(rootView, id);
            if (marquee == null) {
                break missingId;
            }

            id = GpsResources.Id.marqueeHeader;
            MarqueeHeader marqueeHeader = ViewBindings.findChildViewById(rootView, id);
            if (marqueeHeader == null) {
                break missingId;
            }

            id = GpsResources.Id.sdCardBusy;
            View sdCardBusy = ViewBindings.findChildViewById(rootView, id);
            if (sdCardBusy == null) {
                break missingId;
            }
            // The included view is bound at once, so any exception from SdcardBusyBinding.bind
            // escapes before sliceList and the later views are checked.
            SdcardBusyBinding binding_sdCardBusy = SdcardBusyBinding.bind(sdCardBusy);

            id = GpsResources.Id.sliceList;
            ListView sliceList = ViewBindings.findChildViewById(rootView, id);
            if (sliceList == null) {
                break missingId;
            }

            id = GpsResources.Id.strokeColor;
            ImageButton strokeColor = ViewBindings.findChildViewById(rootView, id);
            if (strokeColor == null) {
                break missingId;
            }

            id = GpsResources.Id.strokeColorNone;
            Button strokeColorNone = ViewBindings.findChildViewById(rootView, id);
            if (strokeColorNone == null) {
                break missingId;
            }

            id = GpsResources.Id.strokeWidth;
            EditText strokeWidth = ViewBindings.findChildViewById(rootView, id);
            if (strokeWidth == null) {
                break missingId;
            }

            id = GpsResources.Id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = GpsResources.Id.type;
            Spinner type = ViewBindings.findChildViewById(rootView, id);
            if (type == null) {
                break missingId;
            }

            // The cast expects the layout's root to be a RelativeLayout; otherwise
            // ClassCastException is thrown after every lookup has succeeded.
            return new EditStyleBinding((RelativeLayout) rootView, add, categoryDescription,
                    categoryName, color, colorNone, marquee, marqueeHeader, binding_sdCardBusy,
                    sliceList, strokeColor, strokeColorNone, strokeWidth, toolbar, type);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
