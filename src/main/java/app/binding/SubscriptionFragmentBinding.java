/*
 * Binds the subscription_fragment layout, rooted in a ConstraintLayout, to an intro TextView, a
 * subscribe Button and a subscriptions Spinner. Callers obtain it through inflate, which inflates
 * and then calls bind, or through bind on an existing view. bind returns only when all three
 * children are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.R;

public final class SubscriptionFragmentBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final TextView intro;

  @androidx.annotation.NonNull
  public final Button subscribe;

  @androidx.annotation.NonNull
  public final Spinner subscriptions;

  private SubscriptionFragmentBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull TextView intro, @androidx.annotation.NonNull Button subscribe,
      @androidx.annotation.NonNull Spinner subscriptions) {
    this.rootView = rootView;
    this.intro = intro;
    this.subscribe = subscribe;
    this.subscriptions = subscriptions;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static SubscriptionFragmentBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SubscriptionFragmentBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the layout root that bind
    // casts. A true attachToParent adds the view afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.subscription_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static SubscriptionFragmentBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Each break leaves this labeled block with id set to the ID just searched, so the exception
    // after the block names the first absent view. For example, it names subscribe when intro
    // exists but the button does not.
    missingId: {
      id = R.id.intro;
      TextView intro = ViewBindings.findChildViewById(rootView, id);
      if (intro == null) {
        break missingId;
      }

      id = R.id.subscribe;
      Button subscribe = ViewBindings.findChildViewById(rootView, id);
      if (subscribe == null) {
        break missingId;
      }

      id = R.id.subscriptions;
      // The result is assigned as a Spinner, so a view of another class with this ID fails with
      // ClassCastException rather than returning null.
      Spinner subscriptions = ViewBindings.findChildViewById(rootView, id);
      if (subscriptions == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new SubscriptionFragmentBinding((ConstraintLayout) rootView, intro, subscribe,
          subscriptions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
