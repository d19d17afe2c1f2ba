/*
 * Binds the resettable_config layout, a description text and a reset button inside a LinearLayout
 * root. inflate builds the tree and bind fetches both children by id, throwing with the resource
 * name of the missing id if either is absent, so a returned binding never holds a null view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

/**
 * Binds resettable_config under the field names its callers use.
 */
public final class ResetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final Button resetButton;

  private ResetBinding(@NonNull LinearLayout rootView, @NonNull TextView descriptionView, @NonNull Button resetButton) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.resetButton = resetButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is handled after inflation rather than by the inflater; passing true with a
    // null parent fails at addView.
    View root = inflater.inflate(GpsResources.Layout2.resettable_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetBinding bind(@NonNull View rootView) {
    int id;
    // The description is looked up before the reset button, so when both are missing the exception
    // names description.
    missingId: {
      id = GpsResources.Id.description;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = GpsResources.Id.reset;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ResetBinding((LinearLayout) rootView, descriptionView, resetButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
