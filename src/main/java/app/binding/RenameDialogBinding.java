/*
 * Binds the rename_dialog layout, a LinearLayout root with a done button, an editable input field
 * and a message text, to typed fields. Inflation goes through inflate, which attaches by hand when
 * asked and then calls bind. bind finds done, input and message in that order and throws naming
 * the first that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

public final class RenameDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button done;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView message;

  private RenameDialogBinding(@NonNull LinearLayout rootView, @NonNull Button done,
      @NonNull EditText input, @NonNull TextView message) {
    this.rootView = rootView;
    this.done = done;
    this.input = input;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RenameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false keeps the inflater from adding the root while still giving
    // it the parent's layout params. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(GpsResources.Layout2.rename_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenameDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    missingId: {
      id = GpsResources.Id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = GpsResources.Id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = GpsResources.Id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Reached only after all three children are found. The root cast throws ClassCastException
      // when the layout root is not a LinearLayout.
      return new RenameDialogBinding((LinearLayout) rootView, done, input, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
