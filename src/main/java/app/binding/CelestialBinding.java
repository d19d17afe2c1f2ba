/*
 * Wraps the root of waypoint_celestial with typed references to four text views looked up by the
 * IDs moonrise, moonset, sunrise and sunset. bind is the single place lookups happen, and both
 * inflate overloads call it after inflating. Construction stops at the first missing view with an
 * exception naming that ID.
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

/**
 * Binds waypoint_celestial under the field names its callers use.
 */
public final class CelestialBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView moonRise;

  @NonNull
  public final TextView moonSet;

  @NonNull
  public final TextView sunRise;

  @NonNull
  public final TextView sunSet;

  private CelestialBinding(@NonNull ScrollView rootView, @NonNull TextView moonRise, @NonNull TextView moonSet, @NonNull TextView sunRise, @NonNull TextView sunSet) {
    this.rootView = rootView;
    this.moonRise = moonRise;
    this.moonSet = moonSet;
    this.sunRise = sunRise;
    this.sunSet = sunSet;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CelestialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CelestialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated without attaching so bind receives the root itself; attachToParent
    // true then adds it to parent, which must not be null.
    View root = inflater.inflate(GpsResources.Layout2.waypoint_celestial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CelestialBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path after the labeled block reports the ID that
    // failed; with sunrise and sunset both missing, the message names sunrise.
    int id;
    missingId: {
      id = GpsResources.Id.moonrise;
      TextView moonRise = ViewBindings.findChildViewById(rootView, id);
      if (moonRise == null) {
        break missingId;
      }

      id = GpsResources.Id.moonset;
      TextView moonSet = ViewBindings.findChildViewById(rootView, id);
      if (moonSet == null) {
        break missingId;
      }

      id = GpsResources.Id.sunrise;
      TextView sunRise = ViewBindings.findChildViewById(rootView, id);
      if (sunRise == null) {
        break missingId;
      }

      id = GpsResources.Id.sunset;
      TextView sunSet = ViewBindings.findChildViewById(rootView, id);
      if (sunSet == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view; the cast needs a ScrollView root.
      return new CelestialBinding((ScrollView) rootView, moonRise, moonSet, sunRise, sunSet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
