/*
 * Wraps the root of trash_fragment with no child lookups, so bind only casts the root; both
 * inflate overloads end there.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

/**
 * Binds trash_fragment under the field names its callers use.
 */
public final class FragmentTrashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentTrashBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind sees the layout root; attachToParent true then adds it via
    // addView and needs a non-null parent.
    View root = inflater.inflate(GpsResources.Layout2.trash_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrashBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout makes this cast throw ClassCastException; nothing else can
    // fail here.
    return new FragmentTrashBinding((LinearLayout) rootView);
  }
}
