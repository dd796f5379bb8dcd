/*
 * A lazily created singleton that runs the channel agreement step through plugin type 6 from
 * PluginManager. If a plugin is registered, init hands it the activity and listener. If none is
 * registered, init calls the listener's accept callback at once, so callers continue either way.
 */
package com.eltator.game.sdk.plugin;

import android.app.Activity;

import com.eltator.game.sdk.TWAgreement;
import com.eltator.game.sdk.TwChannelAgreementListener;
import com.eltator.game.sdk.PluginManager;

public class EltatorAgreement {

    public final static int PLUGIN_TYPE = 6;
    private static EltatorAgreement instance;

    /**
     * The public constructor lets instances exist apart from the one getInstance keeps.
     */
    public EltatorAgreement() {

    }

    public static EltatorAgreement getInstance() {

        // Checks again inside the lock, so two threads racing here create only one instance
        // between them.
        if (instance == null) {
            synchronized (EltatorAgreement.class) {
                if (instance == null) {
                    instance = new EltatorAgreement();
                }
            }
        }

        return instance;
    }

    public void init(Activity activity, TwChannelAgreementListener listener) {
        TWAgreement agreement = (TWAgreement) PluginManager.getInstance().getPlugin(PLUGIN_TYPE);
        if (agreement != null) {
            agreement.requestChannelAgreement(activity,listener);
        }else{
            // listener must be non-null here, since it is called directly when no plugin exists.
            listener.onChannelAgreementAccept();
        }
    }

}
