/*
 * Wraps the root of waypoint_properties, which is itself the list view callers need, so no child
 * lookup is done.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

/**
 * Binds waypoint_properties under the field names its callers use.
 */
public final class NodePropertiesBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  /**
   * The same object as rootView; bind passes the root for both.
   */
  @NonNull
  public final ListView listView;

  private NodePropertiesBinding(@NonNull ListView rootView, @NonNull ListView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static NodePropertiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NodePropertiesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind gets the ListView root; attachToParent true adds it afterwards
    // and needs a non-null parent.
    View root = inflater.inflate(GpsResources.Layout2.waypoint_properties, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NodePropertiesBinding bind(@NonNull View rootView) {
    // Both casts throw ClassCastException if the layout root is not a ListView; no missing-view
    // error is possible.
    return new NodePropertiesBinding((ListView) rootView, (ListView) rootView);
  }
}
