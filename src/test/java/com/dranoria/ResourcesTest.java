package com.dranoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ResourcesTest {
    @Before
    public void bindServices() {
        // The app's custom views and fragments reach the Application (runtime, datastore).
        AppHost.bindServices();
    }

    /** Every binding class the build compiles inflates its layout, and bind() finds its views. */
    @Test
    public void everyBindingInflatesItsLayoutAndFindsItsViews() throws Exception {
        List<String> failures = new ArrayList<>();
        File dir = new File(ViewBinding.class.getResource("/app/binding").toURI());
        int count = 0;
        for (String name : dir.list()) {
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            Class<?> cls = Class.forName("app.binding." + name.replace(".class", ""));
            Method inflate = cls.getMethod("inflate", LayoutInflater.class);
            try {
                // A started activity of the app theme for each layout, so that layouts holding
                // <fragment> tags inflate as in the app (one fragment per id and host).
                ActivityController<AppCompatActivity> controller =
                        Robolectric.buildActivity(AppCompatActivity.class);
                controller.get().setTheme(GpsResources.Style2.Theme_Default);
                LayoutInflater inflater = controller.create().start().get().getLayoutInflater();
                ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater);
                View root = binding.getRoot();
                // bind(), which inflate() ends in, throws where a required view is missing.
                assertNotNull(root);
                count++;
            } catch (Throwable e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(cls.getSimpleName() + ": " + cause);
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        assertTrue(count > 0);
    }

    /** The app theme resolves dashboardTheme and cardStyle to the styles the code reads. */
    @Test
    public void appThemeResolvesDashboardThemeAndCardStyle() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                GpsResources.Style2.Theme_Default);
        TypedArray a = context.obtainStyledAttributes(
                new int[] {GpsResources.Attr.cardStyle, GpsResources.Attr.dashboardTheme});
        try {
            assertEquals(GpsResources.Style2.CardStyle, a.getResourceId(0, 0));
            assertEquals(GpsResources.Style2.DashboardTheme, a.getResourceId(1, 0));
        } finally {
            a.recycle();
        }
    }
}
