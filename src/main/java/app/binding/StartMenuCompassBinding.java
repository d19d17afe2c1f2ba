/*
 * Binds the start_menu_compass layout, whose root is an ActivityButton that bind casts once and
 * stores under both root and button; no children are looked up by id.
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

public final class StartMenuCompassBinding implements ViewBinding {
  @NonNull
  private final ActivityButton root;

  /**
   * The same object as getRoot(), not a child view, so the two names are interchangeable.
   */
  @NonNull
  public final ActivityButton button;

  private StartMenuCompassBinding(@NonNull ActivityButton root, @NonNull ActivityButton button) {
    this.root = root;
    this.button = button;
  }

  @Override
  @NonNull
  public ActivityButton getRoot() {
    return root;
  }

  @NonNull
  public static StartMenuCompassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartMenuCompassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(GpsResources.Layout2.start_menu_compass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartMenuCompassBinding bind(@NonNull View rootView) {
    // A null cast would pass silently and leave both fields null, so null is rejected here; a root
    // that is not an ActivityButton throws ClassCastException below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ActivityButton activityButton = (ActivityButton) rootView;
    return new StartMenuCompassBinding(activityButton, activityButton);
  }
}
