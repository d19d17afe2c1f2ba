/*
 * Binds the main_drawer_part_embedded_replace layout, whose root is a single RelativeLayout and
 * has no children looked up by id. bind rejects null, casts the root once and keeps that object in
 * both rootView and layout. The inflate overloads build the tree and return bind's result.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranoria.R;

public final class MainDrawerPartEmbeddedReplaceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layout;

  private MainDrawerPartEmbeddedReplaceBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDrawerPartEmbeddedReplaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDrawerPartEmbeddedReplaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params without being attached to; addView runs only on request and
    // throws if parent is null.
    View root = inflater.inflate(R.layout.main_drawer_part_embedded_replace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDrawerPartEmbeddedReplaceBinding bind(@NonNull View rootView) {
    // Guards the cast below, which would accept null and leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a RelativeLayout.
    RelativeLayout layout = (RelativeLayout) rootView;

    return new MainDrawerPartEmbeddedReplaceBinding((RelativeLayout) rootView, layout);
  }
}
