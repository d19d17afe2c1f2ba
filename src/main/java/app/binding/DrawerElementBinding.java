/*
 * Holds typed references to the views of one drawer_element layout: a RelativeLayout root plus an
 * icon, a length label and a title. Callers either use the inflate overloads, which all end in
 * bind, or pass an already inflated root straight to bind. bind resolves every child once up
 * front, so later code reads the public fields with no further lookups.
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

import com.dranoria.GpsResources;
import com.dranoria.ThemedImageView;

/**
 * A view binding for the layout resource drawer_element.xml.
 */
public final class DrawerElementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ThemedImageView iconView;

  @NonNull
  public final TextView lengthView;

  @NonNull
  public final TextView titleView;

  /**
   * Private, so bind is the only way in, and every instance therefore carries all three children
   * non-null.
   */
  private DrawerElementBinding(@NonNull RelativeLayout root, @NonNull ThemedImageView iconView,
      @NonNull TextView lengthView, @NonNull TextView titleView) {
    this.root = root;
    this.iconView = iconView;
    this.lengthView = lengthView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DrawerElementBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id is set before each lookup so that, on break, it still names the view that failed.
      id = GpsResources.Id.icon;
      ThemedImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = GpsResources.Id.length;
      TextView lengthView = ViewBindings.findChildViewById(rootView, id);
      if (lengthView == null) {
        break missingId;
      }

      id = GpsResources.Id.title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root cast runs only after all three children are found, and throws ClassCastException
      // if the root is not a RelativeLayout.
      return new DrawerElementBinding((RelativeLayout) rootView, iconView, lengthView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DrawerElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the call returns the inflated root rather than the parent.
    // parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(GpsResources.Layout2.drawer_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
