/*
 * Binds the chart_card layout, whose root view is itself the ChartView. bind does no child lookup:
 * it only casts the root and stores it as both the private root and the public chart field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranoria.GpsResources;
import com.dranoria.chart.ChartView;

import androidx.viewbinding.ViewBinding;

public final class ChartCardBinding implements ViewBinding {
  @NonNull
  private final ChartView rootChart;

  /**
   * The root view
   */
  @NonNull
  public final ChartView chart;

  private ChartCardBinding(@NonNull ChartView rootChart, @NonNull ChartView chart) {
    this.rootChart = rootChart;
    this.chart = chart;
  }

  @Override
  @NonNull
  public ChartView getRoot() {
    return rootChart;
  }

  @NonNull
  public static ChartCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so a given parent still supplies layout params; attaching is done
    // explicitly below and needs a non-null parent.
    View root = inflater.inflate(GpsResources.Layout2.chart_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartCardBinding bind(@NonNull View rootView) {
    // The only check bind makes: with no child lookups, a null root is the one failure reported by
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a ChartView.
    ChartView chart = (ChartView) rootView;

    return new ChartCardBinding((ChartView) rootView, chart);
  }
}
