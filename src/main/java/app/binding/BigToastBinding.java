/*
 * Gives typed access to a toast-style layout: a LinearLayout root holding an ImageView, a plain
 * View and a TextView. Both inflate overloads inflate the layout without attaching it, optionally
 * add it to a parent, then call bind. bind finds each child by id and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BigToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View iconBorder;

  @NonNull
  public final TextView text;

  private BigToastBinding(@NonNull LinearLayout root, @NonNull ImageView icon, @NonNull View iconBorder,
      @NonNull TextView text) {
    this.root = root;
    this.icon = icon;
    this.iconBorder = iconBorder;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BigToastBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that failed. For example, if
    // icon is found but icon_border is not, the message names icon_border.
    int id;
    // Leaving the block early means the view with the current id is missing.
    missingId: {
      id = com.dranoria.GpsResources.Id.icon;
      // The search covers views below rootView, never rootView itself. A view with this id that is
      // not an ImageView throws ClassCastException at the cast instead of reaching the null check.
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.icon_border;
      View iconBorder = ViewBindings.findChildViewById(rootView, id);
      if (iconBorder == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new BigToastBinding((LinearLayout) rootView, icon, iconBorder, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BigToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BigToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. Attaching happens
    // in addView below, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(com.dranoria.GpsResources.Layout2.big_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
