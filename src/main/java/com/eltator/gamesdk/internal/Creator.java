/*
 * Single-method factory contract: of() builds and returns a value of type T.
 */
package com.eltator.gamesdk.internal;

public interface Creator<T> {
    T of();
}
