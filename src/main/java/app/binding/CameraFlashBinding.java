/*
 * Gives typed access to the camera_flash layout: a LinearLayout root holding six ToolButton
 * children. The inflate overloads build the view tree and always hand it to bind. bind looks up
 * every child by id and fails fast with the resource name of the first one that is absent. All
 * fields are set once in the private constructor, so a binding always mirrors the tree it was
 * bound to.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.R;
import com.lanlenex.view.ToolButton;

public final class CameraFlashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolButton auto;

  @NonNull
  public final ToolButton fillIn;

  @NonNull
  public final ToolButton off;

  @NonNull
  public final ToolButton on;

  @NonNull
  public final ToolButton redEye;

  /**
   * Holds the same LinearLayout instance as rootView, because bind casts the root view once for
   * each field.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ToolButton torch;

  private CameraFlashBinding(@NonNull LinearLayout rootView, @NonNull ToolButton auto,
      @NonNull ToolButton fillIn, @NonNull ToolButton off, @NonNull ToolButton on,
      @NonNull ToolButton redEye, @NonNull LinearLayout root, @NonNull ToolButton torch) {
    this.rootView = rootView;
    this.auto = auto;
    this.fillIn = fillIn;
    this.off = off;
    this.on = on;
    this.redEye = redEye;
    this.root = root;
    this.torch = torch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraFlashBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout gets no parent layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraFlashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use the parent's layout params
    // without adding the view; attaching happens just below, only when asked. If attachToParent is
    // true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.camera_flash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraFlashBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Each lookup writes its id into id before testing, so after a break id names the first
    // missing view in lookup order. For example, if fillIn is absent, the message carries the name
    // for R.id.fillIn and off, on, redEye and torch are never searched.
    missingId: {
      id = R.id.auto;
      ToolButton auto = ViewBindings.findChildViewById(rootView, id);
      if (auto == null) {
        break missingId;
      }

      id = R.id.fillIn;
      ToolButton fillIn = ViewBindings.findChildViewById(rootView, id);
      if (fillIn == null) {
        break missingId;
      }

      id = R.id.off;
      ToolButton off = ViewBindings.findChildViewById(rootView, id);
      if (off == null) {
        break missingId;
      }

      id = R.id.on;
      ToolButton on = ViewBindings.findChildViewById(rootView, id);
      if (on == null) {
        break missingId;
      }

      id = R.id.red_eye;
      ToolButton redEye = ViewBindings.findChildViewById(rootView, id);
      if (redEye == null) {
        break missingId;
      }

      // This cast runs only after the first five lookups succeed; a root that is not a
      // LinearLayout throws ClassCastException here instead of the missing-view error.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.torch;
      ToolButton torch = ViewBindings.findChildViewById(rootView, id);
      if (torch == null) {
        break missingId;
      }

      return new CameraFlashBinding((LinearLayout) rootView, auto, fillIn, off, on, redEye, root,
          torch);
    }
    // Reached only through a break; getResourceName turns the numeric id into its readable
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
