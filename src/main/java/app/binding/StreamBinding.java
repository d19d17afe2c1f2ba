/*
 * Binds a screen whose top view is a DrawerLayout holding a toolbar, a list, a second ListView, a
 * loading bar, a hint view, marquee views, an add button and an included busy layout. bind
 * resolves each child in field order and then constructs the holder. The root is exposed twice,
 * through getRoot and through drawer. Both inflate overloads only create the views and leave every
 * check to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dranoria.GpsResources;
import com.dranoria.HintView;
import com.dranoria.util.ListViewEx;
import com.dranoria.util.MarqueeHeader;
import com.dranoria.util.MarqueeLayout;

public final class StreamBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout root;

  @NonNull
  public final FloatingActionButton add;

  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final HintView hintView;

  @NonNull
  public final ListViewEx list;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final MarqueeLayout marquee;

  @NonNull
  public final MarqueeHeader marqueeHeader;

  @NonNull
  public final SdcardBusyBinding sdCardBusy;

  @NonNull
  public final ListView sliceList;

  @NonNull
  public final Toolbar toolbar;

  private StreamBinding(@NonNull DrawerLayout root, @NonNull FloatingActionButton add,
      @NonNull DrawerLayout drawer, @NonNull HintView hintView, @NonNull ListViewEx list,
      @NonNull ProgressBar loading, @NonNull MarqueeLayout marquee,
      @NonNull MarqueeHeader marqueeHeader, @NonNull SdcardBusyBinding sdCardBusy,
      @NonNull ListView sliceList, @NonNull Toolbar toolbar) {
    this.root = root;
    this.add = add;
    this.drawer = drawer;
    this.hintView = hintView;
    this.list = list;
    this.loading = loading;
    this.marquee = marquee;
    this.marqueeHeader = marqueeHeader;
    this.sdCardBusy = sdCardBusy;
    this.sliceList = sliceList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return root;
  }

  @NonNull
  public static StreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated detached even when a parent is given, so the value handed to bind is
    // the drawer itself and not the container.
    View root = inflater.inflate(GpsResources.Layout2.view_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreamBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = GpsResources.Id.add;
      FloatingActionButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      // The drawer is the root itself rather than a child, so it needs no lookup and no id. The
      // cast throws ClassCastException if the top view is some other type.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = GpsResources.Id.hintView;
      HintView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = GpsResources.Id.list;
      ListViewEx list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = GpsResources.Id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = GpsResources.Id.marquee;
      MarqueeLayout marquee = ViewBindings.findChildViewById(rootView, id);
      if (marquee == null) {
        break missingId;
      }

      id = GpsResources.Id.marqueeHeader;
      MarqueeHeader marqueeHeader = ViewBindings.findChildViewById(rootView, id);
      if (marqueeHeader == null) {
        break missingId;
      }

      id = GpsResources.Id.sdCardBusy;
      // Looked up as a plain View because it is the top of an included layout; the next line wraps
      // it in its own holder.
      View sdCardBusy = ViewBindings.findChildViewById(rootView, id);
      if (sdCardBusy == null) {
        break missingId;
      }
      // Checks inside the included layout are left to SdcardBusyBinding.bind; this method's own
      // error path covers only the include's top view.
      SdcardBusyBinding binding_sdCardBusy = SdcardBusyBinding.bind(sdCardBusy);

      // The declared type of each local decides the cast: if the view under this id were not a
      // ListView, the assignment would throw ClassCastException rather than break out to the
      // missing-view path.
      id = GpsResources.Id.sliceList;
      ListView sliceList = ViewBindings.findChildViewById(rootView, id);
      if (sliceList == null) {
        break missingId;
      }

      id = GpsResources.Id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // drawer and the root argument are the same object cast twice, so both fields always refer
      // to one view.
      return new StreamBinding((DrawerLayout) rootView, add, drawer, hintView, list, loading,
          marquee, marqueeHeader, binding_sdCardBusy, sliceList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
