/*
 * Binds the pick_node_element layout, rooted in a RelativeLayout, to its text, icon, marker, quick
 * navigation and remove views. inflate builds the tree and passes the root to bind, which looks up
 * eight required children in turn and stops at the first absent one. It then looks up an optional
 * texts container. The result gives typed access to the views, with texts the only field that may
 * be null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.R;
import com.dranoria.waypoints.QuickNavigationView;

public final class PickNodeElementBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final TextView description;

  @androidx.annotation.NonNull
  public final LinearLayout icons;

  @androidx.annotation.NonNull
  public final TextView idText;

  @androidx.annotation.NonNull
  public final ImageView marker;

  @androidx.annotation.NonNull
  public final TextView nameText;

  @androidx.annotation.NonNull
  public final TextView position;

  @androidx.annotation.NonNull
  public final QuickNavigationView quickNav;

  @androidx.annotation.NonNull
  public final View remove;

  /**
   * Null when bind finds no view with the texts ID; every other field is checked non-null.
   */
  @androidx.annotation.Nullable
  public final LinearLayout texts;

  private PickNodeElementBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull TextView description, @androidx.annotation.NonNull LinearLayout icons,
      @androidx.annotation.NonNull TextView idText, @androidx.annotation.NonNull ImageView marker,
      @androidx.annotation.NonNull TextView nameText, @androidx.annotation.NonNull TextView position,
      @androidx.annotation.NonNull QuickNavigationView quickNav, @androidx.annotation.NonNull View remove,
      @androidx.annotation.Nullable LinearLayout texts) {
    this.rootView = rootView;
    this.description = description;
    this.icons = icons;
    this.idText = idText;
    this.marker = marker;
    this.nameText = nameText;
    this.position = position;
    this.quickNav = quickNav;
    this.remove = remove;
    this.texts = texts;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static PickNodeElementBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static PickNodeElementBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the RelativeLayout root that bind expects, not the
    // parent. If attachToParent is true the view is added manually afterwards, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.pick_node_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static PickNodeElementBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icons;
      LinearLayout icons = ViewBindings.findChildViewById(rootView, id);
      if (icons == null) {
        break missingId;
      }

      // Both idText and nameText come from IDs whose names differ from the fields, R.id.id and
      // R.id.name, so the layout uses those short IDs.
      id = R.id.id;
      TextView idText = ViewBindings.findChildViewById(rootView, id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.marker;
      ImageView marker = ViewBindings.findChildViewById(rootView, id);
      if (marker == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.quicknav;
      QuickNavigationView quickNav = ViewBindings.findChildViewById(rootView, id);
      if (quickNav == null) {
        break missingId;
      }

      id = R.id.remove;
      // remove is bound as a plain View, so its concrete widget class in the layout is not
      // checked.
      View remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      // The texts container is optional in this layout
      LinearLayout texts = ViewBindings.findChildViewById(rootView, R.id.texts);

      // The cast requires a RelativeLayout root; any other root class throws ClassCastException.
      return new PickNodeElementBinding((RelativeLayout) rootView, description, icons, idText,
          marker, nameText, position, quickNav, remove, texts);
    }
    // Reached only by a break from a required lookup. getResourceName gives the full resource
    // name, for example one ending in id/quicknav when the quick navigation view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
