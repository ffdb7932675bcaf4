// Stand-in for React Native's ReadableNativeMap (com.facebook.react.bridge).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReadableNativeMap implements ReadableMap {
    /**
     * Plain Java LinkedHashMap storage keeps insertion order; React Native backs these maps with
     * native data.
     */
    protected final Map<String, Object> mMap = new LinkedHashMap<>();

    private Object get(String name) {
        if (!mMap.containsKey(name)) {
            throw new NoSuchKeyException(name);
        }
        return mMap.get(name);
    }

    @Override public boolean hasKey(String name) { return mMap.containsKey(name); }
    /**
     * A missing key gives true here, unlike React Native, which throws NoSuchKeyException.
     */
    @Override public boolean isNull(String name) { return mMap.get(name) == null; }
    @Override public boolean getBoolean(String name) { return (Boolean) get(name); }
    @Override public double getDouble(String name) { return ((Number) get(name)).doubleValue(); }
    @Override public int getInt(String name) { return ((Number) get(name)).intValue(); }
    @Override public String getString(String name) { return (String) get(name); }
    @Override public ReadableArray getArray(String name) { return (ReadableArray) get(name); }
    @Override public ReadableMap getMap(String name) { return (ReadableMap) get(name); }
    @Override public ReadableType getType(String name) { return typeOf(get(name)); }

    static ReadableType typeOf(Object v) {
        if (v == null) return ReadableType.Null;
        if (v instanceof Boolean) return ReadableType.Boolean;
        if (v instanceof Number) return ReadableType.Number;
        if (v instanceof String) return ReadableType.String;
        if (v instanceof ReadableMap) return ReadableType.Map;
        return ReadableType.Array;
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> it = new ArrayList<>(mMap.keySet()).iterator();
        return new ReadableMapKeySetIterator() {
            @Override public boolean hasNextKey() { return it.hasNext(); }
            @Override public String nextKey() { return it.next(); }
        };
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : mMap.entrySet()) {
            out.put(e.getKey(), Arguments.toJava(e.getValue()));
        }
        return out;
    }

    @Override public boolean equals(Object o) { return o instanceof ReadableNativeMap && mMap.equals(((ReadableNativeMap) o).mMap); }
    @Override public int hashCode() { return mMap.hashCode(); }
    @Override public String toString() { return mMap.toString(); }
}
