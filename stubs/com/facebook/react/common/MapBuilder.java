// Stand-in for React Native's MapBuilder (com.facebook.react.common).
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    public static <K, V> HashMap<K, V> newHashMap() { return new HashMap<>(); }

    public static <K, V> Map<K, V> of() { return newHashMap(); }

    public static <K, V> Map<K, V> of(K k1, V v1) { Map<K, V> m = of(); m.put(k1, v1); return m; }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2) { Map<K, V> m = of(k1, v1); m.put(k2, v2); return m; }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3) { Map<K, V> m = of(k1, v1, k2, v2); m.put(k3, v3); return m; }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4) { Map<K, V> m = of(k1, v1, k2, v2, k3, v3); m.put(k4, v4); return m; }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5) { Map<K, V> m = of(k1, v1, k2, v2, k3, v3, k4, v4); m.put(k5, v5); return m; }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5, K k6, V v6) { Map<K, V> m = of(k1, v1, k2, v2, k3, v3, k4, v4, k5, v5); m.put(k6, v6); return m; }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5, K k6, V v6, K k7, V v7) { Map<K, V> m = of(k1, v1, k2, v2, k3, v3, k4, v4, k5, v5, k6, v6); m.put(k7, v7); return m; }

    public static <K, V> Builder<K, V> builder() { return new Builder<>(); }

    public static final class Builder<K, V> {
        private Map<K, V> mMap = newHashMap();

        public Builder<K, V> put(K k, V v) { mMap.put(k, v); return this; }

        /**
         * After build the builder drops its map, so a later put throws NullPointerException and a
         * second build returns null; React Native throws IllegalStateException.
         */
        public Map<K, V> build() { Map<K, V> m = mMap; mMap = null; return m; }
    }
}
