/*
 * Toggles a busy container view in an activity and sets its message. It also reports the external
 * storage state; showIfStorageReady combines both.
 */
package com.lanlenex.util;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.dranoria.GpsResources;

/**
 * Shows and hides a busy indicator for a time consuming task.
 */
public class BusyIndicator
{
    private BusyIndicator()
    {

    }

    /**
     * Returns false and shows the not-ready message unless storage is mounted; otherwise hides the
     * container.
     */
    public static boolean showIfStorageReady(Activity parent, int containerId)
    {
        if (!isStorageMounted())
        {
            show(parent, containerId, GpsResources.Strings.sd_card_not_ready);
            return false;
        }
        else
        {
            hide(parent, containerId);
            return true;
        }

    }

    /**
     * Hiding a container absent from the layout only logs.
     */
    public static void hide(Activity activity, int containerId)
    {
        final View busyFrame = activity.findViewById(containerId);
        if (busyFrame != null)
        {
            busyFrame.setVisibility(View.GONE);
        }
        else
        {
            GpsLog.error("Busy indicator already hidden");
        }
    }

    public static boolean isStorageMounted()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * True for every state except removed, so states other than mounted also count.
     */
    public static boolean isStorageAvailable()
    {
        return !Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState());
    }

    /**
     * The container must be in the current layout, as its visibility is set without a null check.
     * A messageId of 0 keeps the existing text.
     */
    public static void show(Activity parent, int containerId, int messageId)
    {
        final View busyFrame = parent.findViewById(containerId);
        if (messageId != 0)
        {
            final TextView messageWidget = (TextView) parent.findViewById(GpsResources.Id.busy_message);
            messageWidget.setText(messageId);
        }
        busyFrame.setVisibility(View.VISIBLE);
    }

    public static void show(Activity parent, int containerId, CharSequence message)
    {
        final View busyFrame = parent.findViewById(containerId);
        if (message != null)
        {
            final TextView messageWidget = (TextView) parent.findViewById(GpsResources.Id.busy_message);
            messageWidget.setText(message);
        }
        busyFrame.setVisibility(View.VISIBLE);
    }
}
