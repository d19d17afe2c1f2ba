/*
 * Wraps a layout whose root is itself an ActivityButton. No child is looked up, so root and button
 * refer to one object. bind checks for null and casts; inflate inflates the layout and passes the
 * root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranoria.home.ActivityButton;

import androidx.viewbinding.ViewBinding;

public final class StartMenuDonationsBinding implements ViewBinding {
  @NonNull
  private final ActivityButton root;

  @NonNull
  public final ActivityButton button;

  private StartMenuDonationsBinding(@NonNull ActivityButton root, @NonNull ActivityButton button) {
    this.root = root;
    this.button = button;
  }

  @Override
  @NonNull
  public ActivityButton getRoot() {
    return root;
  }

  @NonNull
  public static StartMenuDonationsBinding bind(@NonNull View rootView) {
    // Casting null would not fail, so this check stops a null root before both fields would be set
    // to null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast throws ClassCastException when the layout's root is not an ActivityButton.
    ActivityButton button = (ActivityButton) rootView;
    return new StartMenuDonationsBinding((ActivityButton) rootView, button);
  }

  @NonNull
  public static StartMenuDonationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartMenuDonationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater takes only layout params from parent. addView then
    // attaches the root and needs a non-null parent when asked to attach.
    View root = inflater.inflate(com.dranoria.GpsResources.Layout2.start_menu_donations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
