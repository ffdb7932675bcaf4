/*
 * Declares an empty interface with two type parameters and no members.
 */
package com.lorvono.junk;

public interface TypePair<T1, T2> {}
