/*
 * Binds a scrolling panel of four TextViews for sunrise, sunset, moonrise and moonset. bind finds
 * the four by id, checking each before moving to the next. The holder gives them to callers as
 * public final fields alongside the ScrollView root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

public final class WaypointCelestialBinding implements ViewBinding {
  @NonNull
  private final ScrollView root;

  @NonNull
  public final TextView moonriseText;

  @NonNull
  public final TextView moonsetText;

  @NonNull
  public final TextView sunriseText;

  @NonNull
  public final TextView sunsetText;

  private WaypointCelestialBinding(@NonNull ScrollView root, @NonNull TextView moonriseText,
      @NonNull TextView moonsetText, @NonNull TextView sunriseText, @NonNull TextView sunsetText) {
    this.root = root;
    this.moonriseText = moonriseText;
    this.moonsetText = moonsetText;
    this.sunriseText = sunriseText;
    this.sunsetText = sunsetText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static WaypointCelestialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaypointCelestialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is kept separate from parent so that bind receives the ScrollView;
    // attaching inside inflate would make the returned view the parent instead.
    View root = inflater.inflate(GpsResources.Layout2.waypoint_celestial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaypointCelestialBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Field names add a Text suffix that the ids lack, so moonriseText is found under the id
      // moonrise. Keep both sides matched when renaming.
      id = GpsResources.Id.moonrise;
      TextView moonriseText = ViewBindings.findChildViewById(rootView, id);
      if (moonriseText == null) {
        break missingId;
      }

      id = GpsResources.Id.moonset;
      TextView moonsetText = ViewBindings.findChildViewById(rootView, id);
      if (moonsetText == null) {
        break missingId;
      }

      id = GpsResources.Id.sunrise;
      TextView sunriseText = ViewBindings.findChildViewById(rootView, id);
      if (sunriseText == null) {
        break missingId;
      }

      id = GpsResources.Id.sunset;
      TextView sunsetText = ViewBindings.findChildViewById(rootView, id);
      if (sunsetText == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ScrollView; if all four children are found
      // under a different root, this still throws ClassCastException.
      return new WaypointCelestialBinding((ScrollView) rootView, moonriseText, moonsetText,
          sunriseText, sunsetText);
    }
    // Reaching this line means one of the four lookups returned null, and id still holds that
    // view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
