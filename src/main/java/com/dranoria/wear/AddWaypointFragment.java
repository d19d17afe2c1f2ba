/*
 * Watch screen that creates a waypoint in two steps. Tapping add sends CREATE_WAYPOINT and
 * switches to the secondary panel, where now and cancel appear. CREATE_WAYPOINT_CHANGED messages
 * carry a Location whose accuracy is shown, and switch to that panel if it isn't visible yet. Now
 * sends CREATE_WAYPOINT_NOW and cancel sends CREATE_WAYPOINT_CANCEL and clears the text; both
 * return to the primary panel. Views are bound from the @Latched fields in onCreateView, so click
 * listeners are set in onActivityCreated, after binding. Ambient callbacks change nothing here.
 */
package com.dranoria.wear;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoria.id.HasAddId;
import com.dranoria.id.HasBackId;
import com.dranoria.id.HasCancelId;
import com.dranoria.id.HasNowId;
import com.dranoria.id.HasSecondaryId;
import com.dranoria.id.HasWaypointMessageId;
import com.lanlenex.bind.Bindery;
import com.lanlenex.bind.Latched;

public final class AddWaypointFragment extends ClientFragment implements HasAmbientEvents {

    private static final String ALPHA_PROPERTY = "alpha";
    private static final String TRANSLATION_X_PROPERTY = "translationX";
    private static final String TAG = AddWaypointFragment.class.getSimpleName();
    /**
     * Background of the back view while the secondary panel shows. The primary state animates it
     * to 0, which is fully transparent.
     */
    private static final int SECONDARY = Color.argb(200, 120, 120, 254);

    private interface L extends HasAddId, HasNowId, HasCancelId, HasBackId, HasWaypointMessageId, HasSecondaryId {
    }

    @Latched(HasAddId.Add.class)
    private View add;

    @Latched(HasNowId.Now.class)
    private View now;

    @Latched(HasCancelId.Cancel.class)
    private View cancel;

    @Latched(HasBackId.Back.class)
    private View back;

    @Latched(HasWaypointMessageId.WaypointMessage.class)
    private TextView waypointMessage;

    @Latched(HasSecondaryId.Secondary.class)
    private View secondary;

    @Override
    protected void onMessageReceived(Message message) {
        // Other message types are ignored.
        if (message.is(Messages.CREATE_WAYPOINT_CHANGED)) {
            onLocationChanged((Location)message.getContent());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(com.dranoria.R.layout.add_waypoint_fragment, container, false);
        Bindery.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateSecondary();
                Messages.CREATE_WAYPOINT.buildUpon().send(client);
            }
        });

        now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animatePrimary();
                Messages.CREATE_WAYPOINT_NOW.buildUpon().send(client);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animatePrimary();
                Messages.CREATE_WAYPOINT_CANCEL.buildUpon().send(client);
                waypointMessage.setText("");
            }
        });
    }

    private void onLocationChanged(Location location) {
        // Animates only when the panel is not already shown, so repeated location updates don't
        // replay the transition.
        if (secondary.getVisibility() != View.VISIBLE) {
            animateSecondary();
        }

        // Shows the raw float accuracy after a delta sign, for example "δ=4.5".
        String message = "\u03B4=" + location.getAccuracy();
        waypointMessage.setText(message);
    }

    private void animatePrimary() {
        // Back color goes to transparent, now and cancel fade out and slide from their places back
        // toward the center, add fades in, and secondary is set gone at the end.
        animate(SECONDARY, 0, 1f, 0f, add, secondary, 0, 1);
    }

    private void animateSecondary() {
        // Mirror of animatePrimary: add fades out and is gone at the end, while now and cancel
        // fade in and slide outward from the center to their laid-out places.
        animate(0, SECONDARY, 0f, 1f, secondary, add, 1, 0);
    }

    /**
     * alphaFrom/alphaTo drive now and cancel, while add runs the reverse range. show becomes
     * visible at the start and hide becomes gone at the end. shiftFrom/shiftTo scale dx for the
     * start and end translation.
     */
    private void animate(int backFrom, int backTo, float alphaFrom, float alphaTo, final View show, final View hide, int shiftFrom, int shiftTo) {
        Animator colorAnimation = animateBackground(back, backFrom, backTo);

        ObjectAnimator fadeAdd = ObjectAnimator.ofFloat(add, ALPHA_PROPERTY, alphaTo, alphaFrom);

        ObjectAnimator fadeNow = ObjectAnimator.ofFloat(now, ALPHA_PROPERTY, alphaFrom, alphaTo);
        ObjectAnimator fadeCancel = ObjectAnimator.ofFloat(cancel, ALPHA_PROPERTY, alphaFrom, alphaTo);

        // Offset from now's center to the middle of the secondary panel, taken from current
        // layout, with integer halving of the width. For example, width 300, now left 40 and width
        // 60 give dx = 150 - 70 = 80.
        float dx = secondary.getWidth() / 2 - (now.getLeft() + now.getWidth() / 2f);

        // Cancel uses -dx, so the two buttons move in opposite directions from the same offset.
        ObjectAnimator shiftNow = ObjectAnimator.ofFloat(now, TRANSLATION_X_PROPERTY, dx * shiftFrom, dx * shiftTo);
        ObjectAnimator shiftCancel = ObjectAnimator.ofFloat(cancel, TRANSLATION_X_PROPERTY, -dx * shiftFrom, -dx * shiftTo);

        AnimatorSet animatorSet = new AnimatorSet();
        // Show becomes visible at the start so it can fade in. Hide is set gone only at the end,
        // after its fade-out.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                show.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hide.setVisibility(View.GONE);
            }
        });
        // All six animators run together on one set with default timing, so the listener fires
        // once for the whole transition.
        animatorSet.playTogether(colorAnimation, fadeNow, fadeCancel, fadeAdd, shiftNow, shiftCancel);
        animatorSet.start();
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {

    }

    @Override
    public void onExitAmbient() {

    }
}
