/*
 * Binds the stream_info layout, whose ScrollView root holds a description TextView and a StarView
 * named starred. inflate produces the root and hands it to bind, which resolves both children and
 * throws a NullPointerException naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.R;
import com.dranoria.StarView;

public final class StreamInfoBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ScrollView rootView;

  @androidx.annotation.NonNull
  public final TextView description;

  @androidx.annotation.NonNull
  public final StarView starred;

  private StreamInfoBinding(@androidx.annotation.NonNull ScrollView rootView,
      @androidx.annotation.NonNull TextView description, @androidx.annotation.NonNull StarView starred) {
    this.rootView = rootView;
    this.description = description;
    this.starred = starred;
  }

  @Override
  @androidx.annotation.NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static StreamInfoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static StreamInfoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since the root is added to it with
    // addView.
    View root = inflater.inflate(R.layout.stream_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static StreamInfoBinding bind(@androidx.annotation.NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    // description is checked before starred, so with both missing the error reports description.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.starred;
      StarView starred = ViewBindings.findChildViewById(rootView, id);
      if (starred == null) {
        break missingId;
      }

      // The root must be a ScrollView; any other type throws ClassCastException.
      return new StreamInfoBinding((ScrollView) rootView, description, starred);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
