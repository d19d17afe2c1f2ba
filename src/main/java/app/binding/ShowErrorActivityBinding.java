/*
 * Binds the show_error_activity layout: a RelativeLayout root holding a HintView, two TextViews
 * and an appcompat Toolbar. inflate builds the view tree and bind resolves each child in a fixed
 * order, throwing NullPointerException with the first missing view's resource name. Only a binding
 * with every field resolved leaves bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dranoria.HintView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShowErrorActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HintView hintView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  private ShowErrorActivityBinding(@NonNull RelativeLayout rootView, @NonNull HintView hintView,
      @NonNull TextView message, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.hintView = hintView;
    this.message = message;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowErrorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowErrorActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Unattached inflation keeps the returned view as the layout root; the parent only provides
    // layout params.
    View root = inflater.inflate(com.dranoria.GpsResources.Layout2.show_error_activity, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowErrorActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Order is hintView, message, title, toolbar; e.g. a layout lacking only toolbar passes
      // three lookups and then reports toolbar.
      id = com.dranoria.GpsResources.Id.hintView;
      HintView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // ClassCastException if the root is not a RelativeLayout.
      return new ShowErrorActivityBinding((RelativeLayout) rootView, hintView, message, title,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
