/*
 * Wraps a layout whose root is itself an ActivityButton. bind performs no child lookups, so root
 * and button hold the same object. bind checks for null and casts, and inflate inflates the layout
 * before calling bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranoria.home.ActivityButton;

import androidx.viewbinding.ViewBinding;

public final class StartMenuGoogleMapsBinding implements ViewBinding {
  @NonNull
  private final ActivityButton root;

  @NonNull
  public final ActivityButton button;

  private StartMenuGoogleMapsBinding(@NonNull ActivityButton root, @NonNull ActivityButton button) {
    this.root = root;
    this.button = button;
  }

  @Override
  @NonNull
  public ActivityButton getRoot() {
    return root;
  }

  @NonNull
  public static StartMenuGoogleMapsBinding bind(@NonNull View rootView) {
    // A null root would pass the cast unchanged, so this check rejects it here with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast throws ClassCastException if the inflated root is any other view type.
    ActivityButton button = (ActivityButton) rootView;
    return new StartMenuGoogleMapsBinding((ActivityButton) rootView, button);
  }

  @NonNull
  public static StartMenuGoogleMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartMenuGoogleMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. addView attaches the root when
    // asked and needs a non-null parent in that case.
    View root = inflater.inflate(com.dranoria.GpsResources.Layout2.start_menu_google_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
