/*
 * Binds the paste_dialog layout, a LinearLayout root, to its copy and move buttons, a divider view
 * and a name TextView. inflate produces the view tree and hands it to bind, which checks the four
 * children in order and throws for the first one absent.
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

import com.dranoria.R;

public final class PasteDialogBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final Button copyButton;

  @androidx.annotation.NonNull
  public final View divider;

  @androidx.annotation.NonNull
  public final Button moveButton;

  @androidx.annotation.NonNull
  public final TextView name;

  private PasteDialogBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull Button copyButton, @androidx.annotation.NonNull View divider,
      @androidx.annotation.NonNull Button moveButton, @androidx.annotation.NonNull TextView name) {
    this.rootView = rootView;
    this.copyButton = copyButton;
    this.divider = divider;
    this.moveButton = moveButton;
    this.name = name;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static PasteDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static PasteDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the layout root for bind. When
    // attachToParent is true the view is added by hand afterwards, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.paste_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static PasteDialogBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      // The field names differ from the IDs: copyButton comes from R.id.copy and moveButton from
      // R.id.move, so the layout file uses the short IDs.
      id = R.id.copy;
      Button copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.divider;
      // The divider is kept as a plain View, so any widget class with this ID satisfies the
      // lookup.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.move;
      Button moveButton = ViewBindings.findChildViewById(rootView, id);
      if (moveButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Casting assumes the layout root is a LinearLayout; another root class throws
      // ClassCastException here.
      return new PasteDialogBinding((LinearLayout) rootView, copyButton, divider, moveButton, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
