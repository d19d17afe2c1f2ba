/*
 * Gives typed access to a progress panel: a LinearLayout root holding a progress bar, a cancel
 * button, a HintView and eight text views. bind resolves all eleven children by id one after
 * another and throws on the first one missing. The inflate overloads pass a freshly inflated root
 * into the same bind. Every reference is final, so callers update the views through the holder but
 * cannot swap them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranoria.HintView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BulkProgressBinding implements ViewBinding {
  /**
   * This field is reachable only through getRoot, which returns it typed as LinearLayout rather
   * than View.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView alreadyCachedTiles;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextView elapsed;

  @NonNull
  public final HintView hintView;

  @NonNull
  public final TextView loadedTiles;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView processed;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView remaining;

  @NonNull
  public final TextView speed;

  @NonNull
  public final TextView totalTiles;

  /**
   * The constructor takes the root plus eleven children in the same order as the fields. bind is
   * its only caller, so reordering the parameters needs a matching change there.
   */
  private BulkProgressBinding(@NonNull LinearLayout root, @NonNull TextView alreadyCachedTiles,
      @NonNull Button cancel, @NonNull TextView elapsed, @NonNull HintView hintView,
      @NonNull TextView loadedTiles, @NonNull TextView message, @NonNull TextView processed,
      @NonNull ProgressBar progress, @NonNull TextView remaining, @NonNull TextView speed,
      @NonNull TextView totalTiles) {
    this.root = root;
    this.alreadyCachedTiles = alreadyCachedTiles;
    this.cancel = cancel;
    this.elapsed = elapsed;
    this.hintView = hintView;
    this.loadedTiles = loadedTiles;
    this.message = message;
    this.processed = processed;
    this.progress = progress;
    this.remaining = remaining;
    this.speed = speed;
    this.totalTiles = totalTiles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BulkProgressBinding bind(@NonNull View rootView) {
    // Ids are checked in alphabetical order of field name. If already_cached_tiles through
    // processed are all present but progress is missing, id is left at progress, the block exits,
    // and the exception names progress.
    int id;
    // Leaving the block early means the view with the current id is missing.
    missingId: {
      id = com.dranoria.GpsResources.Id.already_cached_tiles;
      TextView alreadyCachedTiles = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (alreadyCachedTiles == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.cancel;
      Button cancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.elapsed;
      TextView elapsed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (elapsed == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.hintView;
      // A view with this id that is not a HintView throws ClassCastException at this cast instead
      // of the missing-view exception.
      HintView hintView = (HintView) ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.loaded_tiles;
      TextView loadedTiles = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loadedTiles == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.processed;
      TextView processed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (processed == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.progress;
      // The progress bar is fetched like the text views. Its range and current value are left as
      // the layout defines them until a caller sets them.
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.remaining;
      TextView remaining = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (remaining == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.speed;
      TextView speed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.total_tiles;
      TextView totalTiles = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (totalTiles == null) {
        break missingId;
      }

      return new BulkProgressBinding((LinearLayout) rootView, alreadyCachedTiles, cancel, elapsed,
          hintView, loadedTiles, message, processed, progress, remaining, speed, totalTiles);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BulkProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BulkProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from it. This
    // method keeps control of attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(com.dranoria.GpsResources.Layout2.bulk_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
