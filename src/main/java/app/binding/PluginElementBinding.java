/*
 * Binds one plugin element layout, rooted at a LinearLayout, to typed fields for its icon and
 * three text views. inflate builds the tree and passes it to bind. bind looks up description,
 * icon, name and status in that order and throws a NullPointerException naming the first required
 * id not found. The three-argument inflate lets a caller take layout params from a parent without
 * attaching to it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

public final class PluginElementBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout root;

  @androidx.annotation.NonNull
  public final TextView description;

  @androidx.annotation.NonNull
  public final ImageView icon;

  @androidx.annotation.NonNull
  public final TextView name;

  @androidx.annotation.NonNull
  public final TextView status;

  private PluginElementBinding(@androidx.annotation.NonNull LinearLayout root,
      @androidx.annotation.NonNull TextView description, @androidx.annotation.NonNull ImageView icon,
      @androidx.annotation.NonNull TextView name, @androidx.annotation.NonNull TextView status) {
    this.root = root;
    this.description = description;
    this.icon = icon;
    this.name = name;
    this.status = status;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static PluginElementBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static PluginElementBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so the returned binding always
    // wraps the inflated root; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(GpsResources.Layout2.plugin_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static PluginElementBinding bind(@androidx.annotation.NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = GpsResources.Id.description;
      // Searches only the descendants of rootView, so a root carrying the description id would not
      // match.
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = GpsResources.Id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = GpsResources.Id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = GpsResources.Id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // Runs only when all four views are found; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new PluginElementBinding((LinearLayout) rootView, description, icon, name, status);
    }
    // getResourceName turns the id into a package:type/entry string; it throws
    // Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
