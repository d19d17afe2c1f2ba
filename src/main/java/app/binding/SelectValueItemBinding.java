/*
 * Binds one selectable_element row, whose root is a CheckableLayout, to its description and title
 * texts and an indicator view. bind resolves the three children by id in the order description,
 * indicator, title, and throws at the first absent one, so every field of a built binding is set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.lanlenex.view.CheckableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

/**
 * Binds selectable_element under the field names its callers use.
 */
public final class SelectValueItemBinding implements ViewBinding {
  @NonNull
  private final CheckableLayout rootView;

  @NonNull
  public final TextView description;

  /**
   * Typed only as View and filled from the indicator id, so it offers no widget-specific methods.
   */
  @NonNull
  public final View icon;

  @NonNull
  public final TextView title;

  private SelectValueItemBinding(@NonNull CheckableLayout rootView, @NonNull TextView description, @NonNull View icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public CheckableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectValueItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectValueItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent contributes layout parameters only; attaching is done below when requested, and
    // then the parent must be non-null.
    View root = inflater.inflate(GpsResources.Layout2.selectable_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectValueItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = GpsResources.Id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = GpsResources.Id.indicator;
      View icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = GpsResources.Id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a CheckableLayout, the same type getRoot returns.
      return new SelectValueItemBinding((CheckableLayout) rootView, description, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
