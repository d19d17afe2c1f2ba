/*
 * Binds the fragment_scene layout: a RelativeLayout root that must contain a SceneView with id
 * scene_view. bind returns the binding when that lookup succeeds and otherwise throws a
 * NullPointerException naming scene_view's resource. Both inflate methods reach bind after
 * creating the tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.R;
import com.lanlenex.gl.SceneView;

public final class FragmentSceneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SceneView sceneView;

  private FragmentSceneBinding(@NonNull RelativeLayout rootView, @NonNull SceneView sceneView) {
    this.rootView = rootView;
    this.sceneView = sceneView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSceneBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.scene_view;
      // A view with id scene_view that is not a SceneView causes a ClassCastException at this
      // assignment, not the missing-id exception.
      SceneView sceneView = ViewBindings.findChildViewById(rootView, id);
      if (sceneView == null) {
        break missingId;
      }

      return new FragmentSceneBinding((RelativeLayout) rootView, sceneView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView below does so only on request, and it requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
