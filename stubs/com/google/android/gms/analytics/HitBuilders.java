package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of Google Analytics' hit builders, under the shrunk names the app calls.
 */
public class HitBuilders {

    public static class EventBuilder {

        private final Map<String, String> hit = new HashMap<String, String>();

        /** Category. */
        public EventBuilder a(String category) {
            hit.put("&ec", category);
            return this;
        }

        /** Action. */
        public EventBuilder b(String action) {
            hit.put("&ea", action);
            return this;
        }

        /** Label. */
        public EventBuilder c(String label) {
            hit.put("&el", label);
            return this;
        }

        /** Campaign parameters, as a query string. */
        public EventBuilder d(String campaign) {
            hit.put("&cp", campaign);
            return this;
        }

        public EventBuilder setCustomDimension(int index, String dimension) {
            hit.put("&cd" + index, dimension);
            return this;
        }

        public EventBuilder setValue(long value) {
            hit.put("&ev", String.valueOf(value));
            return this;
        }

        /** Builds the hit. */
        public Map<String, String> a() {
            return new HashMap<String, String>(hit);
        }
    }
}
