/*
 * Binds the import_fragment layout: bind fetches ten children by id, among them themed buttons, a
 * hint view, a view switcher and an edit text, and stores them with the LinearLayout root in
 * public final fields. Both inflate overloads route through bind, and any missing id aborts
 * binding with a NullPointerException naming it, so a returned instance has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.dranoria.HintView;
import com.dranoria.ThemedButton;
import com.dranoria.ThemedImageButton;

public final class ImportFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ThemedButton actionButton;

  /**
   * border and line are typed as plain View, so bind accepts whatever view class the layout uses
   * under those ids.
   */
  @NonNull
  public final View border;

  @NonNull
  public final ThemedImageButton cloudButton;

  @NonNull
  public final TextView explainer;

  @NonNull
  public final HintView hintView;

  @NonNull
  public final View line;

  @NonNull
  public final ThemedImageButton pasteButton;

  @NonNull
  public final ThemedImageButton startButton;

  @NonNull
  public final ViewSwitcher switcher;

  @NonNull
  public final EditText uri;

  private ImportFragmentBinding(@NonNull LinearLayout root,
      @NonNull ThemedButton actionButton, @NonNull View border, @NonNull ThemedImageButton cloudButton,
      @NonNull TextView explainer, @NonNull HintView hintView, @NonNull View line,
      @NonNull ThemedImageButton pasteButton, @NonNull ThemedImageButton startButton,
      @NonNull ViewSwitcher switcher, @NonNull EditText uri) {
    this.root = root;
    this.actionButton = actionButton;
    this.border = border;
    this.cloudButton = cloudButton;
    this.explainer = explainer;
    this.hintView = hintView;
    this.line = line;
    this.pasteButton = pasteButton;
    this.startButton = startButton;
    this.switcher = switcher;
    this.uri = uri;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ImportFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; with attachToParent true the root is added through addView, so
    // parent must be non-null in that case or a NullPointerException follows.
    View root = inflater.inflate(GpsResources.Layout2.import_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImportFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    missingId: {
      // The ten lookups run in field order and each sets id before searching, so a break leaves id
      // on the view that failed; with hintView and uri both absent the error names hintView.
      id = GpsResources.Id.action;
      ThemedButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = GpsResources.Id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = GpsResources.Id.cloud;
      ThemedImageButton cloudButton = ViewBindings.findChildViewById(rootView, id);
      if (cloudButton == null) {
        break missingId;
      }

      id = GpsResources.Id.explainer;
      TextView explainer = ViewBindings.findChildViewById(rootView, id);
      if (explainer == null) {
        break missingId;
      }

      id = GpsResources.Id.hintView;
      HintView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = GpsResources.Id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = GpsResources.Id.paste;
      ThemedImageButton pasteButton = ViewBindings.findChildViewById(rootView, id);
      if (pasteButton == null) {
        break missingId;
      }

      id = GpsResources.Id.start;
      ThemedImageButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = GpsResources.Id.switcher;
      ViewSwitcher switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = GpsResources.Id.uri;
      EditText uri = ViewBindings.findChildViewById(rootView, id);
      if (uri == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned non-null; the cast throws ClassCastException
      // if the layout root is not a LinearLayout.
      return new ImportFragmentBinding((LinearLayout) rootView, actionButton, border, cloudButton,
          explainer, hintView, line, pasteButton, startButton, switcher, uri);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name, so an absent paste view is reported by its
    // entry paste under the id type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
