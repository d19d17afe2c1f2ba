/*
 * Binds a start menu entry whose whole layout is a single ActivityButton, so no child lookup is
 * needed. inflate loads the layout, and bind casts the root and exposes it through both getRoot
 * and the button field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranoria.GpsResources;
import com.dranoria.home.ActivityButton;

import androidx.viewbinding.ViewBinding;

public final class StartMenuMessagesBinding implements ViewBinding {
  @NonNull
  private final ActivityButton root;

  /**
   * The same object as root, since bind passes rootView for both.
   */
  @NonNull
  public final ActivityButton button;

  private StartMenuMessagesBinding(@NonNull ActivityButton root, @NonNull ActivityButton button) {
    this.root = root;
    this.button = button;
  }

  @Override
  @NonNull
  public ActivityButton getRoot() {
    return root;
  }

  @NonNull
  public static StartMenuMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartMenuMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(GpsResources.Layout2.start_menu_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartMenuMessagesBinding bind(@NonNull View rootView) {
    // There are no child lookups, so a null root is checked here directly and throws
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast rather than searched, because the button is the whole layout. A non-null
    // root of another type throws ClassCastException.
    ActivityButton button = (ActivityButton) rootView;

    return new StartMenuMessagesBinding((ActivityButton) rootView, button);
  }
}
