/*
 * Binds the main_drawer_content layout, whose root is itself a ListView, so no child lookup is
 * needed. bind casts the root and stores the same object in both rootView and list. Both inflate
 * overloads build the tree and delegate to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranoria.R;

public final class MainDrawerContentBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView list;

  private MainDrawerContentBinding(@NonNull ListView rootView, @NonNull ListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDrawerContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDrawerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the ListView itself; the manual addView attaches it only on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.main_drawer_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDrawerContentBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check a null root would be stored in both fields;
    // failing here keeps them non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ListView throws ClassCastException.
    ListView list = (ListView) rootView;

    return new MainDrawerContentBinding((ListView) rootView, list);
  }
}
