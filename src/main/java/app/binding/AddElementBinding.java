/*
 * Wraps the add_element layout in a typed holder whose final fields reference a border view, six
 * ThemedImageButton children and an EditText. Both inflate overloads end in bind, which looks up
 * every child by id before the private constructor runs, so a returned instance has no null field.
 * The layout root must be a RelativeLayout, and getRoot returns that same view for the caller to
 * place.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranoria.ThemedImageButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AddElementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View border;

  @NonNull
  public final ThemedImageButton capture;

  @NonNull
  public final ThemedImageButton coordinates;

  @NonNull
  public final ThemedImageButton help;

  @NonNull
  public final ThemedImageButton paste;

  @NonNull
  public final ThemedImageButton record;

  @NonNull
  public final ThemedImageButton submit;

  @NonNull
  public final EditText text;

  /**
   * Private so that bind is the only way to build an instance; it stores the references unchecked
   * because bind has already resolved each one.
   */
  private AddElementBinding(@NonNull RelativeLayout rootView, @NonNull View border,
      @NonNull ThemedImageButton capture, @NonNull ThemedImageButton coordinates, @NonNull ThemedImageButton help,
      @NonNull ThemedImageButton paste, @NonNull ThemedImageButton record, @NonNull ThemedImageButton submit,
      @NonNull EditText text) {
    this.rootView = rootView;
    this.border = border;
    this.capture = capture;
    this.coordinates = coordinates;
    this.help = help;
    this.paste = paste;
    this.record = record;
    this.submit = submit;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddElementBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is not attached; the
    // caller adds getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout params
    // and the inflater returns the layout's own root rather than the parent.
    View root = inflater.inflate(com.dranoria.GpsResources.Layout2.add_element, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; with null, this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddElementBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so a null result breaks out with id naming that view.
    // For example, if border and capture are found but coordinates is not, the message names
    // coordinates and the last five are never searched.
    missingId: {
      id = com.dranoria.GpsResources.Id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.capture;
      ThemedImageButton capture = ViewBindings.findChildViewById(rootView, id);
      if (capture == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.coordinates;
      ThemedImageButton coordinates = ViewBindings.findChildViewById(rootView, id);
      if (coordinates == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.help;
      ThemedImageButton help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.paste;
      ThemedImageButton paste = ViewBindings.findChildViewById(rootView, id);
      if (paste == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.record;
      ThemedImageButton record = ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.submit;
      ThemedImageButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.text;
      EditText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new AddElementBinding((RelativeLayout) rootView, border, capture, coordinates, help,
          paste, record, submit, text);
    }
    // Converts the numeric id to its resource name for the message; getResourceName throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
