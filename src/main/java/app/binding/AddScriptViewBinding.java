/*
 * Binds the add_script_view layout, a LinearLayout root holding an EditText and an ImageButton,
 * into typed fields. inflate inflates the layout without attaching it, adds it to the parent only
 * when asked, and passes it to bind, which resolves both children or throws before any instance
 * exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AddScriptViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final ImageButton okButton;

  private AddScriptViewBinding(@NonNull LinearLayout rootView, @NonNull EditText nameInput,
      @NonNull ImageButton okButton) {
    this.rootView = rootView;
    this.nameInput = nameInput;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddScriptViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddScriptViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if any, only supplies layout params here; a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(com.dranoria.GpsResources.Layout2.add_script_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddScriptViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The layout ids are name and ok, stored as nameInput and okButton; name is checked first,
      // so if both are missing the message reports name.
      id = com.dranoria.GpsResources.Id.name;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.ok;
      ImageButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new AddScriptViewBinding((LinearLayout) rootView, nameInput, okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
