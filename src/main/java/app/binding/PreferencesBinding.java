/*
 * Binds a preferences layout whose root is kept as a plain View, so any root type is accepted. It
 * exposes a toolbar that must exist and a drawer layout that may be null, so callers must
 * null-check drawerLayout before use.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

/**
 * A view binding for the layout resource preferences.xml.
 */
public final class PreferencesBinding implements ViewBinding {
  @NonNull
  private final View root;

  /**
   * Null when the bound tree has no child with the drawerLayout ID.
   */
  @Nullable
  public final DrawerLayout drawerLayout;

  @NonNull
  public final Toolbar toolbar;

  private PreferencesBinding(@NonNull View root, @Nullable DrawerLayout drawerLayout,
      @NonNull Toolbar toolbar) {
    this.root = root;
    this.drawerLayout = drawerLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static PreferencesBinding bind(@NonNull View rootView) {
    // The drawer layout is optional; the toolbar is required and reported by its ID if missing.
    int id;
    // Looked up outside the labeled block and without touching id, so its absence never triggers
    // the exception and never changes which ID is reported.
    DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, GpsResources.Id.drawerLayout);
    missingId: {
      id = GpsResources.Id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // No cast is needed because root is typed as View, so only a missing toolbar can make bind
      // fail.
      return new PreferencesBinding(rootView, drawerLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(GpsResources.Layout2.preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
