/*
 * Gives typed access to a list row layout: a RelativeLayout root with four text views, an
 * ImageView and a plain View whose id is indent. bind looks up each child by id and builds the
 * holder only if all six are found. Otherwise it throws a NullPointerException naming the first id
 * that could not be found. Both inflate overloads inflate the row layout and end in the same bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListSlicesElementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  /**
   * This field is typed as plain View, so bind applies no cast for it and accepts any view class
   * that carries this id.
   */
  @NonNull
  public final View indent;

  @NonNull
  public final TextView length;

  @NonNull
  public final TextView name;

  private ListSlicesElementBinding(@NonNull RelativeLayout root, @NonNull TextView count,
      @NonNull TextView description, @NonNull ImageView icon, @NonNull View indent, @NonNull TextView length,
      @NonNull TextView name) {
    this.root = root;
    this.count = count;
    this.description = description;
    this.icon = icon;
    this.indent = indent;
    this.length = length;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListSlicesElementBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. For example, if count and description are found but
    // icon is not, the message names icon.
    int id;
    // Leaving the block early means the view with the current id is missing.
    missingId: {
      id = com.dranoria.GpsResources.Id.count;
      // The search covers views below rootView only; if only rootView carried this id, this lookup
      // would return null.
      TextView count = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.indent;
      // Unlike the other lookups there is no cast here, so this step can fail only when the view
      // is absent.
      View indent = ViewBindings.findChildViewById(rootView, id);
      if (indent == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.length;
      TextView length = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (length == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The children were checked only for presence, but the root's type is enforced by this cast.
      // A root that is not a RelativeLayout throws ClassCastException.
      return new ListSlicesElementBinding((RelativeLayout) rootView, count, description, icon,
          indent, length, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListSlicesElementBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSlicesElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params during inflation. Attaching is done by
    // addView below, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(com.dranoria.GpsResources.Layout2.list_slices_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
