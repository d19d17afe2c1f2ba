/*
 * Gives the export screen's code typed references to its bottom tools, border, close, share and
 * save-as buttons, format spinner, message and progress bar. bind checks the eight looked-up views
 * in a fixed order and stops at the first one not found, so the exception names that first gap.
 * The root itself is exposed both by getRoot and as rootContainer. The inflate overloads only
 * create the tree and delegate to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.R;
import com.dranoria.ThemedImageButton;

public final class ExportActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomTools;

  @NonNull
  public final View border;

  @NonNull
  public final ThemedImageButton close;

  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final Spinner formatSpinner;

  @NonNull
  public final TextView message;

  @NonNull
  public final ContentLoadingProgressBar progress;

  @NonNull
  public final ThemedImageButton saveAs;

  @NonNull
  public final ThemedImageButton share;

  /**
   * The constructor is private, so instances come only from bind, which has already confirmed that
   * every required view exists.
   */
  private ExportActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomTools, @NonNull View border, @NonNull ThemedImageButton close,
      @NonNull RelativeLayout rootContainer, @NonNull Spinner formatSpinner,
      @NonNull TextView message, @NonNull ContentLoadingProgressBar progress,
      @NonNull ThemedImageButton saveAs, @NonNull ThemedImageButton share) {
    this.rootView = rootView;
    this.bottomTools = bottomTools;
    this.border = border;
    this.close = close;
    this.rootContainer = rootContainer;
    this.formatSpinner = formatSpinner;
    this.message = message;
    this.progress = progress;
    this.saveAs = saveAs;
    this.share = share;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExportActivityBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
      // The field is bottomTools but the resource id is bootom_tools. Only the id takes part in
      // the lookup, so it is the id that must match the layout.
      id = R.id.bootom_tools;
      RelativeLayout bottomTools = ViewBindings.findChildViewById(rootView, id);
      if (bottomTools == null) {
        break missingId;
      }

      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.close;
      ThemedImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // rootContainer is not looked up: it is the root view cast to RelativeLayout, so it never
      // takes the missing-id path. A root that is not a RelativeLayout fails here with
      // ClassCastException before the remaining lookups run.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.formatSpinner;
      Spinner formatSpinner = ViewBindings.findChildViewById(rootView, id);
      if (formatSpinner == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progress;
      ContentLoadingProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.save_as;
      ThemedImageButton saveAs = ViewBindings.findChildViewById(rootView, id);
      if (saveAs == null) {
        break missingId;
      }

      id = R.id.share;
      ThemedImageButton share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // The same root is cast again for the rootView field, so getRoot() and rootContainer return
      // one object.
      return new ExportActivityBinding((RelativeLayout) rootView, bottomTools, border, close,
          rootContainer, formatSpinner, message, progress, saveAs, share);
    }
    // This point is reached only through a break, so id holds exactly the view id whose lookup
    // returned null. getResourceName turns it into a readable package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ExportActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is never attached during inflation; the parent only supplies layout params, and
    // attachment happens in the branch below.
    View root = inflater.inflate(R.layout.export_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
