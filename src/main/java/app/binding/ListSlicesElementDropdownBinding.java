/*
 * Gives typed access to the dropdown variant of the list row. It is a separate layout resource
 * with the same RelativeLayout root and the same six children: four text views, an ImageView and a
 * plain View with id indent. bind looks the children up by id in a fixed order and builds the
 * holder only when all are found. The inflate overloads inflate the dropdown layout and pass its
 * root to that bind.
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

public final class ListSlicesElementDropdownBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  /**
   * This field is typed as plain View, so any view class with this id satisfies bind.
   */
  @NonNull
  public final View indent;

  @NonNull
  public final TextView length;

  @NonNull
  public final TextView name;

  private ListSlicesElementDropdownBinding(@NonNull RelativeLayout root, @NonNull TextView count,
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
  public static ListSlicesElementDropdownBinding bind(@NonNull View rootView) {
    // The last id assigned before a break is the one reported. If count through indent resolve but
    // length does not, the message names length.
    int id;
    // Leaving the block early means the view with the current id is missing.
    missingId: {
      id = com.dranoria.GpsResources.Id.count;
      // The search covers views below rootView, never rootView itself. A view of another type here
      // throws ClassCastException, not the missing-view exception.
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
      // No cast is applied, so only absence can make this step fail.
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

      // rootView must itself be a RelativeLayout, because the root is cast directly rather than
      // found by id.
      return new ListSlicesElementDropdownBinding((RelativeLayout) rootView, count, description, icon, indent, length, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListSlicesElementDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root gets no parent layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSlicesElementDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Attaching is done by addView
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(com.dranoria.GpsResources.Layout2.list_slices_element_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
