/*
 * Binds the straight-line creation layout, rooted at a LinearLayout, to typed fields, including a
 * nested binding for the embedded route buttons. inflate builds the tree and passes it to bind.
 * bind checks buttons, hintView, list and switcher in that order and throws a NullPointerException
 * naming the first required id not found. The buttons view is bound at once by
 * CreateRouteButtonsBinding.bind, so a child missing inside it raises that method's exception
 * before the later views here are checked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.dranoria.HintView;
import com.dranoria.util.ListViewEx;

public final class CreateStraightLineFragmentBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout root;

  /**
   * Wraps the view found under the buttons id; that binding casts the view to a ViewFlipper and
   * requires its own children.
   */
  @androidx.annotation.NonNull
  public final CreateRouteButtonsBinding buttons;

  @androidx.annotation.NonNull
  public final HintView hintView;

  @androidx.annotation.NonNull
  public final ListViewEx list;

  @androidx.annotation.NonNull
  public final ViewSwitcher switcher;

  private CreateStraightLineFragmentBinding(@androidx.annotation.NonNull LinearLayout root,
      @androidx.annotation.NonNull CreateRouteButtonsBinding buttons,
      @androidx.annotation.NonNull HintView hintView, @androidx.annotation.NonNull ListViewEx list,
      @androidx.annotation.NonNull ViewSwitcher switcher) {
    this.root = root;
    this.buttons = buttons;
    this.hintView = hintView;
    this.list = list;
    this.switcher = switcher;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static CreateStraightLineFragmentBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static CreateStraightLineFragmentBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params. When attachToParent is true the view is added by
    // hand, which needs a non-null parent.
    View root = inflater.inflate(GpsResources.Layout2.create_straight_line_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static CreateStraightLineFragmentBinding bind(@androidx.annotation.NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = GpsResources.Id.buttons;
      View buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }
      // A failure here comes from the nested bind and names the missing id inside the buttons
      // layout, for example stop, rather than an id from this layout.
      CreateRouteButtonsBinding binding_buttons = CreateRouteButtonsBinding.bind(buttons);

      id = GpsResources.Id.hintView;
      HintView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = GpsResources.Id.list;
      ListViewEx list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = GpsResources.Id.switcher;
      ViewSwitcher switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a LinearLayout; it
      // runs only after all four lookups succeed.
      return new CreateStraightLineFragmentBinding((LinearLayout) rootView, binding_buttons,
          hintView, list, switcher);
    }
    // id still holds the value set before the failed lookup, so a missing list reports the list
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
