/*
 * Binds the hint layout, exposing its ConstraintLayout root twice (as the private root and as the
 * public container) plus a TextView, a divider View, a ContentLoadingProgressBar and a Button.
 * inflate produces the root and hands it to bind, which casts the root first and then resolves the
 * four children in order. A missing child produces a NullPointerException naming its id, so no
 * partially filled binding is returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, exposed publicly so callers can reach the root through a field as
   * well as through getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final View hline;

  @NonNull
  public final ContentLoadingProgressBar progress;

  @NonNull
  public final Button submit;

  private HintBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
      @NonNull TextView hintText, @NonNull View hline, @NonNull ContentLoadingProgressBar progress,
      @NonNull Button submit) {
    this.rootView = rootView;
    this.container = container;
    this.hintText = hintText;
    this.hline = hline;
    this.progress = progress;
    this.submit = submit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only shapes the layout params; attaching happens below when asked.
    View root = inflater.inflate(com.dranoria.GpsResources.Layout2.hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HintBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even if every child exists.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // hint_text is searched first, then hline, progress and submit; the first one not found is
      // the one named in the exception.
      id = com.dranoria.GpsResources.Id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.hline;
      View hline = ViewBindings.findChildViewById(rootView, id);
      if (hline == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.progress;
      ContentLoadingProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // rootView is cast again to match the constructor's parameter type; it is the same instance
      // as container.
      return new HintBinding((ConstraintLayout) rootView, container, hintText, hline, progress,
          submit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
