/*
 * Queues on-screen announcements, shows each as a custom toast, and also speaks the long-duration
 * ones through TextToSpeech. Builder collects flags, an icon and a message source, and show()
 * passes the built Announcement to one Speaker that is created on first use. Speaker holds a queue
 * and the announcement now showing. Each enqueue posts message 1 to a main-looper handler, whose
 * processQueue shows the head of the queue once the current one's displayUntil has passed and then
 * reschedules itself for the next expiry. An interrupting announcement expires the current one and
 * empties the queue, and a finished utterance cuts the display to half a second from then.
 */
package com.lanlenex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.LightingColorFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranoria.GpsResources;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * represents an announcement to be shown on screen, possibly spoken.
 */
public final class Announcement {
    /**
     * Bit flags held in flags: bit 0 gives the 30 s window and speech, bit 1 clears the queue on
     * enqueue.
     */
    private static final int FLAG_LONG_DURATION = 1;
    private static final int FLAG_INTERRUPTING = FLAG_LONG_DURATION << 1;
    /**
     * Display windows are on the SystemClock.uptimeMillis clock, which is the clock
     * Handler.sendEmptyMessageAtTime expects.
     */
    private static final long SHORT_DELAY_MS = 4000L;
    private static final long LONG_DELAY_MS = 30000L;
    /**
     * Time left on screen after speech for the current announcement completes.
     */
    private static final long UTTERANCE_DELAY_MS = 500L;
    /**
     * Shared by every Builder; built from the application context, so it does not hold on to the
     * caller's context.
     */
    private static Speaker speaker;
    private final int flags;
    private final int iconRes;
    private MessageSource message;
    /**
     * Uptime in ms at which this announcement stops blocking the queue; setting it to 0 makes the
     * next pass treat it as expired.
     */
    private long displayUntil;
    /**
     * Set only for spoken announcements, then compared with the id passed to onUtteranceCompleted.
     */
    private String utteranceId;

    static Speaker getSpeaker(Context context) {
        return ensureSpeaker(context);
    }

    /**
     * Only the first call creates the Speaker; later calls return it and ignore the context they
     * are given.
     */
    private static Speaker ensureSpeaker(Context context) {
        if (speaker == null) {
            speaker = new Speaker(context.getApplicationContext());
        }
        return speaker;
    }

    /**
     * Runs processQueue on the main thread. The weak reference keeps the handler from keeping
     * Speaker alive, and any message other than what == 1 is ignored.
     */
    private static class SpeakerHandler extends Handler {
        private final WeakReference<Speaker> speakerRef;

        public SpeakerHandler(Speaker speaker) {
            super(Looper.getMainLooper());
            speakerRef = new WeakReference<>(speaker);
        }

        @Override
        public void handleMessage(Message msg) {
            Speaker speaker = speakerRef.get();
            if (speaker != null) {
                if (msg.what == 1) {
                    speaker.processQueue();
                }
            }
        }
    }

    private static class Speaker implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {
        private final Context context;
        private final SpeakerHandler handler = new SpeakerHandler(this);
        private final LinkedBlockingQueue<Announcement> queue = new LinkedBlockingQueue<>();
        private final TextToSpeech tts;
        private Announcement current;
        /**
         * False until onInit reports success; long-duration announcements wait in the queue until
         * it turns true.
         */
        private boolean ready;

        @SuppressLint("InflateParams")
        public Speaker(Context context) {
            this.context = context;
            ready = false;
            tts = new TextToSpeech(context, this);
        }

        /**
         * Removing pending messages first keeps at most one pass scheduled, and the newest time
         * wins: scheduleAt(now) replaces a pass pending at now + 4000.
         */
        private void scheduleAt(long when) {
            handler.removeMessages(1);
            handler.sendEmptyMessageAtTime(1, when);
        }

        /**
         * Sets current before anything else, so the next processQueue pass measures against this
         * announcement's window. The toast duration is fixed at LENGTH_LONG, while queue timing
         * follows displayUntil alone.
         */
        private void showToast(Announcement announcement) {
            current = announcement;

            LayoutInflater inflater = LayoutInflater.from(context);

            Toast toast = new Toast(context);

            View view = inflater.inflate(GpsResources.Layout2.big_toast, null);
            // The wrapper stretches the inflated view to full width and pins it to the bottom
            // edge.
            RelativeLayout relativeLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayout.addView(view, rlp);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(relativeLayout);

            ImageView iconView = view.findViewById(GpsResources.Id.icon);
            iconView.setImageResource(announcement.iconRes);
            // Multiplying each channel by 0 and adding 0xFF turns every RGB value white, so the
            // icon shows as a white shape.
            iconView.setColorFilter(new LightingColorFilter(0xFF000000, 0xFFFFFFFF));

            TextView textView = view.findViewById(GpsResources.Id.text);
            textView.setText(announcement.message.getText());

            toast.show();

            if (announcement.isLongDuration()) {
                announcement.displayUntil = SystemClock.uptimeMillis() + LONG_DELAY_MS;
            } else {
                announcement.displayUntil = SystemClock.uptimeMillis() + SHORT_DELAY_MS;
            }

            // Wakes the queue when this window closes, so the next announcement appears without a
            // new enqueue.
            scheduleAt(announcement.displayUntil);
        }

        /**
         * Peeks so the head can stay queued while TTS is not ready. It acts only when nothing is
         * showing or the current window has passed, and otherwise sleeps until that window ends.
         */
        void processQueue() {
            synchronized (queue) {
                Announcement toShow = queue.peek();

                if (current == null || current.displayUntil <= SystemClock.uptimeMillis()) {
                    if (toShow != null) {
                        if (toShow.isLongDuration()) {
                            if (ready) {
                                // take it from queue to prevent processing again
                                queue.poll();

                                // Text that resolves to null drops the announcement, and an
                                // immediate pass tries the next head.
                                if (toShow.resolveMessage()) {
                                    showToast(toShow);

                                    // current is toShow at this point, because showToast has just
                                    // set it; the id is the wall-clock time in ms.
                                    current.utteranceId = String.valueOf(System.currentTimeMillis());

                                    Bundle bundle = new Bundle();
                                    bundle.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, current.utteranceId);
                                    bundle.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_NOTIFICATION);

                                    CharSequence text = toShow.message.getText();

                                    if (text != null) {
                                        // QUEUE_FLUSH stops any speech still playing, so an
                                        // interrupting announcement talks over nothing.
                                        if (tts.speak(text.toString(), TextToSpeech.QUEUE_FLUSH, bundle, current.utteranceId) == TextToSpeech.ERROR) {
                                            GpsLog.error("Failed to speak.");
                                        }
                                    }
                                } else {
                                    scheduleAt(SystemClock.uptimeMillis());
                                }
                            } else {
                                /*
                                 * We leave it in the queue to be processed when TTS initializes.
                                 */
                                handler.removeMessages(1);
                                // Retries every 400 ms while TTS is not ready; announcements
                                // behind this one wait as well.
                                handler.sendEmptyMessageDelayed(1, 400L);
                            }
                        } else {
                            // Short announcements need no TTS, so they are shown even before
                            // initialization.
                            queue.poll();
                            if (toShow.resolveMessage()) {
                                showToast(toShow);
                            } else {
                                scheduleAt(SystemClock.uptimeMillis());
                            }
                        }
                    }
                } else {
                    // The current announcement is still showing, so the pass is deferred to its
                    // expiry.
                    scheduleAt(current.displayUntil);
                }
            }
        }

        /**
         * For an interrupting announcement the current one is marked expired and pending ones are
         * dropped, so the new one shows on the next pass. The toast already on screen is not
         * cancelled.
         */
        void enqueue(Announcement toShow) {
            synchronized (queue) {
                if (toShow.isInterrupting()) {
                    if (current != null) {
                        current.displayUntil = 0L;
                    }
                    queue.clear();
                }
                queue.add(toShow);
            }
            // Posts an immediate pass after leaving the lock; the handler runs it on the main
            // thread.
            scheduleAt(SystemClock.uptimeMillis());
        }

        @Override
        public void onInit(int status) {
            if (status == TextToSpeech.SUCCESS) {
                if (tts.setOnUtteranceCompletedListener(this) == TextToSpeech.ERROR) {
                    GpsLog.warn("Failed to register listener");
                }
                ready = true;
                tts.setLanguage(Locale.ENGLISH);
            }
        }

        @Override
        public void onUtteranceCompleted(String id) {
            synchronized (queue) {
                if (id.equals(current.utteranceId) || !current.isLongDuration()) {
                    current.displayUntil = SystemClock.uptimeMillis() + UTTERANCE_DELAY_MS;
                    scheduleAt(current.displayUntil);
                }
            }
        }
    }

    /**
     * Returns the same text on every call; resolveMessage uses it to freeze the text a source
     * produced.
     */
    private static class FixedMessage implements MessageSource {
        private final CharSequence text;

        public FixedMessage(CharSequence text) {
            this.text = text;
        }

        @Override
        public CharSequence getText() {
            return text;
        }
    }

    private boolean isInterrupting() {
        return (flags & FLAG_INTERRUPTING) != 0;
    }

    private boolean isLongDuration() {
        return (flags & FLAG_LONG_DURATION) != 0;
    }

    /**
     * Reads the source once and keeps that text, so the toast and the speech use the same words
     * even when the source would change. Returns false for null text.
     */
    private boolean resolveMessage() {
        CharSequence message = this.message.getText();
        this.message = new FixedMessage(message);
        return message != null;
    }

    private Announcement(int flags, int iconRes, MessageSource message) {
        this.flags = flags;
        this.iconRes = iconRes;
        this.message = message;
    }

    /**
     * Read at display time rather than at show(), so text can reflect state when its turn comes.
     */
    public interface MessageSource {
        CharSequence getText();
    }

    /**
     * flags start at 0, which gives a short, non-interrupting announcement. A message source must
     * be set before show(), because processing calls it.
     */
    public static class Builder {
        private final Context context;
        private int flags;
        private int iconRes;
        private MessageSource messageSource;

        public Builder(Context context) {
            this.context = context;
        }

        private Announcement build() {
            return new Announcement(flags, iconRes, messageSource);
        }

        public Builder interrupting(boolean flag) {
            if (flag) {
                flags |= FLAG_INTERRUPTING;
            } else {
                flags &= ~FLAG_INTERRUPTING;
            }
            return this;
        }

        public Builder iconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder messageRes(int messageRes) {
            // getText keeps any styling in the resource, while formattedMessageRes gets a plain
            // formatted String.
            final CharSequence msg = context.getResources().getText(messageRes);
            messageSource = new FixedMessage(msg);
            return this;
        }

        public Builder formattedMessageRes(int messageRes, Object... formatArgs) {
            messageSource = new FixedMessage(context.getString(messageRes, formatArgs));
            return this;
        }

        public Builder messageSource(MessageSource messageSource) {
            this.messageSource = messageSource;
            return this;
        }

        public Builder messageText(CharSequence text) {
            this.messageSource = new FixedMessage(text);
            return this;
        }

        public Builder longDuration() {
            flags |= FLAG_LONG_DURATION;
            return this;
        }

        /**
         * Each call builds a new Announcement, so one builder can be shown more than once.
         */
        public Announcement show() {
            Announcement announcement = build();
            getSpeaker(context).enqueue(announcement);
            return announcement;
        }
    }

}
