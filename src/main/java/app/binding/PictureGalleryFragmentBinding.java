/*
 * Binds the picture gallery fragment layout, rooted at a RelativeLayout, to typed fields. These
 * cover the camera view, an empty-state layout, the fling image view, the pick button and a nested
 * SD card busy binding. inflate builds the tree and passes it to bind, which checks children in
 * declaration order and throws a NullPointerException naming the first required id not found. The
 * empty view is found under the platform id, not an app id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.dranoria.pictures.ImageFlingView;

public final class PictureGalleryFragmentBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final RelativeLayout root;

  /**
   * Typed as plain View, so bind accepts a view of any type under the camera id.
   */
  @androidx.annotation.NonNull
  public final View camera;

  /**
   * Found under android.R.id.empty rather than an app resource id.
   */
  @androidx.annotation.NonNull
  public final LinearLayout empty;

  @androidx.annotation.NonNull
  public final ImageFlingView image;

  @androidx.annotation.NonNull
  public final Button pick;

  @androidx.annotation.NonNull
  public final SdcardBusyBinding sdCardBusy;

  private PictureGalleryFragmentBinding(@androidx.annotation.NonNull RelativeLayout root,
      @androidx.annotation.NonNull View camera, @androidx.annotation.NonNull LinearLayout empty,
      @androidx.annotation.NonNull ImageFlingView image, @androidx.annotation.NonNull Button pick,
      @androidx.annotation.NonNull SdcardBusyBinding sdCardBusy) {
    this.root = root;
    this.camera = camera;
    this.empty = empty;
    this.image = image;
    this.pick = pick;
    this.sdCardBusy = sdCardBusy;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static PictureGalleryFragmentBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static PictureGalleryFragmentBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // Layout params come from parent without attaching; a true attachToParent then adds the view
    // by hand and needs a non-null parent.
    View root = inflater.inflate(GpsResources.Layout2.picture_gallery_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static PictureGalleryFragmentBinding bind(@androidx.annotation.NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = GpsResources.Id.camera;
      View camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      // A platform id, so a missing empty view is reported as android:id/empty rather than under
      // the app package.
      id = android.R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = GpsResources.Id.image;
      ImageFlingView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = GpsResources.Id.pick;
      Button pick = ViewBindings.findChildViewById(rootView, id);
      if (pick == null) {
        break missingId;
      }

      id = GpsResources.Id.sdCardBusy;
      View sdCardBusy = ViewBindings.findChildViewById(rootView, id);
      if (sdCardBusy == null) {
        break missingId;
      }
      // The nested bind runs last, after every other lookup succeeds, and throws its own exception
      // for views missing inside the busy layout.
      SdcardBusyBinding binding_sdCardBusy = SdcardBusyBinding.bind(sdCardBusy);

      // The root cast throws ClassCastException if the root is not a RelativeLayout.
      return new PictureGalleryFragmentBinding((RelativeLayout) rootView, camera, empty, image,
          pick, binding_sdCardBusy);
    }
    // id holds the value of the failed lookup, for example the pick id when pick is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
