/*
 * Binds the import_activity layout, whose root is itself a FragmentContainerView, so there are no
 * child lookups. bind only checks for null and casts, and both fields refer to the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;

public final class ImportActivityBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView container;

  private ImportActivityBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImportActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImportActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if any, only supplies layout params; a null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(com.dranoria.GpsResources.Layout2.import_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImportActivityBinding bind(@NonNull View rootView) {
    // With no lookup to fail, this explicit check is what turns a null root into a
    // NullPointerException named rootView instead of a failure deeper in.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container is the root itself; a root of another type throws ClassCastException.
    FragmentContainerView container = (FragmentContainerView) rootView;

    return new ImportActivityBinding((FragmentContainerView) rootView, container);
  }
}
