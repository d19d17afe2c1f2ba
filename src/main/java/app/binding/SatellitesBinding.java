/*
 * Gives typed access to the satellites layout: toolbar, hint view, info and position texts, the
 * sky view and an optional drawer layout. bind first looks up the drawer without any check, then
 * requires the five other views in order and throws on the first one missing. The root is kept as
 * a plain View and never cast, so bind places no constraint on the layout's root type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.HintView;
import com.dranoria.R;
import com.dranoria.sky.SatelliteSkyView;

public final class SatellitesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @Nullable
  public final DrawerLayout drawerLayout;

  @NonNull
  public final HintView hintView;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView position;

  @NonNull
  public final SatelliteSkyView sky;

  @NonNull
  public final Toolbar toolbar;

  private SatellitesBinding(@NonNull View rootView, @Nullable DrawerLayout drawerLayout,
      @NonNull HintView hintView, @NonNull TextView info, @NonNull TextView position,
      @NonNull SatelliteSkyView sky, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.hintView = hintView;
    this.info = info;
    this.position = position;
    this.sky = sky;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The drawer lookup sits outside the labeled block, so its id is never assigned to id and its
   * absence can never reach the throw at the end.
   */
  @NonNull
  public static SatellitesBinding bind(@NonNull View rootView) {
    // The drawer layout is optional, so it is looked up without a check.
    DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, R.id.drawerLayout);

    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.hintView;
      HintView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.sky;
      SatelliteSkyView sky = ViewBindings.findChildViewById(rootView, id);
      if (sky == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is passed uncast, so any View root is accepted, and drawerLayout may still be
      // null at this point.
      return new SatellitesBinding(rootView, drawerLayout, hintView, info, position, sky,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SatellitesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SatellitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; the explicit addView attaches the root
    // when asked and fails if parent is null.
    View root = inflater.inflate(R.layout.satellites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
