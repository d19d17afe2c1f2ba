/*
 * Wraps the root of new_empty_stream with a typed reference to the edit text found by the ID name,
 * exposed as streamName. It repeats the lookup of CreateStreamBinding in the same package, which
 * binds the same layout under the field name name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

/**
 * Binds new_empty_stream under the field names its callers use.
 */
public final class NewEmptyStreamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText streamName;

  private NewEmptyStreamBinding(@NonNull LinearLayout rootView, @NonNull EditText streamName) {
    this.rootView = rootView;
    this.streamName = streamName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewEmptyStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewEmptyStreamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; when attachToParent is true the
    // root is added afterwards and parent must be non-null.
    View root = inflater.inflate(GpsResources.Layout2.new_empty_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewEmptyStreamBinding bind(@NonNull View rootView) {
    // With a single lookup, the error path can only report the ID name.
    int id;
    missingId: {
      id = GpsResources.Id.name;
      EditText streamName = ViewBindings.findChildViewById(rootView, id);
      if (streamName == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; a different root type throws ClassCastException.
      return new NewEmptyStreamBinding((LinearLayout) rootView, streamName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
