/*
 * Wraps a layout whose top view is a RelativeLayout and exposes its list and an included
 * busy-indicator layout as typed fields. Both inflate overloads build the view tree and pass it to
 * bind. bind finds each required child by id and only then builds the holder, so a layout missing
 * one of them fails here and not on first use.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.dranoria.util.ListViewEx;

public final class EditCategoriesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ListViewEx list;

  @NonNull
  public final SdcardBusyBinding sdCardBusy;

  private EditCategoriesBinding(@NonNull RelativeLayout root, @NonNull ListViewEx list,
      @NonNull SdcardBusyBinding sdCardBusy) {
    this.root = root;
    this.list = list;
    this.sdCardBusy = sdCardBusy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static EditCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from the parent without
    // attaching the view. The explicit addView below does the attaching, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(GpsResources.Layout2.edit_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditCategoriesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = GpsResources.Id.list;
      ListViewEx list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = GpsResources.Id.sdCardBusy;
      View sdCardBusy = ViewBindings.findChildViewById(rootView, id);
      if (sdCardBusy == null) {
        break missingId;
      }
      // The included layout gets its own holder, so its children are reached through sdCardBusy
      // rather than directly.
      SdcardBusyBinding binding_sdCardBusy = SdcardBusyBinding.bind(sdCardBusy);

      return new EditCategoriesBinding((RelativeLayout) rootView, list, binding_sdCardBusy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
