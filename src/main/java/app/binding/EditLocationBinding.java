/*
 * Holds typed references to a location-editing form rooted in a ScrollView: coordinate and
 * elevation text fields, two HemisphereButtons, a format spinner, a zone field and a done button.
 * Callers inflate or bind once and then read the public final fields. bind checks all nine
 * children before constructing, so every field of a returned instance is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.dranoria.waypoints.HemisphereButton;

public final class EditLocationBinding implements ViewBinding {
  @NonNull
  private final ScrollView root;

  @NonNull
  public final Button done;

  @NonNull
  public final EditText elevation;

  @NonNull
  public final TextView elevationUnit;

  @NonNull
  public final HemisphereButton ew;

  @NonNull
  public final Spinner format;

  @NonNull
  public final EditText latitude;

  @NonNull
  public final EditText longitude;

  @NonNull
  public final HemisphereButton ns;

  @NonNull
  public final EditText zone;

  private EditLocationBinding(@NonNull ScrollView root, @NonNull Button done,
      @NonNull EditText elevation, @NonNull TextView elevationUnit, @NonNull HemisphereButton ew,
      @NonNull Spinner format, @NonNull EditText latitude, @NonNull EditText longitude,
      @NonNull HemisphereButton ns, @NonNull EditText zone) {
    this.root = root;
    this.done = done;
    this.elevation = elevation;
    this.elevationUnit = elevationUnit;
    this.ew = ew;
    this.format = format;
    this.latitude = latitude;
    this.longitude = longitude;
    this.ns = ns;
    this.zone = zone;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static EditLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(GpsResources.Layout2.edit_location, parent, false);
    // Attaching here instead of through inflate matters: with attachToRoot true, inflate returns
    // the parent, and bind would then cast and search the wrong view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditLocationBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Lookups run in field-name order, so when several views are missing, the one reported is
      // the first in that order; if both latitude and zone are absent, the exception names
      // latitude.
      id = GpsResources.Id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = GpsResources.Id.elevation;
      EditText elevation = ViewBindings.findChildViewById(rootView, id);
      if (elevation == null) {
        break missingId;
      }

      // The id's resource name uses an underscore while the field is elevationUnit, so renaming
      // either side means updating this line to match.
      id = GpsResources.Id.elevation_unit;
      TextView elevationUnit = ViewBindings.findChildViewById(rootView, id);
      if (elevationUnit == null) {
        break missingId;
      }

      id = GpsResources.Id.ew;
      HemisphereButton ew = ViewBindings.findChildViewById(rootView, id);
      if (ew == null) {
        break missingId;
      }

      id = GpsResources.Id.format;
      Spinner format = ViewBindings.findChildViewById(rootView, id);
      if (format == null) {
        break missingId;
      }

      id = GpsResources.Id.latitude;
      EditText latitude = ViewBindings.findChildViewById(rootView, id);
      if (latitude == null) {
        break missingId;
      }

      id = GpsResources.Id.longitude;
      EditText longitude = ViewBindings.findChildViewById(rootView, id);
      if (longitude == null) {
        break missingId;
      }

      id = GpsResources.Id.ns;
      HemisphereButton ns = ViewBindings.findChildViewById(rootView, id);
      if (ns == null) {
        break missingId;
      }

      id = GpsResources.Id.zone;
      EditText zone = ViewBindings.findChildViewById(rootView, id);
      if (zone == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ScrollView; a different root type throws
      // ClassCastException here even when all nine children were found.
      return new EditLocationBinding((ScrollView) rootView, done, elevation, elevationUnit, ew,
          format, latitude, longitude, ns, zone);
    }
    // id still holds the value set just before the failed lookup, which is why each step assigns
    // it before searching. getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
