/*
 * Gives typed access to the camerax layout: a LinearLayout root with twelve required descendants.
 * These include a CameraX PreviewView, several custom camera buttons, a compass, a thumbnail, an
 * overlay image, a progress bar and a tools RelativeLayout. inflate builds the tree from
 * R.layout.camerax and passes it to bind, which resolves each child by id in a fixed order. The
 * binding is built only when all twelve are found; on the first miss bind throws
 * NullPointerException with that id's resource name. A layout edit that drops or renames an id
 * therefore surfaces at bind time rather than as a later null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.R;
import com.dranoria.camera.CompassView;
import com.dranoria.camera.GpsButton;
import com.dranoria.camera.LastPictureThumbnail;
import com.dranoria.camerax.AugmentButton;
import com.dranoria.camerax.ExposureButton;
import com.dranoria.camerax.FlashButton;
import com.dranoria.camerax.ShutterButton;
import com.dranoria.camerax.SizeButton;

public final class CameraxBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; the twelve public view fields are all found beneath it
   * by id rather than being the root itself.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AugmentButton augmentButton;

  @NonNull
  public final PreviewView cameraView;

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

  /**
   * Found by id like the other children, so unlike the root field of the flash bindings it is a
   * descendant, not the root view.
   */
  @NonNull
  public final RelativeLayout tools;

  private CameraxBinding(@NonNull LinearLayout rootView,
      @NonNull AugmentButton augmentButton, @NonNull PreviewView cameraView,
      @NonNull CompassView compass, @NonNull ExposureButton exposureButton,
      @NonNull FlashButton flashButton, @NonNull GpsButton gpsButton,
      @NonNull LastPictureThumbnail lastPicture, @NonNull ImageView overlay,
      @NonNull ProgressBar progress, @NonNull ShutterButton shutterButton,
      @NonNull SizeButton sizeButton, @NonNull RelativeLayout tools) {
    this.rootView = rootView;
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
    return rootView;
  }

  @NonNull
  public static CameraxBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // parent, which is what bind needs. The manual addView then attaches it only when asked, and
    // throws NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.camerax, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraxBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Lookup order decides which id an error reports. If both overlay and tools are missing, only
    // overlay is named, because the block is left at the first failure and later ids are never
    // searched.
    missingId: {
      id = R.id.augment_button;
      // The generic result is cast to the declared type at assignment, so a view with this id but
      // of another class throws ClassCastException instead of the missing-view error.
      AugmentButton augmentButton = ViewBindings.findChildViewById(rootView, id);
      if (augmentButton == null) {
        break missingId;
      }

      id = R.id.cameraView;
      PreviewView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.compass;
      CompassView compass = ViewBindings.findChildViewById(rootView, id);
      if (compass == null) {
        break missingId;
      }

      id = R.id.exposure_button;
      ExposureButton exposureButton = ViewBindings.findChildViewById(rootView, id);
      if (exposureButton == null) {
        break missingId;
      }

      id = R.id.flash_button;
      FlashButton flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.gps_button;
      GpsButton gpsButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsButton == null) {
        break missingId;
      }

      id = R.id.last_picture;
      LastPictureThumbnail lastPicture = ViewBindings.findChildViewById(rootView, id);
      if (lastPicture == null) {
        break missingId;
      }

      id = R.id.overlay;
      ImageView overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.shutter_button;
      ShutterButton shutterButton = ViewBindings.findChildViewById(rootView, id);
      if (shutterButton == null) {
        break missingId;
      }

      id = R.id.size_button;
      SizeButton sizeButton = ViewBindings.findChildViewById(rootView, id);
      if (sizeButton == null) {
        break missingId;
      }

      id = R.id.tools;
      RelativeLayout tools = ViewBindings.findChildViewById(rootView, id);
      if (tools == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups; a root that is not a LinearLayout
      // throws ClassCastException.
      return new CameraxBinding((LinearLayout) rootView, augmentButton, cameraView, compass,
          exposureButton, flashButton, gpsButton, lastPicture, overlay, progress, shutterButton,
          sizeButton, tools);
    }
    // getResourceName resolves the failing id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
