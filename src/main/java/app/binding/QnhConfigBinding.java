/*
 * Binds the qnh_config layout, a LinearLayout root holding three NumberPicker children, a
 * description text and two buttons, to typed fields. inflate builds the view tree without
 * attaching it, adds it to the parent on request and then calls bind; bind can also be used on a
 * tree inflated elsewhere. Every child is required: the first failed lookup ends binding with a
 * NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

public final class QnhConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker decimal;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button done;

  @NonNull
  public final NumberPicker qnh1;

  @NonNull
  public final NumberPicker qnh2;

  @NonNull
  public final Button standard;

  private QnhConfigBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker decimal,
      @NonNull TextView description, @NonNull Button done, @NonNull NumberPicker qnh1,
      @NonNull NumberPicker qnh2, @NonNull Button standard) {
    this.rootView = rootView;
    this.decimal = decimal;
    this.description = description;
    this.done = done;
    this.qnh1 = qnh1;
    this.qnh2 = qnh2;
    this.standard = standard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QnhConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QnhConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the parent only supplies layout params. A
    // null parent with attachToParent true throws at addView.
    View root = inflater.inflate(GpsResources.Layout2.qnh_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QnhConfigBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    // Children resolve in the order decimal, description, done, qnh1, qnh2, standard. For example,
    // if only qnh2 is missing, decimal through qnh1 are found, id is left as the qnh2 ID, and the
    // exception names qnh2.
    missingId: {
      id = GpsResources.Id.decimal;
      // findChildViewById is generic, so a view with this ID that is not a NumberPicker fails with
      // ClassCastException on assignment rather than returning null.
      NumberPicker decimal = ViewBindings.findChildViewById(rootView, id);
      if (decimal == null) {
        break missingId;
      }

      id = GpsResources.Id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = GpsResources.Id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = GpsResources.Id.qnh1;
      NumberPicker qnh1 = ViewBindings.findChildViewById(rootView, id);
      if (qnh1 == null) {
        break missingId;
      }

      id = GpsResources.Id.qnh2;
      NumberPicker qnh2 = ViewBindings.findChildViewById(rootView, id);
      if (qnh2 == null) {
        break missingId;
      }

      id = GpsResources.Id.standard;
      Button standard = ViewBindings.findChildViewById(rootView, id);
      if (standard == null) {
        break missingId;
      }

      return new QnhConfigBinding((LinearLayout) rootView, decimal, description, done, qnh1, qnh2,
          standard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
