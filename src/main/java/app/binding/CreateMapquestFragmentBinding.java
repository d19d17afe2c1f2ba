/*
 * Binds the create_mapquest_fragment layout, rooted in a LinearLayout, to five required child
 * views: an avoids MultiSpinner, a HintView, a ListViewEx, a route-type Spinner and a
 * ViewSwitcher. There is no optional member, so every field is non-null once the object is built.
 * Inflation goes through inflate, which delegates to bind. bind can also attach to a view the
 * caller inflated itself.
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

public final class CreateMapquestFragmentBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final MultiSpinner avoids;

  @androidx.annotation.NonNull
  public final HintView hintView;

  @androidx.annotation.NonNull
  public final ListViewEx list;

  @androidx.annotation.NonNull
  public final Spinner routeType;

  @androidx.annotation.NonNull
  public final ViewSwitcher switcher;

  private CreateMapquestFragmentBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull MultiSpinner avoids, @androidx.annotation.NonNull HintView hintView,
      @androidx.annotation.NonNull ListViewEx list, @androidx.annotation.NonNull Spinner routeType,
      @androidx.annotation.NonNull ViewSwitcher switcher) {
    this.rootView = rootView;
    this.avoids = avoids;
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
  public static CreateMapquestFragmentBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static CreateMapquestFragmentBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater hands back the layout root, not the parent, for
    // bind to use. The view is added by hand afterwards when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.create_mapquest_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static CreateMapquestFragmentBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, and the ID is written before each search so the first absent
      // view is the one reported. For example, a layout lacking only route_type fails after
      // avoids, hintView and list were found, with id holding R.id.route_type.
      id = R.id.avoids;
      MultiSpinner avoids = ViewBindings.findChildViewById(rootView, id);
      if (avoids == null) {
        break missingId;
      }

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

      return new CreateMapquestFragmentBinding((LinearLayout) rootView, avoids, hintView, list,
          routeType, switcher);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
