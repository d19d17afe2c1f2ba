/*
 * Binds the subscription_element layout, rooted in a ConstraintLayout, to its description, name
 * and price TextViews. inflate creates the views and forwards the root to bind. bind can also take
 * a view inflated elsewhere, and it either returns with all three fields filled or throws naming
 * the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.R;

public final class SubscriptionElementBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final TextView description;

  @androidx.annotation.NonNull
  public final TextView name;

  @androidx.annotation.NonNull
  public final TextView price;

  private SubscriptionElementBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull TextView description, @androidx.annotation.NonNull TextView name,
      @androidx.annotation.NonNull TextView price) {
    this.rootView = rootView;
    this.description = description;
    this.name = name;
    this.price = price;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static SubscriptionElementBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SubscriptionElementBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns the ConstraintLayout root for bind instead of
    // the parent. With attachToParent true the view is added afterwards, and parent must not be
    // null.
    View root = inflater.inflate(R.layout.subscription_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static SubscriptionElementBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow alphabetical field order, so when several views are absent the exception
      // names description before name and name before price.
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // Only a ConstraintLayout root passes this cast; otherwise ClassCastException is thrown
      // after all three lookups succeeded.
      return new SubscriptionElementBinding((ConstraintLayout) rootView, description, name, price);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
