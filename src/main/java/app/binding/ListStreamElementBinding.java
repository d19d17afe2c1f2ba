/*
 * Binds one list row for a stream entry. The RelativeLayout root holds text views for name,
 * description, count, length and info, a themed icon, and two LinearLayout containers named icons
 * and values. bind resolves each child by ID and throws at the first required one it cannot find.
 * token is the only optional view and may be null in a finished binding. inflate creates the row
 * view and passes it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranoria.GpsResources;
import com.dranoria.ThemedImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListStreamElementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView description;

  @NonNull
  public final ThemedImageView icon;

  @NonNull
  public final LinearLayout icons;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView length;

  @NonNull
  public final TextView name;

  /**
   * The only nullable field. bind stores whatever the lookup returns, so any code that uses token
   * must check it for null first.
   */
  @Nullable
  public final TextView token;

  @NonNull
  public final LinearLayout values;

  private ListStreamElementBinding(@NonNull RelativeLayout root, @NonNull TextView count,
      @NonNull TextView description, @NonNull ThemedImageView icon, @NonNull LinearLayout icons,
      @NonNull TextView info, @NonNull TextView length, @NonNull TextView name,
      @Nullable TextView token, @NonNull LinearLayout values) {
    this.root = root;
    this.count = count;
    this.description = description;
    this.icon = icon;
    this.icons = icons;
    this.info = info;
    this.length = length;
    this.name = name;
    // A null token is stored as is. Every other field is guaranteed non-null by the checks in
    // bind.
    this.token = token;
    this.values = values;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListStreamElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListStreamElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and the root is added to the parent by hand afterwards,
    // so bind gets the row root rather than the parent. attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(GpsResources.Layout2.list_stream_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListStreamElementBinding bind(@NonNull View rootView) {
    int id;
    // On any failed required lookup, the labelled break exits with id set to that view's ID, and
    // the code below turns it into the error message.
    missingId: {
      id = GpsResources.Id.count;
      TextView count = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = GpsResources.Id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = GpsResources.Id.icon;
      ThemedImageView icon = (ThemedImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = GpsResources.Id.icons;
      LinearLayout icons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (icons == null) {
        break missingId;
      }

      id = GpsResources.Id.info;
      TextView info = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = GpsResources.Id.length;
      TextView length = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (length == null) {
        break missingId;
      }

      id = GpsResources.Id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Optional view, so no null check
      id = GpsResources.Id.token;
      // A missing token does not break out, so the error message can never name token. id is
      // overwritten by the next lookup either way.
      TextView token = (TextView) ViewBindings.findChildViewById(rootView, id);

      id = GpsResources.Id.values;
      LinearLayout values = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (values == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout. A root of another type throws ClassCastException here
      // after all the children were found.
      return new ListStreamElementBinding((RelativeLayout) rootView, count, description, icon,
          icons, info, length, name, token, values);
    }
    // For example, if icon and values are both missing, this names icon, because icon is checked
    // first and the block stops there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
