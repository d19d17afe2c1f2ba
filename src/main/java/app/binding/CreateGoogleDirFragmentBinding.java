/*
 * Binds the create_google_dir_fragment layout, a LinearLayout root, to typed fields for its avoids
 * MultiSpinner, hint view, list, route-type Spinner and ViewSwitcher, plus an optional nested
 * binding for a buttons row. inflate creates the view tree and passes its root to bind. bind looks
 * up each required child in a fixed order and builds the object only when all are present. The
 * nested buttons row is handed to CreateRouteButtonsBinding.bind, so its own children are checked
 * there.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ViewSwitcher;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.HintView;
import com.dranoria.R;
import com.dranoria.util.ListViewEx;
import com.lanlenex.view.MultiSpinner;

public final class CreateGoogleDirFragmentBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final MultiSpinner avoids;

  @androidx.annotation.Nullable
  public final CreateRouteButtonsBinding buttons;

  @androidx.annotation.NonNull
  public final HintView hintView;

  @androidx.annotation.NonNull
  public final ListViewEx list;

  @androidx.annotation.NonNull
  public final Spinner routeType;

  @androidx.annotation.NonNull
  public final ViewSwitcher switcher;

  private CreateGoogleDirFragmentBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull MultiSpinner avoids,
      @androidx.annotation.Nullable CreateRouteButtonsBinding buttons,
      @androidx.annotation.NonNull HintView hintView, @androidx.annotation.NonNull ListViewEx list,
      @androidx.annotation.NonNull Spinner routeType,
      @androidx.annotation.NonNull ViewSwitcher switcher) {
    this.rootView = rootView;
    this.avoids = avoids;
    this.buttons = buttons;
    this.hintView = hintView;
    this.list = list;
    this.routeType = routeType;
    this.switcher = switcher;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static CreateGoogleDirFragmentBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static CreateGoogleDirFragmentBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the LinearLayout itself instead of the
    // parent. The view is added by hand afterwards when attachToParent is set, which then requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.create_google_dir_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static CreateGoogleDirFragmentBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Any missing required view breaks out of this block and skips the constructor. id still holds
    // the last ID tried, and the code after the block turns it into a resource name of the form
    // package:id/entry for the exception.
    missingId: {
      id = R.id.avoids;
      MultiSpinner avoids = ViewBindings.findChildViewById(rootView, id);
      if (avoids == null) {
        break missingId;
      }

      // The buttons row is optional in this layout
      View buttons = ViewBindings.findChildViewById(rootView, R.id.buttons);
      // This lookup leaves id unchanged, so a missing row never triggers the exception, and the
      // field is null rather than an empty binding.
      CreateRouteButtonsBinding buttons_ = buttons == null ? null : CreateRouteButtonsBinding.bind(buttons);

      id = R.id.hintView;
      HintView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.list;
      ListViewEx list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.route_type;
      Spinner routeType = ViewBindings.findChildViewById(rootView, id);
      if (routeType == null) {
        break missingId;
      }

      id = R.id.switcher;
      ViewSwitcher switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of another class fails with
      // ClassCastException even when every child was found.
      return new CreateGoogleDirFragmentBinding((LinearLayout) rootView, avoids, buttons_, hintView,
          list, routeType, switcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
