/*
 * Binds the create-route buttons layout, whose root is a ViewFlipper, to typed fields so callers
 * reach its buttons without looking them up. Either inflate method builds the view tree and hands
 * it to bind. bind looks up each required child by id in a fixed order and stops at the first one
 * missing, throwing a NullPointerException that names that resource. The root flipper is stored
 * twice, as root and as flipper, so both fields refer to the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewFlipper;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.dranoria.ThemedButton;
import com.dranoria.ThemedImageButton;

public final class CreateRouteButtonsBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ViewFlipper root;

  @androidx.annotation.NonNull
  public final ThemedImageButton add;

  /**
   * Same object as root; bind fills it by casting the root view itself, not by a child lookup.
   */
  @androidx.annotation.NonNull
  public final ViewFlipper flipper;

  @androidx.annotation.NonNull
  public final Button close;

  @androidx.annotation.NonNull
  public final ThemedButton open;

  @androidx.annotation.NonNull
  public final ThemedImageButton paste;

  @androidx.annotation.NonNull
  public final ThemedButton start;

  @androidx.annotation.NonNull
  public final Button stop;

  private CreateRouteButtonsBinding(@androidx.annotation.NonNull ViewFlipper root,
      @androidx.annotation.NonNull ThemedImageButton add, @androidx.annotation.NonNull ViewFlipper flipper,
      @androidx.annotation.NonNull Button close, @androidx.annotation.NonNull ThemedButton open,
      @androidx.annotation.NonNull ThemedImageButton paste, @androidx.annotation.NonNull ThemedButton start,
      @androidx.annotation.NonNull Button stop) {
    this.root = root;
    this.add = add;
    this.flipper = flipper;
    this.close = close;
    this.open = open;
    this.paste = paste;
    this.start = start;
    this.stop = stop;
  }

  @Override
  @androidx.annotation.NonNull
  public ViewFlipper getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static CreateRouteButtonsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // With no parent, the inflated layout gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static CreateRouteButtonsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from it without attaching,
    // so root is the inflated layout itself, which bind needs, and not the parent. When
    // attachToParent is true the view is added by hand, and that needs a non-null parent.
    View root = inflater.inflate(GpsResources.Layout2.create_route_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static CreateRouteButtonsBinding bind(@androidx.annotation.NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = GpsResources.Id.add;
      // findChildViewById searches only below rootView, so the root itself never matches any of
      // these ids.
      ThemedImageButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root of another type throws ClassCastException here,
      // but only after add has been found.
      ViewFlipper flipper = (ViewFlipper) rootView;

      id = GpsResources.Id.close;
      Button close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = GpsResources.Id.open;
      ThemedButton open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      id = GpsResources.Id.paste;
      ThemedImageButton paste = ViewBindings.findChildViewById(rootView, id);
      if (paste == null) {
        break missingId;
      }

      id = GpsResources.Id.start;
      ThemedButton start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = GpsResources.Id.stop;
      Button stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      // Reached only when all six children are found, so every non-null field is filled.
      return new CreateRouteButtonsBinding((ViewFlipper) rootView, add, flipper, close, open,
          paste, start, stop);
    }
    // The break leaves id at the last value set. For example, if paste is missing, the message
    // names the paste id, and add, close and open were already found while start and stop were
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
