package com.dranoria.wear;

import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the watch program instead of the phone app: the same resources, with the watch's own
 * manifest (src/wear/AndroidManifest.xml), so Robolectric creates its Application and finds its
 * launcher activity there.
 */
public class WatchRunner extends RobolectricTestRunner {

    public WatchRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties properties = new Properties();
        properties.putAll(super.getBuildSystemApiProperties());
        String phone = properties.getProperty("android_merged_manifest");
        properties.setProperty("android_merged_manifest", phone.replace("src/main/", "src/wear/"));
        String apk = properties.getProperty("android_resource_apk");
        properties.setProperty("android_resource_apk", apk.replace("resources.ap_", "wear-resources.ap_"));
        return properties;
    }
}
