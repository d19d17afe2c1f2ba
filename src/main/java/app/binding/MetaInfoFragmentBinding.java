/*
 * Binds the meta_info_fragment layout: a LinearLayout root holding area and perimeter text views
 * and a refresh button. Both inflate overloads end in bind, which looks up the three views in a
 * fixed order and throws with the resource name of the first one not found. A binding instance
 * therefore has all three fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranoria.GpsResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MetaInfoFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * The area
   */
  @NonNull
  public final TextView area;

  /**
   * The perimeter
   */
  @NonNull
  public final TextView perimeter;

  /**
   * Refresh
   */
  @NonNull
  public final Button refresh;

  /**
   * Private, so every instance passes through bind's checks.
   */
  private MetaInfoFragmentBinding(@NonNull LinearLayout rootLayout, @NonNull TextView area,
      @NonNull TextView perimeter, @NonNull Button refresh) {
    this.rootLayout = rootLayout;
    this.area = area;
    this.perimeter = perimeter;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MetaInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MetaInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so a given parent still supplies layout params; addView below attaches
    // it and needs a non-null parent.
    View root = inflater.inflate(GpsResources.Layout2.meta_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MetaInfoFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id tracks the view being looked up, and a break leaves it on the failing one. For example,
    // with area and perimeter found but no refresh button, the message names the refresh id.
    missingId: {
      id = GpsResources.Id.area;
      TextView area = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (area == null) {
        break missingId;
      }

      id = GpsResources.Id.perimeter;
      TextView perimeter = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (perimeter == null) {
        break missingId;
      }

      id = GpsResources.Id.refresh;
      // A view with this id that is not a Button makes the cast throw ClassCastException rather
      // than the missing-view exception.
      Button refresh = (Button) ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // The root cast is unchecked; a root that is not a LinearLayout throws ClassCastException.
      return new MetaInfoFragmentBinding((LinearLayout) rootView, area, perimeter, refresh);
    }
    // Converts the id held at the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
