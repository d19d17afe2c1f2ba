/*
 * Binds the chart_activity layout, whose DrawerLayout root holds a ChartView, a toolbar with a
 * spinner, and an included sd-card status block wrapped in its own SdcardBusyBinding. Inflation
 * goes through bind, which checks the children in a fixed order and throws with the resource name
 * of the first one absent. The root is exposed twice, as the private root and as the public drawer
 * field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dranoria.GpsResources;
import com.dranoria.chart.ChartView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChartActivityBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootDrawer;

  @NonNull
  public final ChartView chart;

  /**
   * The root view
   */
  @NonNull
  public final DrawerLayout drawer;

  /**
   * Nested binding built from the included view found under the sdCardBusy id, so that view's own
   * children are checked when this binding is created.
   */
  @NonNull
  public final SdcardBusyBinding sdCardStatus;

  /**
   * The toolbar
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * The spinner in the toolbar
   */
  @NonNull
  public final Spinner toolbarSpinner;

  private ChartActivityBinding(@NonNull DrawerLayout rootDrawer, @NonNull ChartView chart,
      @NonNull DrawerLayout drawer, @NonNull SdcardBusyBinding sdCardStatus,
      @NonNull Toolbar toolbar, @NonNull Spinner toolbarSpinner) {
    this.rootDrawer = rootDrawer;
    this.chart = chart;
    this.drawer = drawer;
    this.sdCardStatus = sdCardStatus;
    this.toolbar = toolbar;
    this.toolbarSpinner = toolbarSpinner;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootDrawer;
  }

  @NonNull
  public static ChartActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so a given parent still supplies layout params; attaching is done by
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(GpsResources.Layout2.chart_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is assigned before its lookup, so a break leaves id on the view that was not found.
    // With chart present but toolbar missing, the message names the toolbar id.
    missingId: {
      id = GpsResources.Id.chart;
      ChartView chart = (ChartView) ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      // The drawer is the root itself, so it needs no lookup and is never reported missing; a root
      // of another type throws ClassCastException.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = GpsResources.Id.sdCardBusy;
      View sdCardBusy = ViewBindings.findChildViewById(rootView, id);
      if (sdCardBusy == null) {
        break missingId;
      }
      // Delegates to SdcardBusyBinding.bind, which may throw for its own missing children before
      // the toolbar is checked.
      SdcardBusyBinding binding_sdCardStatus = SdcardBusyBinding.bind(sdCardBusy);

      id = GpsResources.Id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = GpsResources.Id.toolbarSpinner;
      Spinner toolbarSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (toolbarSpinner == null) {
        break missingId;
      }

      // rootView and drawer are the same object, so getRoot() and the drawer field return one
      // view.
      return new ChartActivityBinding((DrawerLayout) rootView, chart, drawer,
          binding_sdCardStatus, toolbar, toolbarSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
