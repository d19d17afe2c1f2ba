/*
 * Binds the picture gallery activity layout, rooted at a DrawerLayout, to typed fields for its
 * toolbar, the frame around it and a nested binding for the SD card busy view. inflate builds the
 * tree and passes it to bind. bind casts the root, then binds sdCardBusy through
 * SdcardBusyBinding.bind, then finds toolbar and toolbarLayout. It throws a NullPointerException
 * naming the first required id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

public final class PictureGalleryActivityBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final DrawerLayout root;

  /**
   * Same object as root, filled by a cast of the root view.
   */
  @androidx.annotation.NonNull
  public final DrawerLayout drawer;

  /**
   * Built by SdcardBusyBinding.bind from the child found under the sdCardBusy id.
   */
  @androidx.annotation.NonNull
  public final SdcardBusyBinding sdCardBusy;

  @androidx.annotation.NonNull
  public final Toolbar toolbar;

  @androidx.annotation.NonNull
  public final FrameLayout toolbarLayout;

  private PictureGalleryActivityBinding(@androidx.annotation.NonNull DrawerLayout root,
      @androidx.annotation.NonNull DrawerLayout drawer,
      @androidx.annotation.NonNull SdcardBusyBinding sdCardBusy, @androidx.annotation.NonNull Toolbar toolbar,
      @androidx.annotation.NonNull FrameLayout toolbarLayout) {
    this.root = root;
    this.drawer = drawer;
    this.sdCardBusy = sdCardBusy;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @androidx.annotation.NonNull
  public DrawerLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static PictureGalleryActivityBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static PictureGalleryActivityBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only; with attachToParent true it must be non-null, because the
    // view is added by hand.
    View root = inflater.inflate(GpsResources.Layout2.picture_gallery_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static PictureGalleryActivityBinding bind(@androidx.annotation.NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // Cast first, so a root that is not a DrawerLayout throws ClassCastException before any
      // child is checked.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = GpsResources.Id.sdCardBusy;
      View sdCardBusy = ViewBindings.findChildViewById(rootView, id);
      if (sdCardBusy == null) {
        break missingId;
      }
      // Runs before the toolbar lookups, so an error inside the nested layout is thrown from that
      // bind first.
      SdcardBusyBinding binding_sdCardBusy = SdcardBusyBinding.bind(sdCardBusy);

      id = GpsResources.Id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = GpsResources.Id.toolbarLayout;
      FrameLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      return new PictureGalleryActivityBinding((DrawerLayout) rootView, drawer, binding_sdCardBusy,
          toolbar, toolbarLayout);
    }
    // For example, with toolbarLayout missing, id still holds the toolbarLayout id, because
    // sdCardBusy and toolbar were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
