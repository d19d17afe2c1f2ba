/*
 * Holds the three number pickers of the qnh_config layout inside its LinearLayout root. Both
 * inflate paths end in bind, which resolves each picker by id below the root and stops at the
 * first one missing, so callers get either all three pickers or an exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

/**
 * Binds qnh_config under the field names its callers use.
 */
public final class QnhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker decimalsPicker;

  @NonNull
  public final NumberPicker hundredsPicker;

  @NonNull
  public final NumberPicker unitsPicker;

  private QnhBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker decimalsPicker, @NonNull NumberPicker hundredsPicker, @NonNull NumberPicker unitsPicker) {
    this.rootView = rootView;
    this.decimalsPicker = decimalsPicker;
    this.hundredsPicker = hundredsPicker;
    this.unitsPicker = unitsPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QnhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QnhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters here; a true attachToParent adds the root
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(GpsResources.Layout2.qnh_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QnhBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so after a break it names the picker that
    // was absent.
    missingId: {
      id = GpsResources.Id.decimal;
      NumberPicker decimalsPicker = ViewBindings.findChildViewById(rootView, id);
      if (decimalsPicker == null) {
        break missingId;
      }

      // The field names do not follow the ids: decimal fills decimalsPicker, qnh1 fills
      // hundredsPicker and qnh2 fills unitsPicker.
      id = GpsResources.Id.qnh1;
      NumberPicker hundredsPicker = ViewBindings.findChildViewById(rootView, id);
      if (hundredsPicker == null) {
        break missingId;
      }

      id = GpsResources.Id.qnh2;
      NumberPicker unitsPicker = ViewBindings.findChildViewById(rootView, id);
      if (unitsPicker == null) {
        break missingId;
      }

      return new QnhBinding((LinearLayout) rootView, decimalsPicker, hundredsPicker, unitsPicker);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
