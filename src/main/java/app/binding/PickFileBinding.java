/*
 * Wraps the root of pick_file with typed references to eleven child views: a button, three text
 * views, an edit text, a spinner, a list view, a toolbar and three plain views. The layout and
 * three of the IDs come from com.dranoria.R directly, while the rest come from GpsResources; every
 * ID, from either source, must match a view in that layout for bind to succeed. bind checks the
 * children in a fixed order and throws at the first one not found, naming its ID, so a returned
 * binding has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

/**
 * Binds pick_file under the field names its callers use.
 */
public final class PickFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under the ID done.
   */
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final EditText fileName;

  @NonNull
  public final Spinner folderSpinner;

  /**
   * Looked up under the ID free.
   */
  @NonNull
  public final TextView freeText;

  @NonNull
  public final ListView list;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View nameRow;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Looked up under the ID used_bar.
   */
  @NonNull
  public final View usageBar;

  @NonNull
  public final View usagePanel;

  /**
   * Looked up under the ID used.
   */
  @NonNull
  public final TextView usedText;

  private PickFileBinding(@NonNull LinearLayout rootView, @NonNull Button confirmButton, @NonNull TextView emptyMessage, @NonNull EditText fileName, @NonNull Spinner folderSpinner, @NonNull TextView freeText, @NonNull ListView list, @NonNull View nameRow, @NonNull Toolbar toolbar, @NonNull View usageBar, @NonNull View usagePanel, @NonNull TextView usedText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.emptyMessage = emptyMessage;
    this.fileName = fileName;
    this.folderSpinner = folderSpinner;
    this.freeText = freeText;
    this.list = list;
    this.nameRow = nameRow;
    this.toolbar = toolbar;
    this.usageBar = usageBar;
    this.usagePanel = usagePanel;
    this.usedText = usedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout parameters only; attachToParent true adds the root afterwards
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(com.dranoria.R.layout.pick_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickFileBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup just attempted; a break leaves it on the first missing view, so
    // with both toolbar and used absent the message names toolbar.
    int id;
    missingId: {
      id = GpsResources.Id.done;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = GpsResources.Id.empty;
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = GpsResources.Id.name;
      EditText fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = com.dranoria.R.id.folder_spinner;
      Spinner folderSpinner = ViewBindings.findChildViewById(rootView, id);
      if (folderSpinner == null) {
        break missingId;
      }

      id = GpsResources.Id.free;
      TextView freeText = ViewBindings.findChildViewById(rootView, id);
      if (freeText == null) {
        break missingId;
      }

      id = GpsResources.Id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = com.dranoria.R.id.name_row;
      View nameRow = ViewBindings.findChildViewById(rootView, id);
      if (nameRow == null) {
        break missingId;
      }

      id = GpsResources.Id.toolbar;
      // The found view is cast to this variable's type, so a view of another class under that ID
      // throws ClassCastException rather than breaking to the missing-ID path.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = GpsResources.Id.used_bar;
      View usageBar = ViewBindings.findChildViewById(rootView, id);
      if (usageBar == null) {
        break missingId;
      }

      id = com.dranoria.R.id.usage_panel;
      View usagePanel = ViewBindings.findChildViewById(rootView, id);
      if (usagePanel == null) {
        break missingId;
      }

      id = GpsResources.Id.used;
      TextView usedText = ViewBindings.findChildViewById(rootView, id);
      if (usedText == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the root must be a LinearLayout.
      return new PickFileBinding((LinearLayout) rootView, confirmButton, emptyMessage, fileName, folderSpinner, freeText, list, nameRow, toolbar, usageBar, usagePanel, usedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
