/*
 * Wraps the root of waypoint_overview with typed references to a TagEditText, a LinearLayout, an
 * ImageView, a GridView and an EditText, each found once by resource ID. Both inflate overloads
 * end in bind, which checks each lookup in a fixed order and throws at the first missing one with
 * that ID's name. Some field names differ from their IDs, so a layout change has to be matched by
 * ID, not by field name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.dranoria.TagEditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

/**
 * Binds waypoint_overview under the field names its callers use.
 */
public final class OverviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TagEditText description;

  /**
   * Looked up under the ID texts.
   */
  @NonNull
  public final LinearLayout details;

  @NonNull
  public final ImageView icon;

  /**
   * Looked up under the ID marker.
   */
  @NonNull
  public final GridView iconGrid;

  @NonNull
  public final EditText name;

  private OverviewBinding(@NonNull RelativeLayout rootView, @NonNull TagEditText description, @NonNull LinearLayout details, @NonNull ImageView icon, @NonNull GridView iconGrid, @NonNull EditText name) {
    this.rootView = rootView;
    this.description = description;
    this.details = details;
    this.icon = icon;
    this.iconGrid = iconGrid;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent gives the root its layout parameters without attaching it; attachToParent true
    // adds it via addView and needs a non-null parent.
    View root = inflater.inflate(GpsResources.Layout2.waypoint_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverviewBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it names the first missing view, so if
    // texts and marker are both absent only texts is reported.
    int id;
    missingId: {
      id = GpsResources.Id.description;
      TagEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = GpsResources.Id.texts;
      LinearLayout details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = GpsResources.Id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = GpsResources.Id.marker;
      GridView iconGrid = ViewBindings.findChildViewById(rootView, id);
      if (iconGrid == null) {
        break missingId;
      }

      id = GpsResources.Id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root.
      return new OverviewBinding((RelativeLayout) rootView, description, details, icon, iconGrid, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
