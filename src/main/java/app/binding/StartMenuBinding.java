/*
 * Binds the start_menu layout, whose root is the GridView itself, so bind casts the root once and
 * stores it as both root and grid.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranoria.GpsResources;

public final class StartMenuBinding implements ViewBinding {
  @NonNull
  private final GridView root;

  /**
   * Same object as the root; getRoot() and grid return one GridView, so changes through either
   * show in the other.
   */
  @NonNull
  public final GridView grid;

  private StartMenuBinding(@NonNull GridView root, @NonNull GridView grid) {
    this.root = root;
    this.grid = grid;
  }

  @Override
  @NonNull
  public GridView getRoot() {
    return root;
  }

  @NonNull
  public static StartMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(GpsResources.Layout2.start_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartMenuBinding bind(@NonNull View rootView) {
    // Guards against null because the cast alone would let a null through into both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    GridView gridView = (GridView) rootView;
    return new StartMenuBinding(gridView, gridView);
  }
}
