/*
 * Wraps the root of an altitude_config layout with typed references to two number pickers and a
 * text view, each found once by resource ID. Both inflate overloads end in bind, so every path
 * runs the same lookups, and a missing view throws instead of leaving a field null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

/**
 * Binds altitude_config under the field names its callers use.
 */
public final class AltitudeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker fraction;

  /**
   * Looked up under the ID description, not summary.
   */
  @NonNull
  public final TextView summary;

  /**
   * Looked up under the ID integer.
   */
  @NonNull
  public final NumberPicker whole;

  private AltitudeBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker fraction, @NonNull TextView summary, @NonNull NumberPicker whole) {
    this.rootView = rootView;
    this.fraction = fraction;
    this.summary = summary;
    this.whole = whole;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AltitudeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AltitudeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can give the root its layout parameters; attaching
    // happens below, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(GpsResources.Layout2.altitude_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AltitudeBinding bind(@NonNull View rootView) {
    // Holds the ID last tried, so after a break it names the missing view; if several are absent,
    // the first in lookup order is the one reported.
    int id;
    missingId: {
      id = GpsResources.Id.fraction;
      NumberPicker fraction = ViewBindings.findChildViewById(rootView, id);
      if (fraction == null) {
        break missingId;
      }

      id = GpsResources.Id.description;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = GpsResources.Id.integer;
      NumberPicker whole = ViewBindings.findChildViewById(rootView, id);
      if (whole == null) {
        break missingId;
      }

      return new AltitudeBinding((LinearLayout) rootView, fraction, summary, whole);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
