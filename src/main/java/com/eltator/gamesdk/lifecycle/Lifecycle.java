/*
 * Edits the static observer list that FrameworkLifecycleProxy dispatches to, holding the Lifecycle
 * class lock. Adding keeps duplicates, and removing drops only the first entry equal to the
 * observer.
 */
package com.eltator.gamesdk.lifecycle;

import android.support.annotation.Keep;

@Keep
public final class Lifecycle {

    @Keep
    public synchronized static void registerObservers(FrameworkLifecycleObserver observer) {
        FrameworkLifecycleProxy.getObservers().add(observer);
    }

    @Keep
    public synchronized static void unregisterObservers(FrameworkLifecycleObserver observer) {
        FrameworkLifecycleProxy.getObservers().remove(observer);
    }

    @Keep
    public synchronized static void unregisterObservers() {
        FrameworkLifecycleProxy.getObservers().clear();
    }

}
