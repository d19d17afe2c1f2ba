/*
 * Wraps the all_tracks_header layout: inflate creates the LinearLayout tree and passes it to bind,
 * which finds the element and title children by id and builds an instance holding them and the
 * root. A missing child stops binding with a NullPointerException naming the first absent id, so a
 * caller never gets a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

public final class AllTracksHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ListStreamElementBinding element;

  @NonNull
  public final TextView title;

  private AllTracksHeaderBinding(@NonNull LinearLayout root,
      @NonNull ListStreamElementBinding element, @NonNull TextView title) {
    this.root = root;
    this.element = element;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AllTracksHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater creates no layout params for the root, so whoever adds the
    // view later supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllTracksHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(GpsResources.Layout2.all_tracks_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllTracksHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = GpsResources.Id.element;
      View element = ViewBindings.findChildViewById(rootView, id);
      if (element == null) {
        break missingId;
      }
      ListStreamElementBinding bindingelement = ListStreamElementBinding.bind(element);

      id = GpsResources.Id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new AllTracksHeaderBinding((LinearLayout) rootView, bindingelement, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
