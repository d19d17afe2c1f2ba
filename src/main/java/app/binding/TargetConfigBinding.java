/*
 * Binds the target config layout, rooted at a LinearLayout, to typed fields for a description text
 * and two buttons. inflate builds the tree and passes it to bind. bind looks up description, pick
 * and select in that order and throws a NullPointerException naming the first required id not
 * found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

public final class TargetConfigBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout root;

  @androidx.annotation.NonNull
  public final TextView description;

  /**
   * pick and select sit under separate ids, and bind requires both to be present.
   */
  @androidx.annotation.NonNull
  public final Button pick;

  @androidx.annotation.NonNull
  public final Button select;

  private TargetConfigBinding(@androidx.annotation.NonNull LinearLayout root,
      @androidx.annotation.NonNull TextView description, @androidx.annotation.NonNull Button pick,
      @androidx.annotation.NonNull Button select) {
    this.root = root;
    this.description = description;
    this.pick = pick;
    this.select = select;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static TargetConfigBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static TargetConfigBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; with attachToParent true the view is added by hand
    // and the parent must not be null.
    View root = inflater.inflate(GpsResources.Layout2.target_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static TargetConfigBinding bind(@androidx.annotation.NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = GpsResources.Id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // id is set before the lookup, so a break here leaves the pick id for the error message.
      id = GpsResources.Id.pick;
      Button pick = ViewBindings.findChildViewById(rootView, id);
      if (pick == null) {
        break missingId;
      }

      id = GpsResources.Id.select;
      Button select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a LinearLayout; it runs after
      // all three lookups succeed.
      return new TargetConfigBinding((LinearLayout) rootView, description, pick, select);
    }
    // For example, with pick and select both missing, only pick is reported, since the block exits
    // at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
