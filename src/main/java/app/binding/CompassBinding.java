/*
 * Wraps the root of the compass layout with typed references to a compass view, a pinboard view,
 * four compass buttons, a view animator and a CompassSettingsBinding. bind looks each child up
 * once in a fixed order, and both inflate overloads call it after inflating. The child found under
 * compass_settings is not stored itself; the settings field holds a CompassSettingsBinding made
 * from it. Any missing child throws an exception naming its ID, so no field of a returned binding
 * is null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;
import com.dranoria.compass.CompassButton;
import com.dranoria.compass.CompassView;
import com.dranoria.dashboard.PinboardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

/**
 * Binds compass under the field names its callers use.
 */
public final class CompassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CompassView compassView;

  /**
   * Looked up under the ID table.
   */
  @NonNull
  public final PinboardView dashboardView;

  /**
   * Looked up under the ID lock.
   */
  @NonNull
  public final CompassButton holdButton;

  @NonNull
  public final CompassButton playButton;

  @NonNull
  public final CompassSettingsBinding settings;

  @NonNull
  public final CompassButton settingsButton;

  @NonNull
  public final CompassButton targetButton;

  @NonNull
  public final ViewAnimator viewAnimator;

  private CompassBinding(@NonNull LinearLayout rootView, @NonNull CompassView compassView, @NonNull PinboardView dashboardView, @NonNull CompassButton holdButton, @NonNull CompassButton playButton, @NonNull CompassSettingsBinding settings, @NonNull CompassButton settingsButton, @NonNull CompassButton targetButton, @NonNull ViewAnimator viewAnimator) {
    this.rootView = rootView;
    this.compassView = compassView;
    this.dashboardView = dashboardView;
    this.holdButton = holdButton;
    this.playButton = playButton;
    this.settings = settings;
    this.settingsButton = settingsButton;
    this.targetButton = targetButton;
    this.viewAnimator = viewAnimator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind receives the compass root itself; attachment is a separate
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(GpsResources.Layout2.compass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompassBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup; a break leaves it on the first missing view, which the
    // code after the block turns into the exception message.
    int id;
    missingId: {
      id = GpsResources.Id.compass;
      CompassView compassView = ViewBindings.findChildViewById(rootView, id);
      if (compassView == null) {
        break missingId;
      }

      id = GpsResources.Id.table;
      PinboardView dashboardView = ViewBindings.findChildViewById(rootView, id);
      if (dashboardView == null) {
        break missingId;
      }

      id = GpsResources.Id.lock;
      CompassButton holdButton = ViewBindings.findChildViewById(rootView, id);
      if (holdButton == null) {
        break missingId;
      }

      id = GpsResources.Id.play;
      CompassButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = GpsResources.Id.compass_settings;
      View settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }
      // Built as soon as the child is found, before the later lookups run; if the settings button
      // or a later view is missing, this nested binding is dropped when the method throws.
      CompassSettingsBinding binding_settings = CompassSettingsBinding.bind(settings);

      id = GpsResources.Id.settings;
      CompassButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = GpsResources.Id.target;
      CompassButton targetButton = ViewBindings.findChildViewById(rootView, id);
      if (targetButton == null) {
        break missingId;
      }

      id = GpsResources.Id.switcher;
      ViewAnimator viewAnimator = ViewBindings.findChildViewById(rootView, id);
      if (viewAnimator == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new CompassBinding((LinearLayout) rootView, compassView, dashboardView, holdButton, playButton, binding_settings, settingsButton, targetButton, viewAnimator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
