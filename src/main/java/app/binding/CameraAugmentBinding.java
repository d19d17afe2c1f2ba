/*
 * Wraps the camera augment layout, whose root is a LinearLayout with two ToolButton children, and
 * exposes those views as final fields. inflate loads the layout resource and passes its root to
 * bind. bind can also be called directly on an existing view. It looks up each required child by
 * ID and throws if one is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranoria.GpsResources;
import com.lanlenex.view.ToolButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CameraAugmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ToolButton off;

  @NonNull
  public final ToolButton on;

  @NonNull
  public final LinearLayout layout;

  private CameraAugmentBinding(@NonNull LinearLayout root, @NonNull ToolButton off,
      @NonNull ToolButton on, @NonNull LinearLayout layout) {
    this.root = root;
    this.off = off;
    this.on = on;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CameraAugmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraAugmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent forced false and adds the root to the parent afterwards, so
    // bind always receives the layout's own root and never the parent. Passing true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(GpsResources.Layout2.camera_augment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraAugmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. If a lookup fails, the break leaves id
    // holding that view's ID, and the code after the block uses it to name the view in the error.
    missingId: {
      id = GpsResources.Id.off;
      ToolButton off = (ToolButton) ViewBindings.findChildViewById(rootView, id);
      if (off == null) {
        break missingId;
      }

      id = GpsResources.Id.on;
      ToolButton on = (ToolButton) ViewBindings.findChildViewById(rootView, id);
      if (on == null) {
        break missingId;
      }

      // The root itself serves as layout, so layout and getRoot return the same object. A root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout layout = (LinearLayout) rootView;

      return new CameraAugmentBinding((LinearLayout) rootView, off, on, layout);
    }
    // getResourceName turns the numeric ID into its resource name so the message says which view
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
