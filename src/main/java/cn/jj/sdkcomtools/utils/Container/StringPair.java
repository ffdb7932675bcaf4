/*
 * Mutable pair of strings; JSONUtils uses first as the key and second as the value.
 */
package cn.jj.sdkcomtools.utils.Container;

/**
 * 键值对
 */
public class StringPair {
    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
