// Stand-in for the Lenovo game SDK pay request (not served by the registry).
package com.lenovo.lsf.gamesdk;

import java.util.HashMap;
import java.util.Map;

public class GamePayRequest {
    public final Map<String, Object> params = new HashMap<>();

    public void addParam(String key, Object value) {
        params.put(key, value);
    }
}
