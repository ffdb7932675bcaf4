/*
 * Declares an empty public class with no fields or methods.
 */
package cn.jj.aggregationsdk.utils;

public class TKAggregationUtils {
}
