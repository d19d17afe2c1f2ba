/*
 * Wraps the root of file_element with typed references to three text views and two image views,
 * each found once by resource ID. bind runs the lookups in a fixed order and stops at the first
 * missing one, throwing with that ID's name, so a returned binding has every field set. Several
 * fields carry names that differ from their IDs.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dranoria.ThemedImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

/**
 * Binds file_element under the field names its callers use.
 */
public final class FileRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up under the ID age.
   */
  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  /**
   * Looked up under the ID locked.
   */
  @NonNull
  public final ThemedImageView readOnly;

  /**
   * Looked up under the ID info.
   */
  @NonNull
  public final TextView size;

  private FileRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView date, @NonNull ImageView icon, @NonNull TextView name, @NonNull ThemedImageView readOnly, @NonNull TextView size) {
    this.rootView = rootView;
    this.date = date;
    this.icon = icon;
    this.name = name;
    this.readOnly = readOnly;
    this.size = size;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false lets the root take the parent's layout parameters while
    // bind still receives the root; a non-null parent is needed when attachToParent is true.
    View root = inflater.inflate(GpsResources.Layout2.file_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileRowBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the missing ID; if both age and info
    // were absent, the message would name age.
    int id;
    missingId: {
      id = GpsResources.Id.age;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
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

      id = GpsResources.Id.locked;
      ThemedImageView readOnly = ViewBindings.findChildViewById(rootView, id);
      if (readOnly == null) {
        break missingId;
      }

      id = GpsResources.Id.info;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      return new FileRowBinding((RelativeLayout) rootView, date, icon, name, readOnly, size);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
