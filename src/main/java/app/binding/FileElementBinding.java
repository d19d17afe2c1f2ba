/*
 * Holds typed references to the views of one file_element row: the age, info and name texts, the
 * icon and its container, and the locked image. bind finds the six children in declaration order
 * and throws on the first missing one, naming it by resource name. The inflate overloads build the
 * tree and delegate to bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.R;
import com.dranoria.ThemedImageView;

public final class FileElementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView age;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout iconContainer;

  @NonNull
  public final TextView info;

  @NonNull
  public final ThemedImageView locked;

  @NonNull
  public final TextView name;

  private FileElementBinding(@NonNull RelativeLayout rootView, @NonNull TextView age,
      @NonNull ImageView icon, @NonNull RelativeLayout iconContainer, @NonNull TextView info,
      @NonNull ThemedImageView locked, @NonNull TextView name) {
    this.rootView = rootView;
    this.age = age;
    this.icon = icon;
    this.iconContainer = iconContainer;
    this.info = info;
    this.locked = locked;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileElementBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.age;
      TextView age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.icon;
      // The lookup's generic return type is inferred from the variable. A view with this id but of
      // an unrelated class therefore throws ClassCastException at this assignment instead of
      // taking the missing-id path.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_container;
      // Although it has the same type as the root, iconContainer is found by id below the root, so
      // it is a distinct view and not an alias of getRoot().
      RelativeLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.locked;
      ThemedImageView locked = ViewBindings.findChildViewById(rootView, id);
      if (locked == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type surfaces only once all six children have
      // been found.
      return new FileElementBinding((RelativeLayout) rootView, age, icon, iconContainer, info,
          locked, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FileElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call. When attachToParent is set, the root is added
    // afterwards with addView, using the params built from parent.
    View root = inflater.inflate(R.layout.file_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
