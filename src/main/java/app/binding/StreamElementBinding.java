/*
 * Binds the stream_element layout, a RelativeLayout root holding fourteen looked-up children plus
 * the root itself under a second name. The children are text and image views, nested layouts, a
 * ProgressBar and a QuickNavigationView. inflate creates the tree and bind resolves the children
 * in a fixed order, stopping at the first one absent and throwing a NullPointerException that
 * names its id. bind can also be called directly on an already inflated root, which skips
 * inflation.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.R;
import com.dranoria.waypoints.QuickNavigationView;

public final class StreamElementBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final LinearLayout content;

  @androidx.annotation.NonNull
  public final TextView created;

  /**
   * icons, main and separator are RelativeLayouts inside the root; here separator is a layout, not
   * a plain divider View.
   */
  @androidx.annotation.NonNull
  public final RelativeLayout icons;

  @androidx.annotation.NonNull
  public final TextView leg;

  @androidx.annotation.NonNull
  public final TextView location;

  @androidx.annotation.NonNull
  public final RelativeLayout main;

  @androidx.annotation.NonNull
  public final ImageView marker;

  @androidx.annotation.NonNull
  public final TextView name;

  @androidx.annotation.NonNull
  public final ImageView preview;

  /**
   * Found through the id quicknav, not an id named after the field.
   */
  @androidx.annotation.NonNull
  public final QuickNavigationView quickNavigation;

  @androidx.annotation.NonNull
  public final RelativeLayout separator;

  /**
   * Same object as rootView, obtained by casting the root; it is public, while rootView is reached
   * only through getRoot.
   */
  @androidx.annotation.NonNull
  public final RelativeLayout rootViewAlias;

  @androidx.annotation.NonNull
  public final TextView text;

  @androidx.annotation.NonNull
  public final ProgressBar transfer;

  @androidx.annotation.NonNull
  public final ImageView unread;

  private StreamElementBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull LinearLayout content, @androidx.annotation.NonNull TextView created,
      @androidx.annotation.NonNull RelativeLayout icons, @androidx.annotation.NonNull TextView leg,
      @androidx.annotation.NonNull TextView location, @androidx.annotation.NonNull RelativeLayout main,
      @androidx.annotation.NonNull ImageView marker, @androidx.annotation.NonNull TextView name,
      @androidx.annotation.NonNull ImageView preview,
      @androidx.annotation.NonNull QuickNavigationView quickNavigation,
      @androidx.annotation.NonNull RelativeLayout separator,
      @androidx.annotation.NonNull RelativeLayout rootViewAlias, @androidx.annotation.NonNull TextView text,
      @androidx.annotation.NonNull ProgressBar transfer, @androidx.annotation.NonNull ImageView unread) {
    this.rootView = rootView;
    this.content = content;
    this.created = created;
    this.icons = icons;
    this.leg = leg;
    this.location = location;
    this.main = main;
    this.marker = marker;
    this.name = name;
    this.preview = preview;
    this.quickNavigation = quickNavigation;
    this.separator = separator;
    this.rootViewAlias = rootViewAlias;
    this.text = text;
    this.transfer = transfer;
    this.unread = unread;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static StreamElementBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and the root is left
    // detached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static StreamElementBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.stream_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static StreamElementBinding bind(@androidx.annotation.NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    // Fourteen lookups run in this fixed order; if name and unread were both missing, the block
    // exits at name, the eighth lookup, and unread is never searched.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.created;
      TextView created = ViewBindings.findChildViewById(rootView, id);
      if (created == null) {
        break missingId;
      }

      id = R.id.icons;
      RelativeLayout icons = ViewBindings.findChildViewById(rootView, id);
      if (icons == null) {
        break missingId;
      }

      id = R.id.leg;
      TextView leg = ViewBindings.findChildViewById(rootView, id);
      if (leg == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.main;
      RelativeLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.marker;
      ImageView marker = ViewBindings.findChildViewById(rootView, id);
      if (marker == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.quicknav;
      // The variable type fixes the expected class, so a view with id quicknav of another type
      // throws ClassCastException here instead of being reported as missing.
      QuickNavigationView quickNavigation = ViewBindings.findChildViewById(rootView, id);
      if (quickNavigation == null) {
        break missingId;
      }

      id = R.id.separator;
      RelativeLayout separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // Sits between the separator and text lookups but involves no search, so it can never break
      // out of the block.
      RelativeLayout rootViewAlias = (RelativeLayout) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.transfer;
      ProgressBar transfer = ViewBindings.findChildViewById(rootView, id);
      if (transfer == null) {
        break missingId;
      }

      id = R.id.unread;
      ImageView unread = ViewBindings.findChildViewById(rootView, id);
      if (unread == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly; several parameters share
      // a type (TextView, RelativeLayout, ImageView), so a swap would still compile but would bind
      // the wrong views.
      return new StreamElementBinding((RelativeLayout) rootView, content, created, icons, leg,
          location, main, marker, name, preview, quickNavigation, separator, rootViewAlias, text,
          transfer, unread);
    }
    // Reached only through a break, so id names the first child the search did not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
