// Stand-in for the Douyu game SDK parameter map (not served by the registry).
package com.douyu.gamesdk;

import java.util.HashMap;
import java.util.Map;

public class DouyuSdkParams {
    private final Map<String, String> values = new HashMap<>();

    public DouyuSdkParams put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String get(String key, String def) {
        String v = values.get(key);
        return v == null ? def : v;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
