/*
 * A horizontally scrolling row of icon buttons, one for each activity that can handle a given
 * share intent. setIntent stores the intent and rebuilds the row from the package manager's
 * matches. Clicking a button copies the intent, points the copy at that button's activity and
 * passes it to the share listener, which decides how to launch it.
 */
package com.dranoria;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.List;

public final class ShareView extends HorizontalScrollView {
    private ShareListener listener;
    private Intent shareIntent;

    private LinearLayout container;

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(generateDefaultLayoutParams());

        addView(container);
    }

    private void populate() {
        // Clearing first makes a repeated setIntent replace the buttons rather than append to
        // them; a null intent leaves the row empty.
        container.removeAllViews();

        if (shareIntent != null) {
            final List<ResolveInfo> resolveInfos =
                    getContext().getPackageManager().queryIntentActivities(shareIntent, 0);

            for (ResolveInfo ri : resolveInfos) {
                addShareButton(ri);
            }
        }
    }

    private void addShareButton(ResolveInfo ri) {
        final Drawable drawable = ri.loadIcon(getContext().getPackageManager());

        final ShareButton button = new ShareButton(getContext(), ri);
        button.setImageDrawable(drawable);

        container.addView(button);
    }

    /**
     * setOnShareListener must have been called before any button is clicked.
     */
    private void shareTo(ResolveInfo resolveInfo) {
        final ComponentName name =
                new ComponentName(resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);

        // Copying the intent leaves the stored one untouched. setComponent makes the copy
        // explicit, so it reaches only the chosen activity.
        final Intent intent = new Intent(shareIntent);
        intent.setComponent(name);
        listener.onShare(intent);
    }

    public void setIntent(Intent shareIntent) {
        this.shareIntent = shareIntent;
        populate();
    }

    public void setOnShareListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * Each button keeps its own ResolveInfo and acts as its own click listener.
     */
    private class ShareButton extends android.widget.ImageButton implements OnClickListener {
        private final ResolveInfo resolveInfo;

        public ShareButton(Context context, ResolveInfo resolveInfo) {
            super(context);

            setOnClickListener(this);
            this.resolveInfo = resolveInfo;
        }

        @Override
        public void onClick(View v) {
            shareTo(resolveInfo);
        }
    }

    public static interface ShareListener {
        void onShare(Intent intent);
    }
}
