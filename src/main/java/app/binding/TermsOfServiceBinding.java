/*
 * Binds the terms of service layout, rooted at a ScrollView, to its single agree check box.
 * inflate builds the tree and passes it to bind. Because bind needs only one lookup, it throws
 * directly, without a labeled block, when the check box is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

public final class TermsOfServiceBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ScrollView root;

  @androidx.annotation.NonNull
  public final CheckBox agree;

  private TermsOfServiceBinding(@androidx.annotation.NonNull ScrollView root,
      @androidx.annotation.NonNull CheckBox agree) {
    this.root = root;
    this.agree = agree;
  }

  @Override
  @androidx.annotation.NonNull
  public ScrollView getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static TermsOfServiceBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static TermsOfServiceBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params without attaching; with attachToParent true the view is added
    // by hand, which needs a non-null parent.
    View root = inflater.inflate(GpsResources.Layout2.terms_of_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static TermsOfServiceBinding bind(@androidx.annotation.NonNull View rootView) {
    int id = GpsResources.Id.agree;
    CheckBox agree = ViewBindings.findChildViewById(rootView, id);
    // The root itself is not searched, so the agree id must be on a descendant of the scroll view.
    if (agree == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException if the inflated root is not a ScrollView.
    return new TermsOfServiceBinding((ScrollView) rootView, agree);
  }
}
