/*
 * Binds a bug-report form rooted in a LinearLayout: two EditTexts, an explanatory TextView, and
 * cancel and report buttons. bind is the single place the five children are resolved, and both
 * inflate overloads end in it. An instance exists only once all five have been found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

public final class ReportBugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button cancel;

  @NonNull
  public final EditText email;

  @NonNull
  public final TextView howto;

  @NonNull
  public final EditText message;

  @NonNull
  public final Button report;

  private ReportBugBinding(@NonNull LinearLayout root, @NonNull Button cancel,
      @NonNull EditText email, @NonNull TextView howto, @NonNull EditText message,
      @NonNull Button report) {
    this.root = root;
    this.cancel = cancel;
    this.email = email;
    this.howto = howto;
    this.message = message;
    this.report = report;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ReportBugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportBugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root the parent's layout parameters
    // while still returning the inflated view itself, which bind needs.
    View root = inflater.inflate(GpsResources.Layout2.report_bug, parent, false);
    if (attachToParent) {
      // parent is marked nullable, but this call dereferences it, so callers passing true must
      // supply a container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportBugBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the error path
    // below, with id naming the view that was not found.
    missingId: {
      id = GpsResources.Id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = GpsResources.Id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = GpsResources.Id.howto;
      TextView howto = ViewBindings.findChildViewById(rootView, id);
      if (howto == null) {
        break missingId;
      }

      id = GpsResources.Id.message;
      EditText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = GpsResources.Id.report;
      Button report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the layout's top element is not a
      // LinearLayout.
      return new ReportBugBinding((LinearLayout) rootView, cancel, email, howto, message, report);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
