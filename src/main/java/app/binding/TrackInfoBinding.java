/*
 * Binds track_info_fragment: a LinearLayout root holding seven text views (altitudes, average
 * speed, duration, end, length, start, top speed) and five ThemedImageButtons (help, pause, play,
 * record, stop). bind looks up all twelve children and fails on the first one absent; otherwise it
 * creates the binding through the private constructor. The inflate overloads create the tree and
 * route it through bind, and callers then reach every widget via public final fields with no
 * further lookups.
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
import com.dranoria.ThemedImageButton;

/**
 * A view binding for the layout resource track_info_fragment.xml.
 */
public final class TrackInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView altitudesView;

  @NonNull
  public final TextView avgSpeedView;

  @NonNull
  public final TextView durationView;

  @NonNull
  public final TextView endView;

  @NonNull
  public final ThemedImageButton helpButton;

  @NonNull
  public final TextView lengthView;

  @NonNull
  public final ThemedImageButton pauseButton;

  @NonNull
  public final ThemedImageButton playButton;

  @NonNull
  public final ThemedImageButton recordButton;

  @NonNull
  public final TextView startView;

  @NonNull
  public final ThemedImageButton stopButton;

  @NonNull
  public final TextView topSpeedView;

  /**
   * Twelve child parameters, seven TextView and five ThemedImageButton. The compiler treats
   * same-typed arguments as interchangeable, so their order must match the fields they are stored
   * in.
   */
  private TrackInfoBinding(@NonNull LinearLayout root, @NonNull TextView altitudesView,
      @NonNull TextView avgSpeedView, @NonNull TextView durationView, @NonNull TextView endView,
      @NonNull ThemedImageButton helpButton, @NonNull TextView lengthView,
      @NonNull ThemedImageButton pauseButton, @NonNull ThemedImageButton playButton,
      @NonNull ThemedImageButton recordButton, @NonNull TextView startView,
      @NonNull ThemedImageButton stopButton, @NonNull TextView topSpeedView) {
    this.root = root;
    this.altitudesView = altitudesView;
    this.avgSpeedView = avgSpeedView;
    this.durationView = durationView;
    this.endView = endView;
    this.helpButton = helpButton;
    this.lengthView = lengthView;
    this.pauseButton = pauseButton;
    this.playButton = playButton;
    this.recordButton = recordButton;
    this.startView = startView;
    this.stopButton = stopButton;
    this.topSpeedView = topSpeedView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TrackInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in alphabetical order of ID name, from altitudes to top_speed. That order
      // decides which ID is reported when several are missing: a layout lacking both pause and
      // stop reports pause.
      id = GpsResources.Id.altitudes;
      TextView altitudesView = ViewBindings.findChildViewById(rootView, id);
      if (altitudesView == null) {
        break missingId;
      }

      id = GpsResources.Id.avgSpeed;
      TextView avgSpeedView = ViewBindings.findChildViewById(rootView, id);
      if (avgSpeedView == null) {
        break missingId;
      }

      id = GpsResources.Id.duration;
      TextView durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      id = GpsResources.Id.end;
      TextView endView = ViewBindings.findChildViewById(rootView, id);
      if (endView == null) {
        break missingId;
      }

      id = GpsResources.Id.help;
      // The generic lookup result is checked against ThemedImageButton on assignment, so a view
      // with the help ID but a different class throws ClassCastException instead of the
      // missing-view message.
      ThemedImageButton helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = GpsResources.Id.length;
      TextView lengthView = ViewBindings.findChildViewById(rootView, id);
      if (lengthView == null) {
        break missingId;
      }

      id = GpsResources.Id.pause;
      ThemedImageButton pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = GpsResources.Id.play;
      ThemedImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = GpsResources.Id.record;
      ThemedImageButton recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = GpsResources.Id.start;
      TextView startView = ViewBindings.findChildViewById(rootView, id);
      if (startView == null) {
        break missingId;
      }

      id = GpsResources.Id.stop;
      ThemedImageButton stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = GpsResources.Id.top_speed;
      TextView topSpeedView = ViewBindings.findChildViewById(rootView, id);
      if (topSpeedView == null) {
        break missingId;
      }

      // The root cast comes after all twelve lookups, so a root that is not a LinearLayout only
      // surfaces as ClassCastException once every child was found.
      return new TrackInfoBinding((LinearLayout) rootView, altitudesView, avgSpeedView, durationView, endView, helpButton, lengthView, pauseButton, playButton, recordButton, startView, stopButton, topSpeedView);
    }
    // getResourceName gives the package:type/entry form, so a missing stop button yields a message
    // ending in :id/stop.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TrackInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container; use the three-argument
    // form when the view will go into a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root rather than parent, which is the
    // view bind must receive.
    View root = inflater.inflate(GpsResources.Layout2.track_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
