/*
 * Binds a storage_location_element entry: a RelativeLayout holding description, name and path
 * texts, a themed icon and a StorageAllocView. All inflate entry points end in bind, which
 * resolves five children by id in a fixed order and throws at the first missing one, so a returned
 * binding has every view set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dranoria.ThemedImageView;
import com.dranoria.util.StorageAllocView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

/**
 * Binds storage_location_element under the field names its callers use.
 */
public final class StorageItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView description;

  /**
   * Filled from com.dranoria.R.id.folder, the one id here not taken from GpsResources.Id.
   */
  @NonNull
  public final StorageAllocView folder;

  @NonNull
  public final ThemedImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView path;

  private StorageItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView description, @NonNull StorageAllocView folder, @NonNull ThemedImageView icon, @NonNull TextView name, @NonNull TextView path) {
    this.rootView = rootView;
    this.description = description;
    this.folder = folder;
    this.icon = icon;
    this.name = name;
    this.path = path;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout parameters; attaching happens below when requested and
    // then needs a non-null parent.
    View root = inflater.inflate(GpsResources.Layout2.storage_location_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Behaves exactly like the three-argument inflate, forwarding its arguments unchanged.
   */
  @NonNull
  public static StorageItemBinding inflateAndAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return inflate(inflater, parent, attachToParent);
  }

  @NonNull
  public static StorageItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is description, folder, icon, name, path, and id is set before each search
    // so the exception names the first view not found; for example, a layout without icon and path
    // reports icon.
    missingId: {
      id = GpsResources.Id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = com.dranoria.R.id.folder;
      StorageAllocView folder = ViewBindings.findChildViewById(rootView, id);
      if (folder == null) {
        break missingId;
      }

      id = GpsResources.Id.icon;
      ThemedImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = GpsResources.Id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = GpsResources.Id.path;
      TextView path = ViewBindings.findChildViewById(rootView, id);
      if (path == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast.
      return new StorageItemBinding((RelativeLayout) rootView, description, folder, icon, name, path);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
