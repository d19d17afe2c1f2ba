/*
 * Binds a drawer_footer layout whose ConstraintLayout root holds a bullet label and two text views
 * with the privacy_policy and terms_of_service IDs. The inflate overloads inflate the layout and
 * pass the root to bind. bind finds each child by ID and builds the binding, or throws naming the
 * first child it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

/**
 * A view binding for the layout resource drawer_footer.xml.
 */
public final class DrawerFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView bulletView;

  @NonNull
  public final TextView privacyPolicyView;

  @NonNull
  public final TextView termsOfServiceView;

  /**
   * Reached only from bind, after all three lookups have succeeded.
   */
  private DrawerFooterBinding(@NonNull ConstraintLayout root, @NonNull TextView bulletView,
      @NonNull TextView privacyPolicyView, @NonNull TextView termsOfServiceView) {
    this.root = root;
    this.bulletView = bulletView;
    this.privacyPolicyView = privacyPolicyView;
    this.termsOfServiceView = termsOfServiceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DrawerFooterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = GpsResources.Id.bullet;
      TextView bulletView = ViewBindings.findChildViewById(rootView, id);
      if (bulletView == null) {
        break missingId;
      }

      // Lookups run bullet, privacy_policy, terms_of_service. If both of the last two are absent,
      // the message names privacy_policy because the block breaks at the first null.
      id = GpsResources.Id.privacy_policy;
      TextView privacyPolicyView = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyView == null) {
        break missingId;
      }

      id = GpsResources.Id.terms_of_service;
      TextView termsOfServiceView = ViewBindings.findChildViewById(rootView, id);
      if (termsOfServiceView == null) {
        break missingId;
      }

      return new DrawerFooterBinding((ConstraintLayout) rootView, bulletView, privacyPolicyView, termsOfServiceView);
    }
    // getResourceName returns the package:type/entry form, so a missing bullet yields a message
    // ending in :id/bullet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DrawerFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false; otherwise the addView call below
    // throws NullPointerException.
    View root = inflater.inflate(GpsResources.Layout2.drawer_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
