/*
 * Binds the list_slices_edit layout, whose root is a single Button, so bind just null-checks the
 * view and casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranoria.GpsResources;

public final class ListSlicesEditBinding implements ViewBinding {
  @NonNull
  private final Button root;

  private ListSlicesEditBinding(@NonNull Button root) {
    this.root = root;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return root;
  }

  @NonNull
  public static ListSlicesEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSlicesEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if given, only sets layout params; attaching happens through addView.
    View root = inflater.inflate(GpsResources.Layout2.list_slices_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSlicesEditBinding bind(@NonNull View rootView) {
    // The explicit check matters because a null cast passes silently; without it getRoot could
    // return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Button throws ClassCastException here.
    return new ListSlicesEditBinding((Button) rootView);
  }
}
