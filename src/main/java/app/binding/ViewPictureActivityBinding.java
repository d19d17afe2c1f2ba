/*
 * Binds the view_picture_activity layout, whose root is a DrawerLayout, to typed fields for a
 * SceneView, a Toolbar, a FrameLayout and a nested binding for the sdCardBusy child. Both inflate
 * overloads end in bind, which casts the root, finds each child in turn and stops with a
 * NullPointerException naming the first missing resource. The sdCardBusy child is passed to
 * SdcardBusyBinding.bind, so binding this layout also binds that included child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.lanlenex.gl.SceneView;

public final class ViewPictureActivityBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawer;

  /**
   * Binding of the included sdCardBusy child, built by SdcardBusyBinding.bind, not the raw view.
   */
  @NonNull
  public final SdcardBusyBinding sdCardBusy;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout toolbarLayout;

  @NonNull
  public final SceneView map;

  private ViewPictureActivityBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawer,
      @NonNull SdcardBusyBinding sdCardBusy, @NonNull Toolbar toolbar,
      @NonNull FrameLayout toolbarLayout, @NonNull SceneView map) {
    this.rootView = rootView;
    this.drawer = drawer;
    this.sdCardBusy = sdCardBusy;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.map = map;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPictureActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPictureActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(GpsResources.Layout2.view_picture_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPictureActivityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    missingId: {
      // drawer is the root itself, so drawer and getRoot return one object. A root of another type
      // fails here with ClassCastException before any lookup.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = GpsResources.Id.map;
      SceneView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = GpsResources.Id.sdCardBusy;
      View sdCardBusy = ViewBindings.findChildViewById(rootView, id);
      if (sdCardBusy == null) {
        break missingId;
      }
      // Only a non-null sdCardBusy view reaches here. Any failure inside SdcardBusyBinding.bind
      // propagates out of this method instead of going through the missing-ID path below.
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

      return new ViewPictureActivityBinding((DrawerLayout) rootView, drawer, binding_sdCardBusy,
          toolbar, toolbarLayout, map);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
