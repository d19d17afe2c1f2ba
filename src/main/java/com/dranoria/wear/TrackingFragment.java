/*
 * Shows the phone's tracking state. The pause and record buttons send the matching commands, and
 * every resume sends TRACKING_CONTINUE. Each TRACKING_STATUS reply sets the track name text. When
 * the tracking flag changes, the reply also fades the background between transparent and the
 * translucent green SECONDARY. Ambient events are accepted but do nothing.
 */
package com.dranoria.wear;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoria.id.HasPauseId;
import com.dranoria.id.HasRecordId;
import com.dranoria.id.HasTrackMessageId;
import com.dranoria.id.HasTrackingBackId;
import com.lanlenex.bind.Bindery;
import com.lanlenex.bind.Latched;
import com.dranoria.R;

public class TrackingFragment extends ClientFragment implements HasAmbientEvents {

  /**
   * Alpha 200 of 255, so the background stays slightly see-through.
   */
  private static final int SECONDARY = Color.argb(200, 120, 224, 120);

  @Latched(L.Pause.class)
  View pause;

  @Latched(L.Record.class)
  View record;

  @Latched(L.TrackMessage.class)
  TextView trackMessage;

  @Latched(L.TrackingBack.class)
  View trackingBack;

  /**
   * Last tracking state shown; it starts false, so a first status reporting false animates
   * nothing.
   */
  private boolean tracking;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.tracking_fragment, container, false);
    Bindery.bind(this, view);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    pause.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Messages.TRACKING_PAUSE.buildUpon().send(client);
      }
    });

    record.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Messages.TRACKING_RECORD.buildUpon().send(client);
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    Messages.TRACKING_CONTINUE.buildUpon().send(client);
  }

  @Override
  protected void onMessageReceived(Message message) {
    if (message.is(Messages.TRACKING_STATUS)) {
      String trackName = message.getString(Messages.TRACK_NAME);
      // A missing flag counts as not tracking. Example: false then true animates 0 to SECONDARY,
      // and a second true only updates the text.
      boolean tracking = message.getBoolean(Messages.IS_TRACKING, false);
      if (this.tracking != tracking) {
        if (tracking) {
          animate(0, SECONDARY);
        } else {
          animate(SECONDARY, 0);
        }
        this.tracking = tracking;
      }
      trackMessage.setText(trackName);
    }
  }

  private void animate(int from, int to) {
    animateBackground(trackingBack, from, to).start();
  }

  /**
   * Empty, but needed since MainActivity casts every tracked fragment to HasAmbientEvents.
   */
  @Override
  public void onEnterAmbient(Bundle ambientDetails) {

  }

  @Override
  public void onExitAmbient() {

  }

  private interface L extends HasTrackingBackId, HasPauseId, HasRecordId, HasTrackMessageId {}

}
