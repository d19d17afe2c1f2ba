/*
 * Binds the new_stream layout, a RelativeLayout holding a ViewPager2 named pager and a TabLayout
 * named tabs. inflate produces the root and hands it to bind, which resolves both children and
 * throws a NullPointerException with the resource name of the first one missing. This class only
 * finds the two views; it does not connect the tabs to the pager.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.R;
import com.google.android.material.tabs.TabLayout;

import androidx.viewpager2.widget.ViewPager2;

public final class NewStreamBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final ViewPager2 pager;

  @androidx.annotation.NonNull
  public final TabLayout tabs;

  private NewStreamBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull ViewPager2 pager, @androidx.annotation.NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.pager = pager;
    this.tabs = tabs;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static NewStreamBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static NewStreamBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true together with a null parent throws at addView.
    View root = inflater.inflate(R.layout.new_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static NewStreamBinding bind(@androidx.annotation.NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    // pager is checked first, so a layout missing both children reports pager.
    missingId: {
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a RelativeLayout.
      return new NewStreamBinding((RelativeLayout) rootView, pager, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
