/*
 * Binds the camerax_flash layout: a LinearLayout root with four ToolButton children. The inflate
 * overloads build the tree and call bind, which finds auto, off, on and torch by id in that order.
 * bind throws NullPointerException naming the first child missing. The root is held twice, as the
 * private rootView returned by getRoot and as the public root field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.R;
import com.lanlenex.view.ToolButton;

public final class CameraxFlashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolButton auto;

  @NonNull
  public final ToolButton off;

  @NonNull
  public final ToolButton on;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ToolButton torch;

  private CameraxFlashBinding(@NonNull LinearLayout rootView, @NonNull ToolButton auto,
      @NonNull ToolButton off, @NonNull ToolButton on, @NonNull LinearLayout root,
      @NonNull ToolButton torch) {
    this.rootView = rootView;
    this.auto = auto;
    this.off = off;
    this.on = on;
    this.root = root;
    this.torch = torch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraxFlashBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraxFlashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root itself for bind; attaching is done separately,
    // only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.camerax_flash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraxFlashBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // After a break, id holds the first id in the order auto, off, on, torch that had no matching
    // view.
    missingId: {
      id = R.id.auto;
      ToolButton auto = ViewBindings.findChildViewById(rootView, id);
      if (auto == null) {
        break missingId;
      }

      id = R.id.off;
      ToolButton off = ViewBindings.findChildViewById(rootView, id);
      if (off == null) {
        break missingId;
      }

      id = R.id.on;
      ToolButton on = ViewBindings.findChildViewById(rootView, id);
      if (on == null) {
        break missingId;
      }

      // The root is not searched by id but cast directly, so a non-LinearLayout root throws
      // ClassCastException once auto, off and on are found.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.torch;
      ToolButton torch = ViewBindings.findChildViewById(rootView, id);
      if (torch == null) {
        break missingId;
      }

      // The same cast object fills both rootView and root.
      return new CameraxFlashBinding((LinearLayout) rootView, auto, off, on, root, torch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
