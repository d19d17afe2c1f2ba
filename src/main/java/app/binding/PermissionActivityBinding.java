/*
 * Binds the permission_activity layout, rooted in a ConstraintLayout, to a LinearLayout of
 * buttons, an explainer TextView and a location icon. Callers reach bind through inflate or call
 * it directly on an existing view. It returns a fully populated object or throws a
 * NullPointerException naming the missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.R;

public final class PermissionActivityBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final LinearLayout buttons;

  @androidx.annotation.NonNull
  public final TextView explainer;

  @androidx.annotation.NonNull
  public final ImageView locationIcon;

  private PermissionActivityBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull LinearLayout buttons, @androidx.annotation.NonNull TextView explainer,
      @androidx.annotation.NonNull ImageView locationIcon) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.explainer = explainer;
    this.locationIcon = locationIcon;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static PermissionActivityBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static PermissionActivityBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the inflater return the ConstraintLayout root rather than
    // the parent, which bind needs. A true attachToParent then adds the view by hand and requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.permission_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static PermissionActivityBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttons;
      // The buttons field holds the LinearLayout container; its own children are not bound here.
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.explainer;
      TextView explainer = ViewBindings.findChildViewById(rootView, id);
      if (explainer == null) {
        break missingId;
      }

      // The field is camel case while the resource ID uses an underscore, location_icon.
      id = R.id.location_icon;
      ImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      return new PermissionActivityBinding((ConstraintLayout) rootView, buttons, explainer,
          locationIcon);
    }
    // id holds whichever of the three IDs failed, because each break leaves it at the value set
    // just before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
