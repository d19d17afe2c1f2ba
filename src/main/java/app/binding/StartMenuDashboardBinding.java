/*
 * Wraps a layout whose root is itself an ActivityButton. There are no child lookups, so root and
 * button are the same object. bind only checks for null and casts; inflate inflates the layout and
 * hands the root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranoria.home.ActivityButton;

import androidx.viewbinding.ViewBinding;

public final class StartMenuDashboardBinding implements ViewBinding {
  @NonNull
  private final ActivityButton root;

  @NonNull
  public final ActivityButton button;

  private StartMenuDashboardBinding(@NonNull ActivityButton root, @NonNull ActivityButton button) {
    this.root = root;
    this.button = button;
  }

  @Override
  @NonNull
  public ActivityButton getRoot() {
    return root;
  }

  @NonNull
  public static StartMenuDashboardBinding bind(@NonNull View rootView) {
    // Casting null would succeed and leave both fields null, so this check makes a null root fail
    // here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast throws ClassCastException unless the inflated root is an ActivityButton.
    ActivityButton button = (ActivityButton) rootView;
    return new StartMenuDashboardBinding((ActivityButton) rootView, button);
  }

  @NonNull
  public static StartMenuDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartMenuDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView attaches the root and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(com.dranoria.GpsResources.Layout2.start_menu_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
