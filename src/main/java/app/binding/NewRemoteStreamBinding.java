/*
 * Binds the new_remote_stream layout: a RelativeLayout root holding border and separator views, a
 * create Button, a description TextView, a HintView and an EditText for a public key. inflate
 * builds the view tree and passes the root to bind. bind looks up the six children in a fixed
 * order, stops at the first one missing and reports its resource name in a NullPointerException.
 * Every reference in the returned holder is final, so the fields never change after bind returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.HintView;
import com.dranoria.R;

public final class NewRemoteStreamBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so any view with this id is accepted; the typed fields instead fail with
   * ClassCastException when the found view is of another class.
   */
  @androidx.annotation.NonNull
  public final View border;

  @androidx.annotation.NonNull
  public final Button createButton;

  @androidx.annotation.NonNull
  public final TextView description;

  @androidx.annotation.NonNull
  public final HintView progress;

  @androidx.annotation.NonNull
  public final EditText publicKey;

  @androidx.annotation.NonNull
  public final View separator;

  private NewRemoteStreamBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull View border, @androidx.annotation.NonNull Button createButton,
      @androidx.annotation.NonNull TextView description, @androidx.annotation.NonNull HintView progress,
      @androidx.annotation.NonNull EditText publicKey, @androidx.annotation.NonNull View separator) {
    this.rootView = rootView;
    this.border = border;
    this.createButton = createButton;
    this.description = description;
    this.progress = progress;
    this.publicKey = publicKey;
    this.separator = separator;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static NewRemoteStreamBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static NewRemoteStreamBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only; attaching happens through addView when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.new_remote_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static NewRemoteStreamBinding bind(@androidx.annotation.NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    // The order of lookups decides which id is reported: with both border and description missing,
    // the message names border, because the block exits at the first null.
    missingId: {
      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.create;
      Button createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.hintView;
      // The lookup's return type is inferred from the variable, so a view with this id that is not
      // a HintView throws ClassCastException at this assignment rather than being reported as
      // missing.
      HintView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Field names do not always match ids: public_key maps to publicKey, create to createButton
      // and hintView to progress.
      id = R.id.public_key;
      EditText publicKey = ViewBindings.findChildViewById(rootView, id);
      if (publicKey == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws.
      return new NewRemoteStreamBinding((RelativeLayout) rootView, border, createButton, description,
          progress, publicKey, separator);
    }
    // Reached only through a break, when id still holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
