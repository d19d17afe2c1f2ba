/*
 * Binds the aspect_view layout, whose root is itself an AspectView and which has no looked-up
 * children, so bind only checks and casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenbeno.map.viewer.AspectView;
import com.dranoria.GpsResources;

public final class AspectViewBinding implements ViewBinding {
  @NonNull
  private final AspectView root;

  private AspectViewBinding(@NonNull AspectView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public AspectView getRoot() {
    return root;
  }

  @NonNull
  public static AspectViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AspectViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(GpsResources.Layout2.aspect_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AspectViewBinding bind(@NonNull View rootView) {
    // A cast of null succeeds in Java, so this check is what stops a binding with a null root; a
    // root of another type throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AspectViewBinding((AspectView) rootView);
  }
}
