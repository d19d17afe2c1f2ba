/*
 * Binds a progress layout: a LinearLayout root with a ProgressBar and three text views with the
 * loaded_locations, message and remaining IDs. inflate hands the new tree to bind, which resolves
 * all four children and builds the binding. Callers then update the progress display through the
 * public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

/**
 * A view binding for the layout resource progress.xml.
 */
public final class ProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView loadedLocationsView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView remainingView;

  /**
   * Argument order matches bind's lookup order. Swapping two TextView arguments would still
   * compile but would misassign the fields, since three of them share a type.
   */
  private ProgressBinding(@NonNull LinearLayout root, @NonNull TextView loadedLocationsView,
      @NonNull TextView messageView, @NonNull ProgressBar progressBar,
      @NonNull TextView remainingView) {
    this.root = root;
    this.loadedLocationsView = loadedLocationsView;
    this.messageView = messageView;
    this.progressBar = progressBar;
    this.remainingView = remainingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProgressBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = GpsResources.Id.loaded_locations;
      TextView loadedLocationsView = ViewBindings.findChildViewById(rootView, id);
      if (loadedLocationsView == null) {
        break missingId;
      }

      id = GpsResources.Id.message;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      // The generic findChildViewById result is assigned to a ProgressBar, so a view with this ID
      // but of another type fails with ClassCastException here rather than with the missing-view
      // message.
      id = GpsResources.Id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = GpsResources.Id.remaining;
      TextView remainingView = ViewBindings.findChildViewById(rootView, id);
      if (remainingView == null) {
        break missingId;
      }

      return new ProgressBinding((LinearLayout) rootView, loadedLocationsView, messageView, progressBar, remainingView);
    }
    // id holds remaining here only if the first three lookups passed; for example, a layout
    // lacking both message and remaining reports message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the inflater returns this layout's root, which is what
    // bind expects.
    View root = inflater.inflate(GpsResources.Layout2.progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
