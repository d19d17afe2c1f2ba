/*
 * Binds the classic_home layout: an ad area, a canvas frame, a hint view, a toolbar and, in some
 * layout variants, a drawer. bind checks the required views in order and throws with the resource
 * name of the first absent one, while the drawer lookup may return null. The root is kept as a
 * plain View, so any root type is accepted without a cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dranoria.GpsResources;
import com.dranoria.HintView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClassicHomeBinding implements ViewBinding {
  @NonNull
  private final View root;

  /**
   * The ad space
   */
  @NonNull
  public final LinearLayout adSpace;

  @NonNull
  public final FrameLayout canvas;

  /**
   * Optional; absent from some layout variants
   */
  @Nullable
  public final DrawerLayout drawerLayout;

  /**
   * The HintView
   */
  @NonNull
  public final HintView hintView;

  /**
   * The toolbar
   */
  @NonNull
  public final Toolbar toolbar;

  private ClassicHomeBinding(@NonNull View root, @NonNull LinearLayout adSpace,
      @NonNull FrameLayout canvas, @Nullable DrawerLayout drawerLayout,
      @NonNull HintView hintView, @NonNull Toolbar toolbar) {
    this.root = root;
    this.adSpace = adSpace;
    this.canvas = canvas;
    this.drawerLayout = drawerLayout;
    this.hintView = hintView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ClassicHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassicHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so a given parent still supplies layout params; addView below attaches
    // it and needs a non-null parent.
    View root = inflater.inflate(GpsResources.Layout2.classic_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassicHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Each required lookup sets id first, so a break reports exactly the view that failed.
    missingId: {
      id = GpsResources.Id.adSpace;
      LinearLayout adSpace = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (adSpace == null) {
        break missingId;
      }

      id = GpsResources.Id.canvas;
      FrameLayout canvas = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (canvas == null) {
        break missingId;
      }

      // No null check follows, so a missing drawer yields a null field rather than an exception,
      // and callers must test drawerLayout before use. id is overwritten next, so the drawer id
      // never reaches the error message.
      id = GpsResources.Id.drawerLayout;
      DrawerLayout drawerLayout = (DrawerLayout) ViewBindings.findChildViewById(rootView, id);

      id = GpsResources.Id.hintView;
      HintView hintView = (HintView) ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = GpsResources.Id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is passed uncast, so the root type cannot cause a ClassCastException here.
      return new ClassicHomeBinding(rootView, adSpace, canvas, drawerLayout, hintView, toolbar);
    }
    // Example: with adSpace and canvas found but hintView absent, id still holds the hintView id
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
