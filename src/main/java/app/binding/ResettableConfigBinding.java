/*
 * Binds a small layout holding a description TextView and a reset Button inside a LinearLayout.
 * Callers either inflate it or bind an existing view, then reach both children through the public
 * fields, with getRoot giving the top view to place in a container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

public final class ResettableConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button reset;

  private ResettableConfigBinding(@NonNull LinearLayout root, @NonNull TextView description,
      @NonNull Button reset) {
    this.root = root;
    this.description = description;
    this.reset = reset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ResettableConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResettableConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(GpsResources.Layout2.resettable_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResettableConfigBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Only two lookups guard construction; if description is missing, reset is never searched
      // for and the message names description.
      id = GpsResources.Id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = GpsResources.Id.reset;
      Button reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      // Both children have been checked above, so the non-null annotations on the fields hold for
      // every instance built here.
      return new ResettableConfigBinding((LinearLayout) rootView, description, reset);
    }
    // getResourceName reads the name from rootView's resources, so the message shows the package
    // and entry name the id was defined under rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
