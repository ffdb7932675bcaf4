/*
 * Generic single-method mapping that turns a value of type T into R.
 */
package com.lorvono.junk;

public interface Converter<T, R> {
    R convert(T t);
}
