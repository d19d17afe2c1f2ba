/*
 * Wraps the root of meta_info_fragment with no child lookups, so binding cannot fail for a missing
 * view; both inflate overloads end in bind.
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
 * Binds meta_info_fragment under the field names its callers use.
 */
public final class AreaInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AreaInfoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AreaInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AreaInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent lets the inflater give the root layout parameters without attaching it;
    // attachment, if asked for, is done by addView and needs a non-null parent.
    View root = inflater.inflate(GpsResources.Layout2.meta_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AreaInfoBinding bind(@NonNull View rootView) {
    // The only check is this cast, which throws ClassCastException if the root is not a
    // LinearLayout.
    return new AreaInfoBinding((LinearLayout) rootView);
  }
}
