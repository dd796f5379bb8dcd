/*
 * Extends TWActivityCallback with an onCreate hook that receives the main Activity instance
 * together with its saved-instance-state Bundle.
 */
package com.eltator.gamesdk.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.eltator.game.sdk.TWActivityCallback;

@Keep
public interface MainActivityCallback extends TWActivityCallback {

    /**
     * 主Activity回调
     *
     * @param activity 主Activity实例
     * @param savedInstanceState save state
     */
    @Keep
    void onCreate(Activity activity, Bundle savedInstanceState);
}
