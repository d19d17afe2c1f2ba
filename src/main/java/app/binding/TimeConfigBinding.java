/*
 * Binds the time config layout, rooted at a LinearLayout, to three spinners: a format spinner and
 * one for each of two unit lines. inflate builds the tree and passes it to bind. bind looks up
 * format, unitLine1 and unitLine2 in that order and throws a NullPointerException naming the first
 * required id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

public final class TimeConfigBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout root;

  @androidx.annotation.NonNull
  public final Spinner format;

  /**
   * unitLine1 and unitLine2 are separate spinners under separate ids, and each must exist.
   */
  @androidx.annotation.NonNull
  public final Spinner unitLine1;

  @androidx.annotation.NonNull
  public final Spinner unitLine2;

  private TimeConfigBinding(@androidx.annotation.NonNull LinearLayout root,
      @androidx.annotation.NonNull Spinner format, @androidx.annotation.NonNull Spinner unitLine1,
      @androidx.annotation.NonNull Spinner unitLine2) {
    this.root = root;
    this.format = format;
    this.unitLine1 = unitLine1;
    this.unitLine2 = unitLine2;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static TimeConfigBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static TimeConfigBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params; a true attachToParent adds the view
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(GpsResources.Layout2.time_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static TimeConfigBinding bind(@androidx.annotation.NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = GpsResources.Id.format;
      Spinner format = ViewBindings.findChildViewById(rootView, id);
      if (format == null) {
        break missingId;
      }

      // Reassigned before each lookup so that a break carries the id of the view just searched.
      id = GpsResources.Id.unitLine1;
      Spinner unitLine1 = ViewBindings.findChildViewById(rootView, id);
      if (unitLine1 == null) {
        break missingId;
      }

      id = GpsResources.Id.unitLine2;
      Spinner unitLine2 = ViewBindings.findChildViewById(rootView, id);
      if (unitLine2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout; it is reached only
      // when all three spinners are found.
      return new TimeConfigBinding((LinearLayout) rootView, format, unitLine1, unitLine2);
    }
    // For example, with unitLine2 missing, the message names unitLine2, because format and
    // unitLine1 were found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
