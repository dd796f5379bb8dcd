/*
 * Base for one-login helpers. Every method does nothing by default, and the token pre-fetch check
 * reports false, so callers can use an instance that overrides nothing.
 */
package com.eltator.gamesdk.onelogin;

import android.app.Activity;
import android.content.Context;

public abstract class AbstractOneLoginHelper {
    public void init(Context context, String appId) {
    }

    public void preGetToken(boolean noTrigger) {
    }

    public void preGetToken() {
    }

    public void setAbstractTwOneLoginListener(AbstractTwOneLoginListener listener) {
    }

    public void requestToken(final Activity activity, final String appId, final boolean login, final boolean requestToken) {
    }

    public void requestToken(final Activity activity, final boolean login) {
    }

    /**
     * Returns false unless a subclass overrides it, so callers treat a plain instance as never
     * having pre-fetched a token.
     */
    public boolean isPreGetTokenSuccess() {
        return false;
    }

}
