// Stand-in for Firebase Crashlytics' key/value set (see FirebaseCrashlytics in this folder).
package com.google.firebase.crashlytics;

import java.util.HashMap;
import java.util.Map;

public class CustomKeysAndValues {

    final Map<String, String> keysAndValues;

    CustomKeysAndValues(Builder builder) {
        keysAndValues = new HashMap<>(builder.values);
    }

    public static class Builder {
        private final Map<String, String> values = new HashMap<>();

        public Builder putString(String key, String value) {
            values.put(key, value);
            return this;
        }

        public Builder putInt(String key, int value) {
            return putString(key, Integer.toString(value));
        }

        public Builder putFloat(String key, float value) {
            return putString(key, Float.toString(value));
        }

        public CustomKeysAndValues build() {
            return new CustomKeysAndValues(this);
        }
    }
}
