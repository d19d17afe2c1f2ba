/*
 * Wraps the stop_watch layout under a LinearLayout root, with four NumberPickers for days, hours,
 * minutes and seconds and four ImageButtons for up, down, pause and stop. inflate builds the tree
 * from the layout and passes its root to bind, which can also be given a view inflated elsewhere.
 * bind looks up the eight views in the order days, down, hours, minutes, pause, seconds, stop, up.
 * The first view that is absent ends the lookup with a NullPointerException naming its id. Every
 * field is set once in the private constructor, so a binding either holds all eight views or is
 * never created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

public final class StopWatchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final NumberPicker daysPicker;

    @NonNull
    public final ImageButton downButton;

    @NonNull
    public final NumberPicker hoursPicker;

    @NonNull
    public final NumberPicker minutesPicker;

    @NonNull
    public final ImageButton pauseButton;

    @NonNull
    public final NumberPicker secondsPicker;

    @NonNull
    public final ImageButton stopButton;

    @NonNull
    public final ImageButton upButton;

    /**
     * This is reached only from bind after each of the eight lookups returned a view, which is why
     * every field can be marked NonNull.
     */
    private StopWatchBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker daysPicker,
            @NonNull ImageButton downButton, @NonNull NumberPicker hoursPicker,
            @NonNull NumberPicker minutesPicker, @NonNull ImageButton pauseButton,
            @NonNull NumberPicker secondsPicker, @NonNull ImageButton stopButton,
            @NonNull ImageButton upButton) {
        this.rootView = rootView;
        this.daysPicker = daysPicker;
        this.downButton = downButton;
        this.hoursPicker = hoursPicker;
        this.minutesPicker = minutesPicker;
        this.pauseButton = pauseButton;
        this.secondsPicker = secondsPicker;
        this.stopButton = stopButton;
        this.upButton = upButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StopWatchBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the caller must place the returned root in a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StopWatchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, and addView below does it on request, so
        // attachToParent true with a null parent fails there.
        View root = inflater.inflate(GpsResources.Layout2.stop_watch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StopWatchBinding bind(@NonNull View rootView) {
        // The id of the last lookup is kept so a failure can name the missing view.
        int id;
        // The lookup order decides which id is reported when several views are missing. With both
        // hours and up absent, the message names hours because its check runs first.
        missingId: {
            id = GpsResources.Id.days;
            NumberPicker daysPicker = ViewBindings.findChildViewById(rootView, id);
            if (daysPicker == null) {
                break missingId;
            }

            id = GpsResources.Id.down;
            ImageButton downButton = ViewBindings.findChildViewById(rootView, id);
            if (downButton == null) {
                break missingId;
            }

            id = GpsResources.Id.hours;
            NumberPicker hoursPicker = ViewBindings.findChildViewById(rootView, id);
            if (hoursPicker == null) {
                break missingId;
            }

            id = GpsResources.Id.minutes;
            NumberPicker minutesPicker = ViewBindings.findChildViewById(rootView, id);
            if (minutesPicker == null) {
                break missingId;
            }

            id = GpsResources.Id.pause;
            ImageButton pauseButton = ViewBindings.findChildViewById(rootView, id);
            if (pauseButton == null) {
                break missingId;
            }

            id = GpsResources.Id.seconds;
            NumberPicker secondsPicker = ViewBindings.findChildViewById(rootView, id);
            if (secondsPicker == null) {
                break missingId;
            }

            id = GpsResources.Id.stop;
            ImageButton stopButton = ViewBindings.findChildViewById(rootView, id);
            if (stopButton == null) {
                break missingId;
            }

            id = GpsResources.Id.up;
            ImageButton upButton = ViewBindings.findChildViewById(rootView, id);
            if (upButton == null) {
                break missingId;
            }

            // The root is cast only here, after all eight lookups succeeded, so a root that is not
            // a LinearLayout gives ClassCastException rather than the missing-view error.
            return new StopWatchBinding((LinearLayout) rootView, daysPicker, downButton,
                    hoursPicker, minutesPicker, pauseButton, secondsPicker, stopButton, upButton);
        }
        // This is reached only through a break, where id is the id of the view whose lookup
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
