/*
 * Binds the stream_description layout: a RelativeLayout root with cancel and save Buttons, a
 * ScrollView container, a TagEditText description and a divider view. Both inflate overloads end
 * in bind, which finds the five children in a fixed order and throws a NullPointerException naming
 * the first absent id. The ids cancel and save are exposed as the fields cancelButton and
 * saveButton.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.R;
import com.dranoria.TagEditText;

public final class StreamDescriptionBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final Button cancelButton;

  /**
   * A ScrollView found inside the root, not the RelativeLayout root itself.
   */
  @androidx.annotation.NonNull
  public final ScrollView container;

  @androidx.annotation.NonNull
  public final TagEditText description;

  @androidx.annotation.NonNull
  public final View divider;

  @androidx.annotation.NonNull
  public final Button saveButton;

  private StreamDescriptionBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull Button cancelButton, @androidx.annotation.NonNull ScrollView container,
      @androidx.annotation.NonNull TagEditText description, @androidx.annotation.NonNull View divider,
      @androidx.annotation.NonNull Button saveButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.container = container;
    this.description = description;
    this.divider = divider;
    this.saveButton = saveButton;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static StreamDescriptionBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static StreamDescriptionBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params; when attachToParent is true it must be
    // non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.stream_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static StreamDescriptionBinding bind(@androidx.annotation.NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    // Lookups run cancel, container, description, divider, save; for example, with only divider
    // missing, the first three succeed and the error names divider.
    missingId: {
      id = R.id.cancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.container;
      ScrollView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.description;
      // A view with id description that is not a TagEditText throws ClassCastException here
      // instead of taking the missing-view path.
      TagEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.save;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException.
      return new StreamDescriptionBinding((RelativeLayout) rootView, cancelButton, container,
          description, divider, saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
