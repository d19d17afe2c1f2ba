/*
 * Wraps the root of stream_description with a typed reference to one TagEditText found by the ID
 * description. Both inflate overloads end in bind, which throws with the ID's resource name if
 * that child is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.dranoria.TagEditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

/**
 * Binds stream_description under the field names its callers use.
 */
public final class EditDescriptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TagEditText description;

  private EditDescriptionBinding(@NonNull RelativeLayout rootView, @NonNull TagEditText description) {
    this.rootView = rootView;
    this.description = description;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the returned View is the layout's own root, which bind casts;
    // attachToParent true adds it to a parent that must not be null.
    View root = inflater.inflate(GpsResources.Layout2.stream_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = GpsResources.Id.description;
      TagEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; any other root type throws ClassCastException.
      return new EditDescriptionBinding((RelativeLayout) rootView, description);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
