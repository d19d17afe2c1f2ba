/*
 * Walks a message from creation to deletion through the app's screens: the launcher's start menu
 * opens the message list, a tap opens the message view, and the view's toolbar deletes it. The
 * unread count from MessageSupport serves as the running check: it rises by one when the message
 * is built and falls back once the message is shown. The second test builds a message, takes its
 * intent, removes the message and checks that the view screen then finishes on its own.
 */
package com.dranoria.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.dranoria.GpsResources;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.MessageSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Messages: a message built through MessageSupport shows in the list the start menu opens, opens,
 * is then read, and is deleted through its menu.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MessagesTest {

    @Test
    public void messageShowsInListAndOpens() throws Exception {
        Activity home = AppHost.startLauncher();
        android.app.Application app = home.getApplication();
        // The first start leaves a message that names the installed version.
        AppHost.waitFor(((com.dranoria.DranoRia) app)::isListening);
        // Other messages, such as the upgrade notice found later, may already exist, so the test
        // checks a change against this baseline rather than an absolute count.
        long unread = MessageSupport.countUnread();
        MessageSupport.newBuilder(app)
                .setName("Hello").setDescription("Body text").build();
        assertEquals(unread + 1, MessageSupport.countUnread());

        // The start menu's entry is found by adapter item id, not by position, so the order of the
        // menu items does not matter.
        GridView menu = AppHost.findView(home.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItemId(i) == GpsResources.Layout2.start_menu_messages) {
                // getView builds a fresh item view, and clicking it runs that item's own handler;
                // the activity it starts is read from the shadow below.
                menu.getAdapter().getView(i, null, menu).performClick();
            }
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MessageListActivity> listController =
                Robolectric.buildActivity(MessageListActivity.class, intent).setup();
        MessageListActivity list = listController.get();
        // Idling the main looper runs the work posted during setup before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The ListView is taken as the first child of the content frame, so the list has to be the
        // activity's root view.
        ListView view = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        int position = -1;
        int upgraded = -1;
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Items are matched by a prefix of bullet, name and newline. The newline keeps a
            // message named "Hello world" from counting as "Hello".
            if (view.getAdapter().getItem(i).toString().startsWith("\u2022 Hello\n")) {
                position = i;
            }
            if (view.getAdapter().getItem(i).toString().startsWith("\u2022 Upgraded to 4.5.30\n")) {
                upgraded = i;
            }
        }
        assertTrue(position >= 0);
        assertTrue(upgraded >= 0);
        // populateItems creates the list's child views, so getChildAt(position) returns a view to
        // click.
        shadowOf(view).populateItems();
        // position is passed both as the position and as the item id.
        view.performItemClick(view.getChildAt(position), position, position);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ViewMessageActivity.class.getName(), open.getComponent().getClassName());

        ViewMessageActivity shown = Robolectric.buildActivity(ViewMessageActivity.class, open).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = shown.findViewById(GpsResources.Id.messageTitle);
        TextView body = shown.findViewById(GpsResources.Id.body);
        assertEquals("Hello", title.getText().toString());
        assertEquals("Body text", body.getText().toString());
        // The title stands above the body, both in view.
        assertTrue(AppHost.shownInWindow(title) && AppHost.shownInWindow(body));
        assertTrue(title.getBottom() <= body.getTop());
        // The message is loaded again through the intent's data URI, so the read flag is checked
        // as stored, not on a cached object.
        assertTrue(DatastoreManager.fromUri(open.getData(), DomainModel.Message.class).isRead());
        assertEquals(unread, MessageSupport.countUnread());

        // The message's menu deletes it and closes the screen.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = shown.findViewById(GpsResources.Id.toolbar);
        // performIdentifierAction runs the delete item's handler as if it were picked from the
        // menu, and returns true when the item was handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(GpsResources.Id.delete, 0));
        assertTrue(shown.isFinishing());
        // Pausing and resuming the list gives it the chance to refresh on resume, before the same
        // ListView is checked for the deleted name.
        listController.pause().resume();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            assertFalse(view.getAdapter().getItem(i).toString().contains("Hello"));
        }
    }

    /** A link to a message that was deleted since closes its screen. */
    @Test
    public void linkToDeletedMessageCloses() throws Exception {
        // Only the services are bound and no launcher is started, so the message is built against
        // the application from RuntimeEnvironment.
        AppHost.bindServices();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        DomainModel.Message message = MessageSupport.newBuilder(app).setName("Gone").build();
        // The intent is taken while the message still exists; removing the message next leaves the
        // intent pointing at a deleted record.
        Intent open = message.getIntent(app);
        message.remove();
        ViewMessageActivity shown = Robolectric.buildActivity(ViewMessageActivity.class, open).setup().get();
        assertTrue(shown.isFinishing());
    }
}
