// Stand-in for React Native's Arguments (com.facebook.react.bridge): maps and arrays over plain Java collections.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() { return new WritableNativeMap(); }

    public static WritableArray createArray() { return new WritableNativeArray(); }

    /** Maps and arrays as plain Java maps and lists; numbers as Double, as JS gives them. */
    static Object toJava(Object v) {
        if (v instanceof ReadableMap) return ((ReadableMap) v).toHashMap();
        if (v instanceof ReadableArray) return ((ReadableArray) v).toArrayList();
        if (v instanceof Number) return ((Number) v).doubleValue();
        return v;
    }

    /**
     * Any other type is stored unchanged, whereas React Native's conversions throw on values they
     * cannot convert.
     */
    private static Object fromJava(Object v) {
        if (v instanceof Map) return makeNativeMap((Map<String, Object>) v);
        if (v instanceof List) return makeNativeArray((List) v);
        if (v instanceof Bundle) return fromBundle((Bundle) v);
        if (v != null && v.getClass().isArray()) return fromArray(v);
        if (v instanceof Number && !(v instanceof Double)) return ((Number) v).doubleValue();
        return v;
    }

    public static WritableNativeMap makeNativeMap(Map<String, Object> map) {
        WritableNativeMap out = new WritableNativeMap();
        if (map != null) {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                out.mMap.put(e.getKey(), fromJava(e.getValue()));
            }
        }
        return out;
    }

    public static WritableNativeMap makeNativeMap(Bundle bundle) {
        return (WritableNativeMap) fromBundle(bundle);
    }

    public static WritableNativeArray makeNativeArray(List objects) {
        WritableNativeArray out = new WritableNativeArray();
        if (objects != null) {
            for (Object v : objects) {
                out.mList.add(fromJava(v));
            }
        }
        return out;
    }

    /** What the bridge does with a callback's arguments: JS values only, so a Long is refused. */
    public static WritableNativeArray fromJavaArgs(Object[] args) {
        WritableNativeArray out = new WritableNativeArray();
        for (Object v : args) {
            if (v != null && !(v instanceof Boolean || v instanceof Integer || v instanceof Double || v instanceof Float
                    || v instanceof String || v instanceof ReadableMap || v instanceof ReadableArray)) {
                throw new RuntimeException("Cannot convert argument of type " + v.getClass());
            }
            out.mList.add(toJava(v));
        }
        return out;
    }

    public static WritableArray fromArray(Object array) {
        WritableNativeArray out = new WritableNativeArray();
        for (int i = 0; i < java.lang.reflect.Array.getLength(array); i++) {
            out.mList.add(fromJava(java.lang.reflect.Array.get(array, i)));
        }
        return out;
    }

    public static WritableMap fromBundle(Bundle bundle) {
        WritableNativeMap out = new WritableNativeMap();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                out.mMap.put(key, fromJava(bundle.get(key)));
            }
        }
        return out;
    }

    public static Bundle toBundle(ReadableMap map) {
        Bundle b = new Bundle();
        if (map == null) return b;
        ReadableMapKeySetIterator it = map.keySetIterator();
        while (it.hasNextKey()) {
            String k = it.nextKey();
            switch (map.getType(k)) {
                case Null: b.putString(k, null); break;
                case Boolean: b.putBoolean(k, map.getBoolean(k)); break;
                case Number: b.putDouble(k, map.getDouble(k)); break;
                case String: b.putString(k, map.getString(k)); break;
                case Map: b.putBundle(k, toBundle(map.getMap(k))); break;
                case Array: b.putSerializable(k, map.getArray(k).toArrayList()); break;
            }
        }
        return b;
    }
}
