// Stand-in for React Native's ReadableNativeArray (com.facebook.react.bridge).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class ReadableNativeArray implements ReadableArray {
    /**
     * Values live in a plain Java list here; React Native's arrays are backed by native data.
     */
    protected final List<Object> mList = new ArrayList<>();

    @Override public int size() { return mList.size(); }
    @Override public boolean isNull(int index) { return mList.get(index) == null; }
    @Override public boolean getBoolean(int index) { return (Boolean) mList.get(index); }
    @Override public double getDouble(int index) { return ((Number) mList.get(index)).doubleValue(); }
    @Override public int getInt(int index) { return ((Number) mList.get(index)).intValue(); }
    @Override public String getString(int index) { return (String) mList.get(index); }
    @Override public ReadableArray getArray(int index) { return (ReadableArray) mList.get(index); }
    @Override public ReadableMap getMap(int index) { return (ReadableMap) mList.get(index); }
    @Override public ReadableType getType(int index) { return ReadableNativeMap.typeOf(mList.get(index)); }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> out = new ArrayList<>();
        for (Object v : mList) {
            out.add(Arguments.toJava(v));
        }
        return out;
    }

    @Override public boolean equals(Object o) { return o instanceof ReadableNativeArray && mList.equals(((ReadableNativeArray) o).mList); }
    @Override public int hashCode() { return mList.hashCode(); }
    @Override public String toString() { return mList.toString(); }
}
