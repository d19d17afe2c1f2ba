/*
 * Wraps the root of name_description_item with typed references to two text views found by the IDs
 * description and name. Lookups run in that order inside a labeled block; the first one returning
 * null breaks out, and the code after the block throws with that ID's resource name.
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

/**
 * Binds name_description_item under the field names its callers use.
 */
public final class NameDescriptionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView name;

  private NameDescriptionItemBinding(@NonNull LinearLayout rootView, @NonNull TextView description, @NonNull TextView name) {
    this.rootView = rootView;
    this.description = description;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NameDescriptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NameDescriptionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so the root can be bound directly; attachToParent true then calls
    // addView on a parent that must be non-null.
    View root = inflater.inflate(GpsResources.Layout2.name_description_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NameDescriptionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = GpsResources.Id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = GpsResources.Id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root has to be a LinearLayout.
      return new NameDescriptionItemBinding((LinearLayout) rootView, description, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the failed lookup's ID, so a missing name view yields a message ending in
    // that ID's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
