/*
 * Binds view_message: a DrawerLayout root holding text views with the body, created, id and
 * messageTitle IDs, a toolbar, a RelativeLayout wrapper, and an included sdCardBusy view that gets
 * its own nested binding. bind resolves each child, wraps the included view with
 * SdcardBusyBinding.bind, and builds the binding. inflate creates the tree and delegates to bind,
 * and the root is also exposed as the drawerLayout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

/**
 * A view binding for the layout resource view_message.xml.
 */
public final class ViewMessageBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout root;

  @NonNull
  public final TextView bodyView;

  @NonNull
  public final TextView createdView;

  /**
   * The same object as the root; bind fills both from casts of rootView.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView idView;

  @NonNull
  public final TextView messageTitleView;

  /**
   * Holds the nested binding for the included view rather than the view itself.
   */
  @NonNull
  public final SdcardBusyBinding sdCardBusy;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout toolbarWrapper;

  private ViewMessageBinding(@NonNull DrawerLayout root, @NonNull TextView bodyView,
      @NonNull TextView createdView, @NonNull DrawerLayout drawerLayout, @NonNull TextView idView,
      @NonNull TextView messageTitleView, @NonNull SdcardBusyBinding sdCardBusy,
      @NonNull Toolbar toolbar, @NonNull RelativeLayout toolbarWrapper) {
    this.root = root;
    this.bodyView = bodyView;
    this.createdView = createdView;
    this.drawerLayout = drawerLayout;
    this.idView = idView;
    this.messageTitleView = messageTitleView;
    this.sdCardBusy = sdCardBusy;
    this.toolbar = toolbar;
    this.toolbarWrapper = toolbarWrapper;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewMessageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = GpsResources.Id.body;
      TextView bodyView = ViewBindings.findChildViewById(rootView, id);
      if (bodyView == null) {
        break missingId;
      }

      id = GpsResources.Id.created;
      TextView createdView = ViewBindings.findChildViewById(rootView, id);
      if (createdView == null) {
        break missingId;
      }

      // The root itself serves as the drawer layout, so no lookup is done and id is left
      // unchanged. A root of any other type throws ClassCastException here, before the later
      // children are checked.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = GpsResources.Id.id;
      TextView idView = ViewBindings.findChildViewById(rootView, id);
      if (idView == null) {
        break missingId;
      }

      id = GpsResources.Id.messageTitle;
      TextView messageTitleView = ViewBindings.findChildViewById(rootView, id);
      if (messageTitleView == null) {
        break missingId;
      }

      id = GpsResources.Id.sdCardBusy;
      // Found as a plain View because the included layout is handed whole to
      // SdcardBusyBinding.bind, which builds the nested binding from it.
      View sdCardBusy = ViewBindings.findChildViewById(rootView, id);
      if (sdCardBusy == null) {
        break missingId;
      }
      // Runs before toolbar and toolbarWrapper are checked, so a failure in the nested bind is
      // raised ahead of any missing-view error for those two.
      SdcardBusyBinding binding_sdCardBusy = SdcardBusyBinding.bind(sdCardBusy);

      id = GpsResources.Id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = GpsResources.Id.toolbarWrapper;
      RelativeLayout toolbarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (toolbarWrapper == null) {
        break missingId;
      }

      // rootView is cast a second time for the root parameter; both casts yield the same
      // DrawerLayout.
      return new ViewMessageBinding((DrawerLayout) rootView, bodyView, createdView, drawerLayout, idView, messageTitleView, binding_sdCardBusy, toolbar, toolbarWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's DrawerLayout root rather than
    // parent, which is what the casts in bind need.
    View root = inflater.inflate(GpsResources.Layout2.view_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
