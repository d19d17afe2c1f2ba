/*
 * Binds the sdcard_busy layout, exposing the busy_message text and the root LinearLayout, which is
 * returned both by getRoot() and as container. bind makes a single id lookup, so only the message
 * can be missing, and then a NullPointerException names its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.R;

public final class SdcardBusyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView busyMessage;

  @NonNull
  public final LinearLayout container;

  private SdcardBusyBinding(@NonNull LinearLayout rootView, @NonNull TextView busyMessage,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.busyMessage = busyMessage;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SdcardBusyBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.busy_message;
      TextView busyMessage = ViewBindings.findChildViewById(rootView, id);
      if (busyMessage == null) {
        break missingId;
      }

      // container is the root itself cast, not a lookup, so this step cannot take the missing-id
      // path. A root that is not a LinearLayout throws ClassCastException here instead.
      LinearLayout container = (LinearLayout) rootView;

      // The root is cast a second time for rootView, so both fields refer to the same
      // LinearLayout.
      return new SdcardBusyBinding((LinearLayout) rootView, busyMessage, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SdcardBusyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SdcardBusyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; attaching is left to the following branch, which
    // dereferences parent.
    View root = inflater.inflate(R.layout.sdcard_busy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
