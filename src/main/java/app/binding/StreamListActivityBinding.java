/*
 * Gives typed access to the views of an inflated stream-list layout: a toolbar, a list with empty
 * and loading indicators, an add button, an ad container, a nested busy-indicator binding and an
 * optional DrawerLayout. The inflate overloads load the layout and hand its root to bind, which
 * resolves the ids in order and throws a NullPointerException for the first missing required view.
 * The drawer is the one lookup whose absence is tolerated, so its field may be null and callers
 * must check it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dranoria.GpsResources;

public final class StreamListActivityBinding implements ViewBinding {
  /**
   * Kept as a plain View and never cast in bind, so this binding accepts whatever root type the
   * layout supplies.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout adSpace;

  @NonNull
  public final FloatingActionButton add;

  /**
   * Null when the inflated layout has no view with the drawer id; the only field callers must
   * null-check.
   */
  @Nullable
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ListView list;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final SdcardBusyBinding sdCardBusy;

  @NonNull
  public final Toolbar toolbar;

  private StreamListActivityBinding(@NonNull View rootView, @NonNull LinearLayout adSpace,
      @NonNull FloatingActionButton add, @Nullable DrawerLayout drawerLayout,
      @NonNull TextView empty, @NonNull ListView list, @NonNull ProgressBar loading,
      @NonNull SdcardBusyBinding sdCardBusy, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adSpace = adSpace;
    this.add = add;
    this.drawerLayout = drawerLayout;
    this.empty = empty;
    this.list = list;
    this.loading = loading;
    this.sdCardBusy = sdCardBusy;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StreamListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreamListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand below, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(GpsResources.Layout2.stream_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreamListActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    // The drawer layout is optional and may be null.
    int id;
    // id is reassigned before each lookup so a break reports the view searched last; e.g. adSpace
    // and add found but empty absent names the empty id.
    missingId: {
      id = GpsResources.Id.adSpace;
      LinearLayout adSpace = ViewBindings.findChildViewById(rootView, id);
      if (adSpace == null) {
        break missingId;
      }

      id = GpsResources.Id.add;
      FloatingActionButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = GpsResources.Id.drawerLayout;
      // No null check: a missing drawer does not break out, and id is overwritten by the next
      // lookup, so it can never appear in the error message.
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);

      id = GpsResources.Id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = GpsResources.Id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = GpsResources.Id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = GpsResources.Id.sdCardBusy;
      View sdCardBusy = ViewBindings.findChildViewById(rootView, id);
      if (sdCardBusy == null) {
        break missingId;
      }
      SdcardBusyBinding binding_sdCardBusy = SdcardBusyBinding.bind(sdCardBusy);

      id = GpsResources.Id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new StreamListActivityBinding(rootView, adSpace, add, drawerLayout, empty, list, loading, binding_sdCardBusy, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
