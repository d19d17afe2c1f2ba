/*
 * Binds the compass_toast layout, a LinearLayout root with two TextViews for an azimuth angle and
 * an azimuth name. inflate creates the root and delegates to bind, which resolves both text views
 * and fails with a NullPointerException naming the id when one is absent. The root is exposed
 * twice, through getRoot and through the public rootViewAlias field, and both refer to the same
 * object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.R;

public final class CompassToastBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final TextView azimuthAngle;

  @androidx.annotation.NonNull
  public final TextView azimuthName;

  /**
   * Not looked up by id: it is the root itself cast to LinearLayout, so it never triggers the
   * missing-view error.
   */
  @androidx.annotation.NonNull
  public final LinearLayout rootViewAlias;

  private CompassToastBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull TextView azimuthAngle, @androidx.annotation.NonNull TextView azimuthName,
      @androidx.annotation.NonNull LinearLayout rootViewAlias) {
    this.rootView = rootView;
    this.azimuthAngle = azimuthAngle;
    this.azimuthName = azimuthName;
    this.rootViewAlias = rootViewAlias;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static CompassToastBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static CompassToastBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; if attachToParent is true, parent must not be null
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.compass_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static CompassToastBinding bind(@androidx.annotation.NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    // azimuth_angle is checked before azimuth_name, so if both are missing the error names
    // azimuth_angle.
    missingId: {
      id = R.id.azimuth_angle;
      TextView azimuthAngle = ViewBindings.findChildViewById(rootView, id);
      if (azimuthAngle == null) {
        break missingId;
      }

      id = R.id.azimuth_name;
      TextView azimuthName = ViewBindings.findChildViewById(rootView, id);
      if (azimuthName == null) {
        break missingId;
      }

      // Taken straight from the root instead of found by id, so this step cannot take the
      // missing-view path; a root that is not a LinearLayout throws ClassCastException.
      LinearLayout rootViewAlias = (LinearLayout) rootView;

      return new CompassToastBinding((LinearLayout) rootView, azimuthAngle, azimuthName,
          rootViewAlias);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
