/*
 * Gives typed access to the views of an inflated stream-properties layout: a name editor with its
 * label, a StarView, a save button, a button row and a scroll container. The inflate overloads
 * load the layout and pass its root to bind, which resolves the six ids in order and builds the
 * immutable binding or throws a NullPointerException naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.dranoria.StarView;

public final class StreamPropertiesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttons;

  /**
   * Exposed as a ScrollView, so callers can scroll it directly.
   */
  @NonNull
  public final ScrollView content;

  @NonNull
  public final EditText name;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final Button save;

  @NonNull
  public final StarView starred;

  private StreamPropertiesBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttons,
      @NonNull ScrollView content, @NonNull EditText name, @NonNull TextView nameLabel,
      @NonNull Button save, @NonNull StarView starred) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.content = content;
    this.name = name;
    this.nameLabel = nameLabel;
    this.save = save;
    this.starred = starred;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreamPropertiesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so no container supplies layout parameters and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreamPropertiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false and the addView below does the attaching, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(GpsResources.Layout2.stream_properties, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreamPropertiesBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // Every failed check jumps to the shared error path with id still naming the lookup that
    // failed; e.g. buttons, content and name found but nameLabel absent reports the name_label id,
    // and save and starred are never searched.
    missingId: {
      id = GpsResources.Id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = GpsResources.Id.content;
      ScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = GpsResources.Id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = GpsResources.Id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = GpsResources.Id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = GpsResources.Id.starred;
      StarView starred = ViewBindings.findChildViewById(rootView, id);
      if (starred == null) {
        break missingId;
      }

      // Only reached once all six views exist; the cast requires a LinearLayout root and throws
      // ClassCastException otherwise.
      return new StreamPropertiesBinding((LinearLayout) rootView, buttons, content, name, nameLabel,
          save, starred);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
