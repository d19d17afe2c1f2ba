/*
 * Turns the paste_dialog layout into a typed holder of its LinearLayout root, two buttons and one
 * text view. The inflate methods build the view tree and pass it to bind, which looks up each
 * child by id and throws as soon as one is absent, so every field of a built binding is set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

/**
 * Binds paste_dialog under the field names its callers use.
 */
public final class PopupPasteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button copy;

  @NonNull
  public final Button move;

  @NonNull
  public final TextView name;

  private PopupPasteBinding(@NonNull LinearLayout rootView, @NonNull Button copy, @NonNull Button move, @NonNull TextView name) {
    this.rootView = rootView;
    this.copy = copy;
    this.move = move;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPasteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPasteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can give the root matching layout parameters.
    // Attaching is done separately below, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(GpsResources.Layout2.paste_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPasteBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so after an early break the exception names the
    // first child that was not found; copy, move and name are checked in that order.
    missingId: {
      id = GpsResources.Id.copy;
      Button copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = GpsResources.Id.move;
      Button move = ViewBindings.findChildViewById(rootView, id);
      if (move == null) {
        break missingId;
      }

      id = GpsResources.Id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new PopupPasteBinding((LinearLayout) rootView, copy, move, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
