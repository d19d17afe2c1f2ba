/*
 * Binds the tag_list layout to its empty-text view, ExpandableListView, toolbar and a nested
 * SD-card-busy binding, keeping the root as a plain View. inflate creates the tree and passes the
 * root to bind. bind searches the children in order, binds the nested layout through
 * SdcardBusyBinding.bind, and throws for the first required view that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.R;

public final class TagListBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final View rootView;

  /**
   * Holds the same object as the root, since bind passes rootView for both.
   */
  @androidx.annotation.NonNull
  public final View content;

  @androidx.annotation.NonNull
  public final TextView emptyText;

  @androidx.annotation.NonNull
  public final ExpandableListView list;

  @androidx.annotation.NonNull
  public final SdcardBusyBinding sdCardBusy;

  @androidx.annotation.NonNull
  public final Toolbar toolbar;

  private TagListBinding(@androidx.annotation.NonNull View rootView,
      @androidx.annotation.NonNull View content, @androidx.annotation.NonNull TextView emptyText,
      @androidx.annotation.NonNull ExpandableListView list,
      @androidx.annotation.NonNull SdcardBusyBinding sdCardBusy,
      @androidx.annotation.NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.content = content;
    this.emptyText = emptyText;
    this.list = list;
    this.sdCardBusy = sdCardBusy;
    this.toolbar = toolbar;
  }

  @Override
  @androidx.annotation.NonNull
  public View getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static TagListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static TagListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root rather than the parent, which bind then
    // uses for every lookup. attachToParent true adds it by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.tag_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static TagListBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.list;
      ExpandableListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.sdCardBusy;
      // The nested layout's root is found by its own ID and then bound as a whole, so missing
      // views inside it are reported by SdcardBusyBinding.bind rather than by this method.
      View sdCardBusy = ViewBindings.findChildViewById(rootView, id);
      if (sdCardBusy == null) {
        break missingId;
      }
      SdcardBusyBinding binding_sdCardBusy = SdcardBusyBinding.bind(sdCardBusy);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as a View, so any root class is accepted here.
      return new TagListBinding(rootView, rootView, emptyText, list, binding_sdCardBusy, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
