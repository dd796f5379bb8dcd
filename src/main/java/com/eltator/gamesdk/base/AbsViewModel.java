/*
 * Base view model that holds its view through a WeakReference, so the view can still be
 * garbage-collected. Subclasses implement isActive().
 */
package com.eltator.gamesdk.base;

import java.lang.ref.WeakReference;

public abstract class AbsViewModel<T> {
    protected final WeakReference<T> view;

    protected abstract boolean isActive();

    public AbsViewModel(T t) {
        this.view = new WeakReference<>(t);
    }

    protected void onDestroyed() {
    }
}
