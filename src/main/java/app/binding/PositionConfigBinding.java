/*
 * Binds a position_config layout: a LinearLayout root holding one Spinner with the format ID.
 * inflate builds the view tree, and bind checks that the spinner is present before exposing it
 * through a public field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

/**
 * A view binding for the layout resource position_config.xml.
 */
public final class PositionConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Spinner formatSpinner;

  private PositionConfigBinding(@NonNull LinearLayout root, @NonNull Spinner formatSpinner) {
    this.root = root;
    this.formatSpinner = formatSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PositionConfigBinding bind(@NonNull View rootView) {
    // The required child is looked up; if it is missing, it is reported by its ID.
    int id;
    missingId: {
      id = GpsResources.Id.format;
      // findChildViewById searches below rootView, not rootView itself, so the spinner must be a
      // descendant of the root.
      Spinner formatSpinner = ViewBindings.findChildViewById(rootView, id);
      if (formatSpinner == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException even though the
      // spinner was found.
      return new PositionConfigBinding((LinearLayout) rootView, formatSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PositionConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PositionConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(GpsResources.Layout2.position_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
