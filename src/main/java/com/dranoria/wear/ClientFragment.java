/*
 * Base fragment that owns a MessageClient for talking to a peer. The client is created in
 * onAttach, connected and set listening in onResume, and stops listening in onPause. Each incoming
 * MessageEvent is posted to the UI thread, resolved with Messages.find and passed to
 * onMessageReceived, which subclasses override; the base version ignores it. animateBackground
 * gives subclasses an unstarted color animator to combine with others.
 */
package com.dranoria.wear;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import com.google.android.gms.wearable.MessageEvent;

public abstract class ClientFragment extends Fragment {

    protected MessageClient client;

    /**
     * Package-private, so only subclasses in this package can extend it.
     */
    ClientFragment() {
    }

    protected Animator animateBackground(final View view, int fromColor, int toColor) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // ArgbEvaluator blends each color channel, so a from value of 0 fades in from
                // transparent.
                view.setBackgroundColor((int) animator.getAnimatedValue());
            }

        });

        return colorAnimation;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        client = new MessageClient(activity) {
            @Override
            public void onMessageReceived(final MessageEvent messageEvent) {
                // The listener runs off the UI thread; posting keeps view updates in subclasses on
                // the main thread.
                ClientFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Message m = Messages.find(messageEvent);
                        ClientFragment.this.onMessageReceived(m);
                    }
                });

            }
        };

    }

    @Override
    public void onResume() {
        super.onResume();

        // Connect runs on every resume, while onPause only calls unlisten.
        client.connect();
        client.listen();
    }

    @Override
    public void onPause() {
        super.onPause();
        client.unlisten();
    }

    @SuppressWarnings("EmptyMethod")
    protected void onMessageReceived(Message m) {
    }
}
