/*
 * Gives typed access to a screen layout: a RelativeLayout root with a toolbar, a web view and a
 * LinearLayout row holding two themed buttons. A caller can inflate the layout here or pass an
 * already inflated root to bind; both ways end in bind. bind looks up the five children by id in a
 * fixed order and builds the holder only when all of them are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dranoria.ThemedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BrowseResourceActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final ThemedButton negative;

  @NonNull
  public final ThemedButton positive;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView web;

  /**
   * The constructor is private, so every instance comes from bind, which has already checked that
   * no argument is null.
   */
  private BrowseResourceActivityBinding(@NonNull RelativeLayout root, @NonNull LinearLayout buttons,
      @NonNull ThemedButton negative, @NonNull ThemedButton positive, @NonNull Toolbar toolbar,
      @NonNull WebView web) {
    this.root = root;
    this.buttons = buttons;
    this.negative = negative;
    this.positive = positive;
    this.toolbar = toolbar;
    this.web = web;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static BrowseResourceActivityBinding bind(@NonNull View rootView) {
    // The lookups run in field order, and the first missing view ends the chain. Later ids are not
    // checked, so only the first gap appears in the message.
    int id;
    // Leaving the block early means the view with the current id is missing.
    missingId: {
      id = com.dranoria.GpsResources.Id.buttons;
      LinearLayout buttons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.negative;
      ThemedButton negative = (ThemedButton) ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.positive;
      ThemedButton positive = (ThemedButton) ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.web;
      WebView web = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so rootView itself must be a RelativeLayout; any
      // other root type throws ClassCastException.
      return new BrowseResourceActivityBinding((RelativeLayout) rootView, buttons, negative,
          positive, toolbar, web);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BrowseResourceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowseResourceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the inflater only builds layout params from parent; addView then
    // attaches the root when asked. Passing attachToParent as true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(com.dranoria.GpsResources.Layout2.browse_resource_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
