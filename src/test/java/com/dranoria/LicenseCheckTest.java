/*
 * Tests the donation licence check two ways: checkDonation run under runBlocking with no plugin
 * installed, and LicenseCheckRunnable run directly against the local Checker class, whose
 * getResult returns a fixed value, with a hand-made Continuation recording what it is resumed
 * with.
 */
package com.dranoria;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** The donation licence check: no plugin, no donation; only a plugin's Boolean true counts. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LicenseCheckTest {

    /** Stands for the plugin's checker: its getResult takes no argument. */
    public static final class Checker {
        private final Object result;

        Checker(Object result) {
            this.result = result;
        }

        public Object getResult() {
            return result;
        }
    }

    @Test
    public void withoutPluginNotDonated() throws Exception {
        AppHost.bindServices();
        Application app = RuntimeEnvironment.getApplication();
        // A Java lambda serves as the suspend block: it receives the continuation and passes it on
        // to checkDonation, as Kotlin suspend functions take one as a last parameter.
        Object state = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> DonationPlugin.INSTANCE.checkDonation(app, continuation));
        assertEquals(DonationPlugin.PluginState.NOT_FOUND, state);
    }

    @Test
    public void onlyTrueResultCountsAsDonated() throws Exception {
        assertEquals(DonationPlugin.PluginState.DONATED, check(Boolean.TRUE));
        assertEquals(DonationPlugin.PluginState.ERROR, check(Boolean.FALSE));
        // The string "true" is not a Boolean and so counts as an error, as does Boolean false.
        assertEquals(DonationPlugin.PluginState.ERROR, check("true"));
    }

    private static Object check(Object result) throws Exception {
        List<Object> resumed = new ArrayList<>();
        // Records each value resumeWith gets, instead of running a coroutine.
        Continuation<DonationPlugin.PluginState> continuation = new Continuation<>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object value) {
                resumed.add(value);
            }
        };
        new LicenseCheckRunnable(Checker.class.getMethod("getResult"), new Checker(result), continuation).run();
        // The runnable must resume exactly once, synchronously within run.
        assertEquals(1, resumed.size());
        return resumed.get(0);
    }
}
