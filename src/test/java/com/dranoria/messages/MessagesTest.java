package com.dranoria.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.dranoria.GpsResources;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.MessageSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Messages: a message built through MessageSupport shows in the list the start menu opens, opens,
 * and is then read.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MessagesTest {

    @Test
    public void messageShowsInListAndOpens() throws Exception {
        Activity home = AppHost.startLauncher();
        android.app.Application app = home.getApplication();
        long unread = MessageSupport.countUnread();
        MessageSupport.newBuilder(app)
                .setName("Hello").setDescription("Body text").build();
        assertEquals(unread + 1, MessageSupport.countUnread());

        GridView menu = AppHost.findView(home.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItemId(i) == GpsResources.Layout2.start_menu_messages) {
                menu.getAdapter().getView(i, null, menu).performClick();
            }
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), intent.getComponent().getClassName());
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView view = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        int position = -1;
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            if (view.getAdapter().getItem(i).toString().startsWith("\u2022 Hello\n")) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        shadowOf(view).populateItems();
        view.performItemClick(view.getChildAt(position), position, position);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ViewMessageActivity.class.getName(), open.getComponent().getClassName());

        ViewMessageActivity shown = Robolectric.buildActivity(ViewMessageActivity.class, open).setup().get();
        assertEquals("Hello", ((TextView) shown.findViewById(GpsResources.Id.messageTitle)).getText().toString());
        assertEquals("Body text", ((TextView) shown.findViewById(GpsResources.Id.body)).getText().toString());
        assertTrue(DatastoreManager.fromUri(open.getData(), DomainModel.Message.class).isRead());
        assertEquals(unread, MessageSupport.countUnread());
    }

    /** A link to a message that was deleted since closes its screen. */
    @Test
    public void linkToDeletedMessageCloses() throws Exception {
        AppHost.bindServices();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        DomainModel.Message message = MessageSupport.newBuilder(app).setName("Gone").build();
        Intent open = message.getIntent(app);
        message.remove();
        ViewMessageActivity shown = Robolectric.buildActivity(ViewMessageActivity.class, open).setup().get();
        assertTrue(shown.isFinishing());
    }
}
