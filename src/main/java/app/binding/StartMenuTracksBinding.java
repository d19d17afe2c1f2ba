/*
 * Binds the start_menu_tracks layout, whose root is itself an ActivityButton. bind does no child
 * lookup and stores that one view as both the private root and the public button field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranoria.GpsResources;
import com.dranoria.home.ActivityButton;

import androidx.viewbinding.ViewBinding;

public final class StartMenuTracksBinding implements ViewBinding {
  @NonNull
  private final ActivityButton rootButton;

  /**
   * The root view
   */
  @NonNull
  public final ActivityButton button;

  private StartMenuTracksBinding(@NonNull ActivityButton rootButton,
      @NonNull ActivityButton button) {
    this.rootButton = rootButton;
    this.button = button;
  }

  @Override
  @NonNull
  public ActivityButton getRoot() {
    return rootButton;
  }

  @NonNull
  public static StartMenuTracksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartMenuTracksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so a given parent can supply layout params; attaching is done by addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(GpsResources.Layout2.start_menu_tracks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartMenuTracksBinding bind(@NonNull View rootView) {
    // The single check: a null root throws before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException.
    ActivityButton button = (ActivityButton) rootView;

    // Both arguments are the same object, so getRoot() and button return one view.
    return new StartMenuTracksBinding((ActivityButton) rootView, button);
  }
}
