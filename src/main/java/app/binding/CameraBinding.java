/*
 * Binds the camera screen layout. Its LinearLayout root holds a SurfaceView preview, a compass, an
 * overlay image, a progress bar, a RelativeLayout of tools, several custom buttons and a
 * last-picture thumbnail. inflate loads the layout resource and hands its root to bind. bind
 * resolves all twelve children by ID in a fixed order, then either returns a binding with every
 * field set or throws naming the first child it could not find. The binding holds only view
 * references and adds no listeners, so callers wire up behaviour through the public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranoria.GpsResources;
import com.dranoria.camera.AugmentButton;
import com.dranoria.camera.CompassView;
import com.dranoria.camera.ExposureButton;
import com.dranoria.camera.FlashButton;
import com.dranoria.camera.GpsButton;
import com.dranoria.camera.LastPictureThumbnail;
import com.dranoria.camera.ShutterButton;
import com.dranoria.camera.SizeButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CameraBinding implements ViewBinding {
  /**
   * Private and reached through getRoot. bind enforces the LinearLayout type by casting the root
   * view.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AugmentButton augmentButton;

  @NonNull
  public final SurfaceView cameraView;

  @NonNull
  public final CompassView compass;

  @NonNull
  public final ExposureButton exposureButton;

  @NonNull
  public final FlashButton flashButton;

  @NonNull
  public final GpsButton gpsButton;

  @NonNull
  public final LastPictureThumbnail lastPicture;

  @NonNull
  public final ImageView overlay;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ShutterButton shutterButton;

  @NonNull
  public final SizeButton sizeButton;

  @NonNull
  public final RelativeLayout tools;

  private CameraBinding(@NonNull LinearLayout root, @NonNull AugmentButton augmentButton,
      @NonNull SurfaceView cameraView, @NonNull CompassView compass,
      @NonNull ExposureButton exposureButton, @NonNull FlashButton flashButton,
      @NonNull GpsButton gpsButton, @NonNull LastPictureThumbnail lastPicture,
      @NonNull ImageView overlay, @NonNull ProgressBar progress,
      @NonNull ShutterButton shutterButton, @NonNull SizeButton sizeButton,
      @NonNull RelativeLayout tools) {
    // Only bind calls this private constructor, and only after every lookup has returned non-null,
    // so no field of a built binding is null.
    this.root = root;
    this.augmentButton = augmentButton;
    this.cameraView = cameraView;
    this.compass = compass;
    this.exposureButton = exposureButton;
    this.flashButton = flashButton;
    this.gpsButton = gpsButton;
    this.lastPicture = lastPicture;
    this.overlay = overlay;
    this.progress = progress;
    this.shutterButton = shutterButton;
    this.sizeButton = sizeButton;
    this.tools = tools;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached, and the caller must add getRoot to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is not passed to the inflater. The root is added to the parent by hand
    // afterwards, so bind gets the layout root rather than the parent. If attachToParent is true
    // and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(GpsResources.Layout2.camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that fails breaks out of this labelled block. The block is left with id set to
    // the ID of the view that was not found.
    missingId: {
      id = GpsResources.Id.augment_button;
      // findChildViewById searches the children of rootView, not rootView itself, so each ID here
      // must belong to a descendant of the root.
      AugmentButton augmentButton = (AugmentButton) ViewBindings.findChildViewById(rootView, id);
      if (augmentButton == null) {
        break missingId;
      }

      id = GpsResources.Id.cameraView;
      // The cast assumes the layout declares this ID on a SurfaceView. A view of another type
      // under the same ID throws ClassCastException rather than the missing-view error.
      SurfaceView cameraView = (SurfaceView) ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = GpsResources.Id.compass;
      CompassView compass = (CompassView) ViewBindings.findChildViewById(rootView, id);
      if (compass == null) {
        break missingId;
      }

      id = GpsResources.Id.exposure_button;
      ExposureButton exposureButton = (ExposureButton) ViewBindings.findChildViewById(rootView, id);
      if (exposureButton == null) {
        break missingId;
      }

      id = GpsResources.Id.flash_button;
      FlashButton flashButton = (FlashButton) ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = GpsResources.Id.gps_button;
      GpsButton gpsButton = (GpsButton) ViewBindings.findChildViewById(rootView, id);
      if (gpsButton == null) {
        break missingId;
      }

      id = GpsResources.Id.last_picture;
      LastPictureThumbnail lastPicture = (LastPictureThumbnail) ViewBindings.findChildViewById(rootView, id);
      if (lastPicture == null) {
        break missingId;
      }

      id = GpsResources.Id.overlay;
      ImageView overlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = GpsResources.Id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = GpsResources.Id.shutter_button;
      ShutterButton shutterButton = (ShutterButton) ViewBindings.findChildViewById(rootView, id);
      if (shutterButton == null) {
        break missingId;
      }

      id = GpsResources.Id.size_button;
      SizeButton sizeButton = (SizeButton) ViewBindings.findChildViewById(rootView, id);
      if (sizeButton == null) {
        break missingId;
      }

      id = GpsResources.Id.tools;
      // tools is looked up last. If tools and an earlier view such as compass are both absent, the
      // error names compass, because the block exits at the first failure.
      RelativeLayout tools = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (tools == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout throws
      // ClassCastException here even when every child was found.
      return new CameraBinding((LinearLayout) rootView, augmentButton, cameraView, compass,
          exposureButton, flashButton, gpsButton, lastPicture, overlay, progress, shutterButton,
          sizeButton, tools);
    }
    // This is reached only through a break. For example, if exposure_button is missing, id still
    // holds that ID here, and the message names exposure_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
