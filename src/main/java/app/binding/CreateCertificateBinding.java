/*
 * Wraps the create_certificate layout, whose root is a ScrollView holding one EditText found by
 * the email ID. Callers either inflate the layout through inflate, which then calls bind, or hand
 * an already inflated view straight to bind. Both paths end with the fields filled and getRoot
 * returning the layout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.R;

public final class CreateCertificateBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ScrollView rootView;

  @androidx.annotation.NonNull
  public final EditText email;

  private CreateCertificateBinding(@androidx.annotation.NonNull ScrollView rootView,
      @androidx.annotation.NonNull EditText email) {
    this.rootView = rootView;
    this.email = email;
  }

  @Override
  @androidx.annotation.NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static CreateCertificateBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static CreateCertificateBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent, so
    // bind receives the ScrollView while a given parent still supplies layout parameters. An
    // attachToParent of true needs a non-null parent.
    View root = inflater.inflate(R.layout.create_certificate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static CreateCertificateBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      // The ID is stored before the lookup so that, on a break, the exception names the view that
      // was not found.
      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ScrollView.
      return new CreateCertificateBinding((ScrollView) rootView, email);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
