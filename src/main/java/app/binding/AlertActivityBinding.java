/*
 * Holds typed references into the alert_activity layout: a ThemedImageView, two TextViews and a
 * Button under a RelativeLayout root. Instances come only from bind, which both inflate overloads
 * call after inflating. bind looks up each child in a fixed order and throws NullPointerException
 * naming the first one absent, so a built binding always has all four views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranoria.ThemedImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AlertActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ThemedImageView icon;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button silence;

  @NonNull
  public final TextView title;

  private AlertActivityBinding(@NonNull RelativeLayout rootView, @NonNull ThemedImageView icon,
      @NonNull TextView message, @NonNull Button silence, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.message = message;
    this.silence = silence;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so that the return value is the layout root; the parent, when
    // given, just shapes its layout params.
    View root = inflater.inflate(com.dranoria.GpsResources.Layout2.alert_activity, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run icon, message, silence, title; if message and title are both missing, only
      // message is reported because the block exits at the first failure.
      id = com.dranoria.GpsResources.Id.icon;
      ThemedImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.silence;
      Button silence = ViewBindings.findChildViewById(rootView, id);
      if (silence == null) {
        break missingId;
      }

      id = com.dranoria.GpsResources.Id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // ClassCastException here if the inflated root is not a RelativeLayout.
      return new AlertActivityBinding((RelativeLayout) rootView, icon, message, silence, title);
    }
    // Only the break path reaches this, with id still set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
