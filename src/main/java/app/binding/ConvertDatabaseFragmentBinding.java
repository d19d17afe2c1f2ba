/*
 * Gives typed access to the twelve child views of an inflated database-conversion layout, among
 * them buttons, progress and message texts, a ViewAnimator and a title row. The two inflate
 * overloads load that layout and hand its root to bind. bind resolves the twelve ids in a fixed
 * order and either builds the immutable binding or throws a NullPointerException for the first id
 * it cannot find. Instances come only from bind, and every field is final.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.dranoria.ThemedButton;
import com.dranoria.ThemedImageButton;

public final class ConvertDatabaseFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ThemedButton close;

  @NonNull
  public final TextView explain;

  @NonNull
  public final ThemedImageButton moreInfo;

  @NonNull
  public final ThemedButton pick;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView progressMessage;

  @NonNull
  public final ThemedButton stop;

  @NonNull
  public final TextView summaryMessage;

  /**
   * A ViewAnimator switches between its children, so which panel shows is decided by callers at
   * runtime, not here.
   */
  @NonNull
  public final ViewAnimator switcher;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleView;

  @NonNull
  public final ThemedButton toggle;

  private ConvertDatabaseFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ThemedButton close, @NonNull TextView explain, @NonNull ThemedImageButton moreInfo,
      @NonNull ThemedButton pick, @NonNull ProgressBar progress,
      @NonNull TextView progressMessage, @NonNull ThemedButton stop,
      @NonNull TextView summaryMessage, @NonNull ViewAnimator switcher, @NonNull TextView title,
      @NonNull RelativeLayout titleView, @NonNull ThemedButton toggle) {
    this.rootView = rootView;
    this.close = close;
    this.explain = explain;
    this.moreInfo = moreInfo;
    this.pick = pick;
    this.progress = progress;
    this.progressMessage = progressMessage;
    this.stop = stop;
    this.summaryMessage = summaryMessage;
    this.switcher = switcher;
    this.title = title;
    this.titleView = titleView;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConvertDatabaseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root receives no layout parameters from a container
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConvertDatabaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the manual addView below does the attaching, which
    // requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(GpsResources.Layout2.convert_database_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConvertDatabaseFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // Every failed check breaks out of this block to the shared error path below; because id is
    // reassigned just before each lookup, the message names the view that failed. E.g. if close
    // through switcher resolve but title is absent, id equals the title id and the remaining views
    // are never looked up.
    missingId: {
      id = GpsResources.Id.close;
      ThemedButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = GpsResources.Id.explain;
      TextView explain = ViewBindings.findChildViewById(rootView, id);
      if (explain == null) {
        break missingId;
      }

      id = GpsResources.Id.more_info;
      ThemedImageButton moreInfo = ViewBindings.findChildViewById(rootView, id);
      if (moreInfo == null) {
        break missingId;
      }

      id = GpsResources.Id.pick;
      ThemedButton pick = ViewBindings.findChildViewById(rootView, id);
      if (pick == null) {
        break missingId;
      }

      id = GpsResources.Id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = GpsResources.Id.progress_message;
      TextView progressMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressMessage == null) {
        break missingId;
      }

      id = GpsResources.Id.stop;
      ThemedButton stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = GpsResources.Id.summary_message;
      TextView summaryMessage = ViewBindings.findChildViewById(rootView, id);
      if (summaryMessage == null) {
        break missingId;
      }

      id = GpsResources.Id.switcher;
      ViewAnimator switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = GpsResources.Id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = GpsResources.Id.titleView;
      RelativeLayout titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = GpsResources.Id.toggle;
      ThemedButton toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast requires the layout root to be a
      // RelativeLayout and throws ClassCastException otherwise.
      return new ConvertDatabaseFragmentBinding((RelativeLayout) rootView, close, explain, moreInfo,
          pick, progress, progressMessage, stop, summaryMessage, switcher, title, titleView,
          toggle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
