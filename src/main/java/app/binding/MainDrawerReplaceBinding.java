/*
 * Binds the main_drawer_part_sliding_replace layout, whose root LinearLayout is its only bound
 * view. bind just checks for null, casts the root and stores it as both the private root and the
 * public layout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranoria.GpsResources;

import androidx.viewbinding.ViewBinding;

public final class MainDrawerReplaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * The root view
   */
  @NonNull
  public final LinearLayout layout;

  private MainDrawerReplaceBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout layout) {
    this.rootLayout = rootLayout;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MainDrawerReplaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDrawerReplaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so a given parent can supply layout params; attaching is done by addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(GpsResources.Layout2.main_drawer_part_sliding_replace, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDrawerReplaceBinding bind(@NonNull View rootView) {
    // With no children to look up, a null root is the only case reported by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here.
    LinearLayout layout = (LinearLayout) rootView;

    // Both constructor arguments are the same object, so getRoot() and layout return one view.
    return new MainDrawerReplaceBinding((LinearLayout) rootView, layout);
  }
}
