/*
 * Binds the drawer_side_bar layout, whose root is a Toolbar holding two ThemedImageButton
 * children, to typed fields. The inflate overloads inflate the layout detached, optionally add it
 * to a parent, and hand the root to bind. bind looks up the camera button, then the record button,
 * and throws naming the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.dranoria.ThemedImageButton;

public final class DrawerSideBarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ThemedImageButton sidebarCamera;

  @NonNull
  public final ThemedImageButton sidebarRecord;

  @NonNull
  public final Toolbar toolbar;

  private DrawerSideBarBinding(@NonNull Toolbar rootView,
      @NonNull ThemedImageButton sidebarCamera, @NonNull ThemedImageButton sidebarRecord,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.sidebarCamera = sidebarCamera;
    this.sidebarRecord = sidebarRecord;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerSideBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerSideBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout params. With
    // attachToParent true and a null parent, the addView call below throws.
    View root = inflater.inflate(GpsResources.Layout2.drawer_side_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerSideBarBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    missingId: {
      id = GpsResources.Id.sidebar_camera;
      ThemedImageButton sidebarCamera = ViewBindings.findChildViewById(rootView, id);
      if (sidebarCamera == null) {
        break missingId;
      }

      id = GpsResources.Id.sidebar_record;
      ThemedImageButton sidebarRecord = ViewBindings.findChildViewById(rootView, id);
      if (sidebarRecord == null) {
        break missingId;
      }

      // The toolbar field is the root itself, taken by cast rather than by a child lookup, so
      // toolbar and getRoot return the same object. A root that is not a Toolbar throws
      // ClassCastException here.
      Toolbar toolbar = (Toolbar) rootView;

      return new DrawerSideBarBinding((Toolbar) rootView, sidebarCamera, sidebarRecord, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
