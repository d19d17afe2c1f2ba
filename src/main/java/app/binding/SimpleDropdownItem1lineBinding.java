/*
 * Wraps the simple_dropdown_item_1line layout, whose root is itself the single TextView, so bind
 * does no child lookup and never throws for a missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

/**
 * Binds simple_dropdown_item_1line under the field names its callers use.
 */
public final class SimpleDropdownItem1lineBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Points to the same object as rootView, the layout's only view.
   */
  @NonNull
  public final TextView text1;

  private SimpleDropdownItem1lineBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleDropdownItem1lineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleDropdownItem1lineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only sets layout parameters; attaching with a null parent fails at addView.
    View root = inflater.inflate(GpsResources.Layout2.simple_dropdown_item_1line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleDropdownItem1lineBinding bind(@NonNull View rootView) {
    // Both fields receive the root itself, and a root that is not a TextView makes the cast throw
    // a ClassCastException.
    return new SimpleDropdownItem1lineBinding((TextView) rootView, (TextView) rootView);
  }
}
