/*
 * Binds the view_pmf layout to typed fields. Its DrawerLayout root holds a HintView, a SceneView,
 * a DialMenu, an included sdCardBusy section, a SplitView, a PinboardView, a Toolbar and a
 * TrashView. inflate inflates the tree without attaching it, adds it to the parent on request and
 * calls bind, which can also take a tree inflated elsewhere. bind resolves the children one after
 * another and throws a NullPointerException naming the first ID it cannot find. The sdCardBusy
 * child is wrapped in its own binding class rather than stored as a plain view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.DialMenu;
import com.dranoria.GpsResources;
import com.dranoria.HintView;
import com.dranoria.dashboard.PinboardView;
import com.dranoria.dashboard.TrashView;
import com.lanlenex.gl.SceneView;
import com.lanlenex.view.SplitView;

public final class ViewPmfBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * The root itself, cast in bind; drawer and getRoot return the same object.
   */
  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final DialMenu menu;

  @NonNull
  public final SdcardBusyBinding sdCardBusy;

  @NonNull
  public final SplitView splitter;

  @NonNull
  public final PinboardView table;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TrashView trash;

  @NonNull
  public final SceneView map;

  @NonNull
  public final HintView hintView;

  private ViewPmfBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawer,
      @NonNull DialMenu menu, @NonNull SdcardBusyBinding sdCardBusy, @NonNull SplitView splitter,
      @NonNull PinboardView table, @NonNull Toolbar toolbar, @NonNull TrashView trash,
      @NonNull SceneView map, @NonNull HintView hintView) {
    this.rootView = rootView;
    this.drawer = drawer;
    this.menu = menu;
    this.sdCardBusy = sdCardBusy;
    this.splitter = splitter;
    this.table = table;
    this.toolbar = toolbar;
    this.trash = trash;
    this.map = map;
    this.hintView = hintView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPmfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPmfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left to the addView call below; with attachToParent true and a null parent that
    // call throws.
    View root = inflater.inflate(GpsResources.Layout2.view_pmf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPmfBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    // Lookup order is hintView, map, menu, sdCardBusy, splitter, table, toolbar, trash. If map and
    // trash are both absent, id still holds the map ID when the block breaks, so the message
    // reports map only.
    missingId: {
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = GpsResources.Id.hintView;
      HintView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = GpsResources.Id.map;
      SceneView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = GpsResources.Id.menu;
      DialMenu menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = GpsResources.Id.sdCardBusy;
      View sdCardBusy = ViewBindings.findChildViewById(rootView, id);
      if (sdCardBusy == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so an exception thrown inside
      // SdcardBusyBinding.bind surfaces ahead of any later missing ID.
      SdcardBusyBinding binding_sdCardBusy = SdcardBusyBinding.bind(sdCardBusy);

      id = GpsResources.Id.splitter;
      SplitView splitter = ViewBindings.findChildViewById(rootView, id);
      if (splitter == null) {
        break missingId;
      }

      id = GpsResources.Id.table;
      PinboardView table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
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

      return new ViewPmfBinding((DrawerLayout) rootView, drawer, menu, binding_sdCardBusy, splitter,
          table, toolbar, trash, map, hintView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
