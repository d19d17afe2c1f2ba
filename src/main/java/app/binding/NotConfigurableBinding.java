/*
 * Gives typed access to the single description text of an inflated not-configurable layout; the
 * inflate overloads load the layout and bind checks the one child and wraps the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

public final class NotConfigurableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  private NotConfigurableBinding(@NonNull LinearLayout rootView, @NonNull TextView description) {
    this.rootView = rootView;
    this.description = description;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotConfigurableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotConfigurableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(GpsResources.Layout2.not_configurable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotConfigurableBinding bind(@NonNull View rootView) {
    // With only one child to find, no labeled block is needed: the failure is reported inline,
    // naming the description id via getResourceName.
    int id = GpsResources.Id.description;
    TextView description = ViewBindings.findChildViewById(rootView, id);
    if (description == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout or this cast throws ClassCastException.
    return new NotConfigurableBinding((LinearLayout) rootView, description);
  }
}
