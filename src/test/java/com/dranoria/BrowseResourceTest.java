/*
 * Drives the resource browser screen in Robolectric: it opens the help home page, then feeds link
 * URLs straight to the WebView's client and checks, through the shadow's last loadDataWithBaseURL
 * call, which page is shown, which requests are served and which links start activities.
 */
package com.dranoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowWebView;

/** Help: a raw page opens, a help:// link loads the next page, res:// serves the style, back returns. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BrowseResourceTest {

    /**
     * Services are bound first, before the lazily created Application exists; the screen is then
     * created, started, resumed and made visible, so view geometry is real for shownInWindow.
     */
    private BrowseResourceActivity open() throws Exception {
        AppHost.bindServices();
        Intent intent = new BrowseResourceActivityIntentFactory(GpsResources.Raw.help_home)
                .newIntent(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(BrowseResourceActivity.class, intent).setup().visible().get();
    }

    @Test
    @SuppressWarnings("deprecation")
    public void helpPageFollowsLinksAndGoesBack() throws Exception {
        BrowseResourceActivity activity = open();
        WebView web = activity.findViewById(GpsResources.Id.web);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("help://res/help_home", shadow.getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadow.getLastLoadDataWithBaseURL().data.contains("<title>Help home</title>"));
        // A help page asks for no choice: its toolbar shows, the choice buttons don't.
        assertTrue(AppHost.shownInWindow(activity.findViewById(GpsResources.Id.toolbar)));
        assertFalse(AppHost.shownInWindow(activity.findViewById(GpsResources.Id.negative)));
        assertFalse(AppHost.shownInWindow(activity.findViewById(GpsResources.Id.positive)));

        WebViewClient client = shadow.getWebViewClient();
        // True means the client handled the link itself, here by loading the named page in place.
        assertTrue(client.shouldOverrideUrlLoading(web, "help://res/preferences_view"));
        assertEquals("help://res/preferences_view", shadow.getLastLoadDataWithBaseURL().baseUrl);
        assertNotNull(client.shouldInterceptRequest(web, "res://raw/help_css"));

        // The back key is consumed (true) and reloads the page shown before the link.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("help://res/help_home", shadow.getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void intentLinkStartsActivityAndMissingPageStays() throws Exception {
        BrowseResourceActivity activity = open();
        WebView web = activity.findViewById(GpsResources.Id.web);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web,
                "intent:#Intent;component=com.dranoria/com.dranoria.PreferenceActivity;end"));
        assertEquals(PreferenceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // An unknown page is not handled (false) and nothing new is loaded, so the home page stays
        // last.
        assertFalse(client.shouldOverrideUrlLoading(web, "help://res/no_such_page"));
        assertEquals("help://res/help_home", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
    }
}
