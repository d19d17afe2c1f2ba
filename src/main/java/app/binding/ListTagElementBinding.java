/*
 * Binds a list row for a tag. The RelativeLayout root holds text views for name, description,
 * position, elevation and an identifier, plus a marker image inside a RelativeLayout container.
 * inflate loads the row layout and forwards its root to bind. bind checks seven child IDs in order
 * and either builds the binding or throws an exception naming the first one missing.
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

import com.dranoria.GpsResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListTagElementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView elevation;

  /**
   * Filled from the view whose resource ID is named id, so this field name and the layout ID
   * differ. Renaming one does not rename the other.
   */
  @NonNull
  public final TextView identifier;

  @NonNull
  public final ImageView marker;

  @NonNull
  public final RelativeLayout markerContainer;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView position;

  private ListTagElementBinding(@NonNull RelativeLayout root, @NonNull TextView description,
      @NonNull TextView elevation, @NonNull TextView identifier, @NonNull ImageView marker,
      @NonNull RelativeLayout markerContainer, @NonNull TextView name,
      @NonNull TextView position) {
    this.root = root;
    this.description = description;
    this.elevation = elevation;
    this.identifier = identifier;
    this.marker = marker;
    this.markerContainer = markerContainer;
    this.name = name;
    this.position = position;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListTagElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListTagElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching, then adding the root by hand, means bind always receives the
    // row root. A true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(GpsResources.Layout2.list_tag_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListTagElementBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block. id keeps the ID that failed, and the code after
    // the block uses it to name the view in the error.
    missingId: {
      id = GpsResources.Id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = GpsResources.Id.elevation;
      TextView elevation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (elevation == null) {
        break missingId;
      }

      // The error message for this lookup shows the resource name of the id ID, not the field name
      // identifier.
      id = GpsResources.Id.id;
      TextView identifier = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (identifier == null) {
        break missingId;
      }

      id = GpsResources.Id.marker;
      ImageView marker = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (marker == null) {
        break missingId;
      }

      id = GpsResources.Id.marker_container;
      // marker_container is found by searching the whole row, so the lookup does not depend on
      // marker being placed inside it.
      RelativeLayout markerContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (markerContainer == null) {
        break missingId;
      }

      id = GpsResources.Id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = GpsResources.Id.position;
      TextView position = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      // All seven lookups must succeed to reach this line. The root cast throws ClassCastException
      // if the row root is not a RelativeLayout.
      return new ListTagElementBinding((RelativeLayout) rootView, description, elevation,
          identifier, marker, markerContainer, name, position);
    }
    // For example, if elevation is missing, id still holds the elevation ID here, and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
