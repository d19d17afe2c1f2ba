/*
 * Binds trash_fragment: a LinearLayout root with a single Button whose ID is clear. inflate
 * creates the tree, and bind verifies the button exists before building the binding, whose
 * clearButton field callers then use directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

/**
 * A view binding for the layout resource trash_fragment.xml.
 */
public final class TrashFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button clearButton;

  /**
   * Private, so instances come only from bind and clearButton is never null.
   */
  private TrashFragmentBinding(@NonNull LinearLayout root, @NonNull Button clearButton) {
    this.root = root;
    this.clearButton = clearButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TrashFragmentBinding bind(@NonNull View rootView) {
    // The required child is looked up; if it is missing, it is reported by its ID.
    int id;
    missingId: {
      id = GpsResources.Id.clear;
      // A view with the clear ID that is not a Button throws ClassCastException on this assignment
      // rather than reaching the missing-view path.
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      return new TrashFragmentBinding((LinearLayout) rootView, clearButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TrashFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrashFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null or the addView call throws
    // NullPointerException.
    View root = inflater.inflate(GpsResources.Layout2.trash_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
