/*
 * Binds the altitude_config layout, whose six children (description text, done and zero buttons,
 * fraction and integer number pickers, unit text) are fetched by id in bind and stored as public
 * final fields next to the LinearLayout root. Both inflate overloads end in bind, so a layout
 * lacking any of those ids fails at inflation time rather than when a field is first used.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

public final class AltitudeConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final NumberPicker fractionPicker;

  @NonNull
  public final NumberPicker integerPicker;

  @NonNull
  public final TextView unit;

  @NonNull
  public final Button zeroButton;

  private AltitudeConfigBinding(@NonNull LinearLayout root,
      @NonNull TextView description, @NonNull Button doneButton,
      @NonNull NumberPicker fractionPicker, @NonNull NumberPicker integerPicker, @NonNull TextView unit,
      @NonNull Button zeroButton) {
    this.root = root;
    this.description = description;
    this.doneButton = doneButton;
    this.fractionPicker = fractionPicker;
    this.integerPicker = integerPicker;
    this.unit = unit;
    this.zeroButton = zeroButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AltitudeConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AltitudeConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is null, as it is from the one-argument overload, the inflater creates no layout
    // params for the root until it is added somewhere.
    View root = inflater.inflate(GpsResources.Layout2.altitude_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AltitudeConfigBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    missingId: {
      // Checks run in this order, so the reported id is the earliest missing one: if both fraction
      // and unit are absent, the message names fraction and unit is never looked up.
      id = GpsResources.Id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = GpsResources.Id.done;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = GpsResources.Id.fraction;
      NumberPicker fractionPicker = ViewBindings.findChildViewById(rootView, id);
      if (fractionPicker == null) {
        break missingId;
      }

      id = GpsResources.Id.integer;
      NumberPicker integerPicker = ViewBindings.findChildViewById(rootView, id);
      if (integerPicker == null) {
        break missingId;
      }

      id = GpsResources.Id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      id = GpsResources.Id.zero;
      Button zeroButton = ViewBindings.findChildViewById(rootView, id);
      if (zeroButton == null) {
        break missingId;
      }

      return new AltitudeConfigBinding((LinearLayout) rootView, description, doneButton,
          fractionPicker, integerPicker, unit, zeroButton);
    }
    // getResourceName gives the full package:type/entry form of id, so the message names the view
    // as it appears in resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
