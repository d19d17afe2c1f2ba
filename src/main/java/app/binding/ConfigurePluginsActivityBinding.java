/*
 * Gives typed access to the views of an inflated plugin-configuration layout: a list, a toolbar
 * and a nested busy-indicator binding. Both inflate overloads load the layout and pass its root to
 * bind, which resolves each child by id and builds the immutable instance; only bind creates
 * instances.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

public final class ConfigurePluginsActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final SdcardBusyBinding sdCardBusy;

  @NonNull
  public final Toolbar toolbar;

  private ConfigurePluginsActivityBinding(@NonNull RelativeLayout rootView, @NonNull ListView list,
      @NonNull SdcardBusyBinding sdCardBusy, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.list = list;
    this.sdCardBusy = sdCardBusy;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigurePluginsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigurePluginsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view by hand afterwards, so the parent only lends layout
    // parameters; attachToParent true thus needs a non-null parent.
    View root = inflater.inflate(GpsResources.Layout2.configure_plugins_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigurePluginsActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // id always holds the last attempted lookup, so a break reports that view; e.g. list and
    // sdCardBusy found but toolbar absent gives the toolbar's resource name.
    missingId: {
      id = GpsResources.Id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = GpsResources.Id.sdCardBusy;
      View sdCardBusy = ViewBindings.findChildViewById(rootView, id);
      if (sdCardBusy == null) {
        break missingId;
      }
      // Wraps the included indicator in its own binding before the toolbar is checked, so the
      // result exposes it typed rather than as a bare view.
      SdcardBusyBinding binding_sdCardBusy = SdcardBusyBinding.bind(sdCardBusy);

      id = GpsResources.Id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new ConfigurePluginsActivityBinding((RelativeLayout) rootView, list, binding_sdCardBusy, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
