/*
 * Binds the start_menu_camera layout, whose root is an ActivityButton; bind casts that root once
 * and uses it for both the root and button fields, so no child lookup takes place.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranoria.GpsResources;
import com.dranoria.home.ActivityButton;

public final class StartMenuCameraBinding implements ViewBinding {
  @NonNull
  private final ActivityButton root;

  /**
   * Refers to the root view itself, not a child, so getRoot() and button are the same
   * ActivityButton.
   */
  @NonNull
  public final ActivityButton button;

  private StartMenuCameraBinding(@NonNull ActivityButton root, @NonNull ActivityButton button) {
    this.root = root;
    this.button = button;
  }

  @Override
  @NonNull
  public ActivityButton getRoot() {
    return root;
  }

  @NonNull
  public static StartMenuCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartMenuCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(GpsResources.Layout2.start_menu_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartMenuCameraBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what keeps both fields non-null; a root of
    // another class throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ActivityButton activityButton = (ActivityButton) rootView;
    return new StartMenuCameraBinding(activityButton, activityButton);
  }
}
