/*
 * Gives typed access to the views of an inflated new-waypoint layout: name and tagged description
 * editors, position, elevation and two GPS status texts, a marker grid, a my-location button, a
 * create button, a HintView and a nested busy-indicator binding. Both inflate overloads load the
 * layout and pass its root to bind. bind resolves the eleven ids in a fixed order and either
 * builds the immutable binding or throws a NullPointerException naming the first missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.dranoria.HintView;
import com.dranoria.TagEditText;

public final class NewWaypointBinding implements ViewBinding {
  /**
   * Returned by getRoot with its LinearLayout type, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button create;

  @NonNull
  public final TagEditText description;

  @NonNull
  public final TextView elevation;

  @NonNull
  public final TextView gpsStatusLine1;

  @NonNull
  public final TextView gpsStatusLine2;

  @NonNull
  public final HintView hintView;

  @NonNull
  public final GridView marker;

  @NonNull
  public final ImageButton myLocation;

  @NonNull
  public final EditText name;

  @NonNull
  public final TextView position;

  /**
   * Holds the included indicator wrapped in its own binding, not the bare included view.
   */
  @NonNull
  public final SdcardBusyBinding sdCardBusy;

  private NewWaypointBinding(@NonNull LinearLayout rootView, @NonNull Button create,
      @NonNull TagEditText description, @NonNull TextView elevation,
      @NonNull TextView gpsStatusLine1, @NonNull TextView gpsStatusLine2,
      @NonNull HintView hintView, @NonNull GridView marker, @NonNull ImageButton myLocation,
      @NonNull EditText name, @NonNull TextView position, @NonNull SdcardBusyBinding sdCardBusy) {
    this.rootView = rootView;
    this.create = create;
    this.description = description;
    this.elevation = elevation;
    this.gpsStatusLine1 = gpsStatusLine1;
    this.gpsStatusLine2 = gpsStatusLine2;
    this.hintView = hintView;
    this.marker = marker;
    this.myLocation = myLocation;
    this.name = name;
    this.position = position;
    this.sdCardBusy = sdCardBusy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewWaypointBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no container layout parameters and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewWaypointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; the addView below attaches it, so attachToParent true requires
    // parent to be non-null.
    View root = inflater.inflate(GpsResources.Layout2.new_waypoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewWaypointBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // Each failed check breaks to the single error path below with id still set to the id just
    // searched; e.g. if create through myLocation resolve but name is absent, the message names
    // the name id and position and sdCardBusy are skipped.
    missingId: {
      id = GpsResources.Id.create;
      Button create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = GpsResources.Id.description;
      TagEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = GpsResources.Id.elevation;
      TextView elevation = ViewBindings.findChildViewById(rootView, id);
      if (elevation == null) {
        break missingId;
      }

      id = GpsResources.Id.gps_status_line_1;
      TextView gpsStatusLine1 = ViewBindings.findChildViewById(rootView, id);
      if (gpsStatusLine1 == null) {
        break missingId;
      }

      id = GpsResources.Id.gps_status_line_2;
      TextView gpsStatusLine2 = ViewBindings.findChildViewById(rootView, id);
      if (gpsStatusLine2 == null) {
        break missingId;
      }

      id = GpsResources.Id.hintView;
      HintView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = GpsResources.Id.marker;
      GridView marker = ViewBindings.findChildViewById(rootView, id);
      if (marker == null) {
        break missingId;
      }

      id = GpsResources.Id.my_location;
      ImageButton myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      id = GpsResources.Id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = GpsResources.Id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = GpsResources.Id.sdCardBusy;
      View sdCardBusy = ViewBindings.findChildViewById(rootView, id);
      if (sdCardBusy == null) {
        break missingId;
      }
      // The included view is bound last, after all its siblings were found, so the nested binding
      // is only built when the rest of the layout is complete.
      SdcardBusyBinding binding_sdCardBusy = SdcardBusyBinding.bind(sdCardBusy);

      // The cast requires a LinearLayout root and throws ClassCastException for any other type.
      return new NewWaypointBinding((LinearLayout) rootView, create, description, elevation,
          gpsStatusLine1, gpsStatusLine2, hintView, marker, myLocation, name, position,
          binding_sdCardBusy);
    }
    // getResourceName yields the full package:type/entry name of the failing id for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
