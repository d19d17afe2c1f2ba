/*
 * Binds a waypoint layout rooted in a RelativeLayout: an ImageView icon, an EditText name, a
 * TagEditText description, a GridView marker and a LinearLayout texts. Both inflate overloads
 * create the tree and defer to bind. bind resolves the five children in field order and returns a
 * holder whose fields are all non-null.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.dranoria.TagEditText;

public final class WaypointOverviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TagEditText description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final GridView marker;

  @NonNull
  public final EditText name;

  @NonNull
  public final LinearLayout texts;

  private WaypointOverviewBinding(@NonNull RelativeLayout root,
      @NonNull TagEditText description, @NonNull ImageView icon, @NonNull GridView marker,
      @NonNull EditText name, @NonNull LinearLayout texts) {
    this.root = root;
    this.description = description;
    this.icon = icon;
    this.marker = marker;
    this.name = name;
    this.texts = texts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static WaypointOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaypointOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(GpsResources.Layout2.waypoint_overview, parent, false);
    // parent is declared nullable but is dereferenced here, so attachToParent true requires a real
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaypointOverviewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = GpsResources.Id.description;
      // The description view must be a TagEditText, because findChildViewById's result is cast to
      // the local's type. A plain EditText under this id throws ClassCastException instead of
      // breaking out.
      TagEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = GpsResources.Id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = GpsResources.Id.marker;
      GridView marker = ViewBindings.findChildViewById(rootView, id);
      if (marker == null) {
        break missingId;
      }

      id = GpsResources.Id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = GpsResources.Id.texts;
      // texts is bound only as a LinearLayout container; its own children are not looked up here
      // and are reachable only through it.
      LinearLayout texts = ViewBindings.findChildViewById(rootView, id);
      if (texts == null) {
        break missingId;
      }

      // Construction happens only after all five checks pass; a layout whose top view is not a
      // RelativeLayout fails at this cast.
      return new WaypointOverviewBinding((RelativeLayout) rootView, description, icon, marker,
          name, texts);
    }
    // For example, if the icon is absent, id holds the icon id and the exception text ends with
    // that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
