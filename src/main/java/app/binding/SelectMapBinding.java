/*
 * Gives typed access to the select_map layout: a buttons row, an ok button, a ViewPager, a
 * separator and a TabLayout. bind requires the five views in the order buttons, ok, pager,
 * separator, tabs and throws on the first one not found. The inflate overloads build the tree and
 * call bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dranoria.R;

public final class SelectMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final Button ok;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final View separator;

  @NonNull
  public final TabLayout tabs;

  private SelectMapBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout buttons,
      @NonNull Button ok, @NonNull ViewPager pager, @NonNull View separator,
      @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.ok = ok;
    this.pager = pager;
    this.separator = separator;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectMapBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.ok;
      // ok is searched for from the root rather than inside buttons, so the lookup succeeds
      // wherever ok sits below the root.
      Button ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.separator;
      // separator only needs to be a View, so a view of any class with this id passes; only its
      // absence fails.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The RelativeLayout cast runs after all five lookups, so a wrong root type is reported only
      // once every child is present.
      return new SelectMapBinding((RelativeLayout) rootView, buttons, ok, pager, separator, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SelectMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since the root is added to it with
    // addView after inflation.
    View root = inflater.inflate(R.layout.select_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
