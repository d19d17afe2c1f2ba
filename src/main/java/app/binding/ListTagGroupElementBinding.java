/*
 * Binds a list row for a tag group: a LinearLayout root holding two text views for count and name.
 * inflate loads the layout and passes its root to bind. bind looks up both children by ID and
 * throws, naming the missing view, if either is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranoria.GpsResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListTagGroupElementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView name;

  private ListTagGroupElementBinding(@NonNull LinearLayout root, @NonNull TextView count,
      @NonNull TextView name) {
    this.root = root;
    this.count = count;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListTagGroupElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListTagGroupElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, and the root is added to the parent afterwards,
    // so bind sees the row root. A null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(GpsResources.Layout2.list_tag_group_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListTagGroupElementBinding bind(@NonNull View rootView) {
    int id;
    // id records the ID of each lookup before the search. A break therefore leaves id naming the
    // first view that was not found.
    missingId: {
      id = GpsResources.Id.count;
      TextView count = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = GpsResources.Id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The row root is cast to LinearLayout. A root of another type throws ClassCastException
      // here.
      return new ListTagGroupElementBinding((LinearLayout) rootView, count, name);
    }
    // If count and name are both missing, the message names count, because count is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
