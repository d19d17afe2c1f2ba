/*
 * Gives typed access to the multi_select_dialog layout: a confirm button, a description text and a
 * list under a LinearLayout root. Either inflate overload hands the inflated root to bind, which
 * looks up the three children in turn and throws on the first one missing, naming its resource id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

/**
 * Binds multi_select_dialog under the field names its callers use.
 */
public final class SelectValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirm;

  @NonNull
  public final TextView description;

  @NonNull
  public final ListView list;

  private SelectValueBinding(@NonNull LinearLayout rootView, @NonNull Button confirm, @NonNull TextView description, @NonNull ListView list) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.description = description;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectValueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent without attaching lets it shape the root's layout parameters; a true
    // attachToParent then adds the root and needs a non-null parent.
    View root = inflater.inflate(GpsResources.Layout2.multi_select_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectValueBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block leaves id at the failed lookup; the order is close, description,
    // list.
    missingId: {
      // The confirm field comes from the view with id close.
      id = GpsResources.Id.close;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = GpsResources.Id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = GpsResources.Id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // A root other than a LinearLayout makes this cast throw.
      return new SelectValueBinding((LinearLayout) rootView, confirm, description, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
