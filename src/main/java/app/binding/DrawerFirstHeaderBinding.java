/*
 * Wraps the root of a drawer_first_header layout, which has no child views bound, so the binding
 * carries only that root. Both inflate overloads inflate the layout and hand the result to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranoria.GpsResources;

/**
 * A view binding for the layout resource drawer_first_header.xml.
 */
public final class DrawerFirstHeaderBinding implements ViewBinding {
  @NonNull
  private final View root;

  private DrawerFirstHeaderBinding(@NonNull View root) {
    this.root = root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static DrawerFirstHeaderBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at run time, so a null root is rejected here by hand; there are no
    // child lookups that would otherwise fail on it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DrawerFirstHeaderBinding(rootView);
  }

  @NonNull
  public static DrawerFirstHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerFirstHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(GpsResources.Layout2.drawer_first_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
