/*
 * Binds the start_menu_satellites layout, whose root is an ActivityButton with no children
 * resolved by id. bind checks for null, casts the root once and keeps that one object in both
 * rootView and button. Both inflate overloads finish by calling bind, so every binding comes from
 * the same path.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranoria.R;
import com.dranoria.home.ActivityButton;

public final class StartMenuSatellitesBinding implements ViewBinding {
  @NonNull
  private final ActivityButton rootView;

  @NonNull
  public final ActivityButton button;

  private StartMenuSatellitesBinding(@NonNull ActivityButton rootView,
      @NonNull ActivityButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public ActivityButton getRoot() {
    return rootView;
  }

  @NonNull
  public static StartMenuSatellitesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartMenuSatellitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params while the root stays detached; attaching follows only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.start_menu_satellites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartMenuSatellitesBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so the null case is rejected before any field is set.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not an ActivityButton.
    ActivityButton button = (ActivityButton) rootView;

    return new StartMenuSatellitesBinding((ActivityButton) rootView, button);
  }
}
