/*
 * Wraps the card_element layout, a LinearLayout root with a description and a title TextView, so
 * callers reach both views through typed fields instead of repeated lookups. Both inflate
 * overloads end in bind. bind looks up each child by id and throws with the resource name of the
 * first one missing; otherwise it builds the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranoria.GpsResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardElementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances only come from bind, which has already confirmed that both children
   * exist.
   */
  private CardElementBinding(@NonNull LinearLayout rootLayout, @NonNull TextView description,
      @NonNull TextView title) {
    this.rootLayout = rootLayout;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CardElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, so a given parent still supplies
    // layout params; the view is then added by hand below. attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(GpsResources.Layout2.card_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardElementBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so when a lookup returns null and the block is left, id names
    // exactly that view. For example, with description found but title missing, id still holds the
    // title id.
    missingId: {
      id = GpsResources.Id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = GpsResources.Id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast without a check; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new CardElementBinding((LinearLayout) rootView, description, title);
    }
    // Turns the numeric id into its resource name, so the exception message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
