/*
 * Inflates one layout by its GpsResources id under the app theme and binds it with its generated
 * binding. It then checks that the binding's root and title view are the inflated ones, and that
 * the GpsResources layout id equals R's.
 */
package com.dranoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.binding.DrawerHeaderBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A plain Application keeps the app's own start steps out of this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {
    @Test
    public void layoutInflatedByItsGpsResourcesIdBindsItsViews() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(GpsResources.Style2.Theme_Default);
        View root = LayoutInflater.from(context).inflate(GpsResources.Layout2.drawer_header, null, false);
        DrawerHeaderBinding binding = DrawerHeaderBinding.bind(root);
        assertSame(root, binding.getRoot());
        assertEquals(GpsResources.Id.title, binding.title.getId());
        assertEquals(R.layout.drawer_header, GpsResources.Layout2.drawer_header);
    }
}
