/*
 * Wraps the compass_settings layout, whose root is a ScrollView holding four ToggleButtons that
 * are found by id. Callers either inflate the layout through one of the two inflate methods or
 * hand an already inflated root to bind. Both paths end in bind, which looks up each required
 * child in a fixed order and builds a holder whose fields are all final. A missing child stops
 * construction with a NullPointerException naming the resource, so a layout that loses an id fails
 * as soon as it is bound.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.R;

public final class CompassSettingsBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ScrollView rootView;

  @androidx.annotation.NonNull
  public final ToggleButton angleUnit;

  @androidx.annotation.NonNull
  public final ToggleButton showNeedle;

  @androidx.annotation.NonNull
  public final ToggleButton soundSource;

  @androidx.annotation.NonNull
  public final ToggleButton toggle;

  private CompassSettingsBinding(@androidx.annotation.NonNull ScrollView rootView,
      @androidx.annotation.NonNull ToggleButton angleUnit,
      @androidx.annotation.NonNull ToggleButton showNeedle,
      @androidx.annotation.NonNull ToggleButton soundSource, @androidx.annotation.NonNull ToggleButton toggle) {
    this.rootView = rootView;
    this.angleUnit = angleUnit;
    this.showNeedle = showNeedle;
    this.soundSource = soundSource;
    this.toggle = toggle;
  }

  @Override
  @androidx.annotation.NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static CompassSettingsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static CompassSettingsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done separately below, so parent must be non-null whenever attachToParent is true or addView
    // throws.
    View root = inflater.inflate(R.layout.compass_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static CompassSettingsBinding bind(@androidx.annotation.NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    // Each lookup breaks out on the first null, so only the first missing id in this order is
    // reported; for example, if showNeedle is absent, the message ends with the name that
    // getResourceName gives for R.id.showNeedle, in the form package:id/showNeedle.
    missingId: {
      id = R.id.angleUnit;
      ToggleButton angleUnit = ViewBindings.findChildViewById(rootView, id);
      if (angleUnit == null) {
        break missingId;
      }

      id = R.id.showNeedle;
      ToggleButton showNeedle = ViewBindings.findChildViewById(rootView, id);
      if (showNeedle == null) {
        break missingId;
      }

      id = R.id.soundSource;
      ToggleButton soundSource = ViewBindings.findChildViewById(rootView, id);
      if (soundSource == null) {
        break missingId;
      }

      id = R.id.toggle;
      ToggleButton toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // The cast assumes the root is a ScrollView; a root of any other type throws
      // ClassCastException here.
      return new CompassSettingsBinding((ScrollView) rootView, angleUnit, showNeedle, soundSource,
          toggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
