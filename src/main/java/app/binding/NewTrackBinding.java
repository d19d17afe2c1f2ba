/*
 * Gives typed access to the views of an inflated new-track layout: a bare border view, description
 * and info texts, a HintView and a start button. The inflate overloads load the layout and
 * delegate to bind, which resolves the five ids in order and builds the immutable binding, or
 * throws for the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.dranoria.HintView;

public final class NewTrackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final View border;

  @NonNull
  public final TextView description;

  @NonNull
  public final HintView hintView;

  @NonNull
  public final TextView info;

  @NonNull
  public final Button start;

  private NewTrackBinding(@NonNull RelativeLayout rootView, @NonNull View border,
      @NonNull TextView description, @NonNull HintView hintView, @NonNull TextView info,
      @NonNull Button start) {
    this.rootView = rootView;
    this.border = border;
    this.description = description;
    this.hintView = hintView;
    this.info = info;
    this.start = start;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching happens by hand below, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(GpsResources.Layout2.new_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewTrackBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // id tracks the current lookup so the shared error path names it; e.g. border and description
    // found but hintView absent yields the hintView resource name, and info and start are never
    // searched.
    missingId: {
      id = GpsResources.Id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = GpsResources.Id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = GpsResources.Id.hintView;
      HintView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = GpsResources.Id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = GpsResources.Id.start;
      Button start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      // Requires the layout root to be a RelativeLayout; the cast throws ClassCastException
      // otherwise.
      return new NewTrackBinding((RelativeLayout) rootView, border, description, hintView, info,
          start);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
