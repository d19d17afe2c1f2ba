/*
 * Binds one list_map_element row: bind fetches the description and name texts, the indicator view
 * and the preview image by id and keeps them with the CheckableLayout root. inflate creates the
 * row and forwards it to bind, so a row missing any of the four ids fails with a
 * NullPointerException naming the first one checked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenex.view.CheckableLayout;
import com.dranoria.GpsResources;

public final class ListMapElementBinding implements ViewBinding {
  @NonNull
  private final CheckableLayout root;

  @NonNull
  public final TextView description;

  @NonNull
  public final View indicator;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView preview;

  private ListMapElementBinding(@NonNull CheckableLayout root,
      @NonNull TextView description, @NonNull View indicator, @NonNull TextView name,
      @NonNull ImageView preview) {
    this.root = root;
    this.description = description;
    this.indicator = indicator;
    this.name = name;
    this.preview = preview;
  }

  @Override
  @NonNull
  public CheckableLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListMapElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListMapElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params; the row is attached by addView below when
    // attachToParent is true.
    View root = inflater.inflate(GpsResources.Layout2.list_map_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListMapElementBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    missingId: {
      // Lookup order is description, indicator, name, preview; the first absent id, in that order,
      // is the one reported.
      id = GpsResources.Id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = GpsResources.Id.indicator;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = GpsResources.Id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = GpsResources.Id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      return new ListMapElementBinding((CheckableLayout) rootView, description, indicator, name,
          preview);
    }
    // id still holds the last id tried, which is the missing one since every earlier lookup
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
