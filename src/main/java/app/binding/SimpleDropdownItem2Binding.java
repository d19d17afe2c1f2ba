/*
 * Binds the simple_dropdown_item2 layout, a TwoLineListItem root whose two text rows use the
 * platform ids android.R.id.text1 and text2 rather than app ids; bind finds both and returns them
 * as firstLine and secondLine.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TwoLineListItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

public final class SimpleDropdownItem2Binding implements ViewBinding {
  @NonNull
  private final TwoLineListItem root;

  @NonNull
  public final TextView firstLine;

  @NonNull
  public final TextView secondLine;

  private SimpleDropdownItem2Binding(@NonNull TwoLineListItem root,
      @NonNull TextView firstLine, @NonNull TextView secondLine) {
    this.root = root;
    this.firstLine = firstLine;
    this.secondLine = secondLine;
  }

  @Override
  @NonNull
  public TwoLineListItem getRoot() {
    return root;
  }

  @NonNull
  public static SimpleDropdownItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleDropdownItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(GpsResources.Layout2.simple_dropdown_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleDropdownItem2Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    missingId: {
      // Platform ids are looked up the same way as app ids; text1 is checked first, so if both
      // rows are missing only text1 is reported.
      id = android.R.id.text1;
      TextView firstLine = ViewBindings.findChildViewById(rootView, id);
      if (firstLine == null) {
        break missingId;
      }

      id = android.R.id.text2;
      TextView secondLine = ViewBindings.findChildViewById(rootView, id);
      if (secondLine == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a TwoLineListItem.
      return new SimpleDropdownItem2Binding((TwoLineListItem) rootView, firstLine, secondLine);
    }
    // For these framework ids getResourceName returns a name in the android package, such as
    // android:id/text2 when the second row is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
