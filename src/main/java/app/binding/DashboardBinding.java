/*
 * Binds the dashboard layout, rooted at a DrawerLayout, to typed fields for its pinboard, toolbar,
 * trash view and an optional hint view. inflate builds the tree and passes it to bind. bind casts
 * the root first, then looks up the children and throws a NullPointerException naming the first
 * required id not found. The hint view alone may be absent; it is the one field that can be null,
 * so callers must check it before use.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.dranoria.HintView;
import com.dranoria.dashboard.PinboardView;
import com.dranoria.dashboard.TrashView;

public final class DashboardBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final DrawerLayout root;

  /**
   * Same object as root, taken from the root view by a cast rather than a lookup.
   */
  @androidx.annotation.NonNull
  public final DrawerLayout drawer;

  /**
   * Null when no descendant of the root carries the hintView id.
   */
  @androidx.annotation.Nullable
  public final HintView hintView;

  @androidx.annotation.NonNull
  public final PinboardView pinboard;

  @androidx.annotation.NonNull
  public final Toolbar toolbar;

  @androidx.annotation.NonNull
  public final TrashView trash;

  private DashboardBinding(@androidx.annotation.NonNull DrawerLayout root,
      @androidx.annotation.NonNull DrawerLayout drawer, @androidx.annotation.Nullable HintView hintView,
      @androidx.annotation.NonNull PinboardView pinboard, @androidx.annotation.NonNull Toolbar toolbar,
      @androidx.annotation.NonNull TrashView trash) {
    this.root = root;
    this.drawer = drawer;
    this.hintView = hintView;
    this.pinboard = pinboard;
    this.toolbar = toolbar;
    this.trash = trash;
  }

  @Override
  @androidx.annotation.NonNull
  public DrawerLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static DashboardBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DashboardBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params; attaching, when asked, is a separate addView
    // call that requires parent to be non-null.
    View root = inflater.inflate(GpsResources.Layout2.dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DashboardBinding bind(@androidx.annotation.NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException
      // before any missing child is reported.
      DrawerLayout drawer = (DrawerLayout) rootView;

      // The hint view is optional, so it is not checked.
      id = GpsResources.Id.hintView;
      // This id value never reaches the error message, because the next assignment overwrites it
      // before any break can occur.
      HintView hintView = ViewBindings.findChildViewById(rootView, id);

      // The pinboard field is looked up under the table id, so the layout must give its
      // PinboardView that id.
      id = GpsResources.Id.table;
      PinboardView pinboard = ViewBindings.findChildViewById(rootView, id);
      if (pinboard == null) {
        break missingId;
      }

      id = GpsResources.Id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = GpsResources.Id.trash;
      TrashView trash = ViewBindings.findChildViewById(rootView, id);
      if (trash == null) {
        break missingId;
      }

      return new DashboardBinding((DrawerLayout) rootView, drawer, hintView, pinboard, toolbar,
          trash);
    }
    // id names the first of table, toolbar and trash that was not found. For example, with toolbar
    // missing, trash is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
