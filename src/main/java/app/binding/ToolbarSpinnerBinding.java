/*
 * Binds a toolbar_spinner layout whose root is itself the Spinner. No child lookup is done, and
 * the root and spinner fields refer to the same view. inflate creates the view and bind wraps it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranoria.GpsResources;

/**
 * A view binding for the layout resource toolbar_spinner.xml.
 */
public final class ToolbarSpinnerBinding implements ViewBinding {
  @NonNull
  private final Spinner root;

  @NonNull
  public final Spinner spinner;

  private ToolbarSpinnerBinding(@NonNull Spinner root, @NonNull Spinner spinner) {
    this.root = root;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public Spinner getRoot() {
    return root;
  }

  @NonNull
  public static ToolbarSpinnerBinding bind(@NonNull View rootView) {
    // This explicit null check is needed because @NonNull is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view given is not a Spinner; the second cast below then
    // always succeeds.
    Spinner spinner = (Spinner) rootView;

    return new ToolbarSpinnerBinding((Spinner) rootView, spinner);
  }

  @NonNull
  public static ToolbarSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(GpsResources.Layout2.toolbar_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
