/*
 * Lazily caches the first non-null result of of(), guarded by a lock on this instance.
 */
package com.eltator.gamesdk.internal;

public abstract class Singleton<T> implements Creator<T> {

    private T instance;

    public final T create() {
        synchronized (this) {
            if (instance == null) {
                instance = of();
            }
            return instance;
        }
    }

}
