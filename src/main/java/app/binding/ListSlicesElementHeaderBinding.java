/*
 * Gives typed access to the header variant of the list row: a RelativeLayout root with four text
 * views and no icon or indent view. bind finds each text view by id and builds the holder only if
 * all four are present. Otherwise it throws a NullPointerException naming the first id it could
 * not find. Both inflate overloads inflate the header layout and pass its root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListSlicesElementHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView length;

  @NonNull
  public final TextView name;

  private ListSlicesElementHeaderBinding(@NonNull RelativeLayout root, @NonNull TextView count,
      @NonNull TextView description, @NonNull TextView length, @NonNull TextView name) {
    this.root = root;
    this.count = count;
    this.description = description;
    this.length = length;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListSlicesElementHeaderBinding bind(@NonNull View rootView) {
    // Set just before each lookup. If count and description resolve but length does not, the break
    // leaves id at length and the message names it.
    int id;
    // Leaving the block early means the view with the current id is missing.
    missingId: {
      id = com.dranoria.GpsResources.Id.count;
      // The search covers views below rootView; a matching view that is not a TextView throws
      // ClassCastException at this cast.
      TextView count = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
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

      // The root's type is checked only by this cast, so a root that is not a RelativeLayout
      // throws ClassCastException.
      return new ListSlicesElementHeaderBinding((RelativeLayout) rootView, count, description,
          length, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListSlicesElementHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSlicesElementHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater only uses parent for layout params. addView below
    // attaches the root, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(com.dranoria.GpsResources.Layout2.list_slices_element_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
