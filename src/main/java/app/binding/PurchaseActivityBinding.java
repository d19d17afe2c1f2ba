/*
 * Binds the purchase_activity layout, a LinearLayout root with a hint view, two buttons, a
 * ViewFlipper and a Toolbar, to typed fields. Both inflate overloads end in bind, and callers that
 * already have an inflated root can call bind directly. bind resolves the children in a fixed
 * order and, on the first one not found, throws a NullPointerException carrying that view's
 * resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.dranoria.HintView;

public final class PurchaseActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root returned by getRoot, set by cast in bind.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final Button left;

  @NonNull
  public final Button right;

  @NonNull
  public final ViewFlipper switcher;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final HintView hintView;

  private PurchaseActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull Button left, @NonNull Button right, @NonNull ViewFlipper switcher,
      @NonNull Toolbar toolbar, @NonNull HintView hintView) {
    this.rootView = rootView;
    this.content = content;
    this.left = left;
    this.right = right;
    this.switcher = switcher;
    this.toolbar = toolbar;
    this.hintView = hintView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout itself; attaching happens by hand below, which throws
    // if attachToParent is true while parent is null.
    View root = inflater.inflate(GpsResources.Layout2.purchase_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseActivityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    // Lookups run hintView, left, right, switcher, toolbar. If both left and right are absent, the
    // block breaks at left and the message names only left, so reordering these steps changes
    // which ID is reported.
    missingId: {
      id = GpsResources.Id.hintView;
      HintView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      // content is the root itself rather than a found child, so a root that is not a LinearLayout
      // fails here with ClassCastException before the remaining lookups.
      LinearLayout content = (LinearLayout) rootView;

      id = GpsResources.Id.left;
      Button left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = GpsResources.Id.right;
      Button right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = GpsResources.Id.switcher;
      ViewFlipper switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = GpsResources.Id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PurchaseActivityBinding((LinearLayout) rootView, content, left, right, switcher,
          toolbar, hintView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
