/*
 * A singleton front for payments. init fetches plugin type 2 from PluginManager and falls back to
 * TWSimpleDefaultPay; pay and isSupport then forward to it. Before init, pay does nothing and
 * isSupport returns false.
 */
package com.eltator.game.sdk.plugin;

import com.eltator.game.sdk.TWPay;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.PluginManager;
import com.eltator.game.sdk.imp.TWSimpleDefaultPay;

public class EltatorPay {

    /**
     * Null until init runs. Afterwards it is never null, because of the fallback.
     */
    private TWPay payPlugin;
    private static EltatorPay instance;

    private EltatorPay() {
    }

    public static EltatorPay getInstance() {
        if (instance == null) {
            instance = new EltatorPay();
        }
        return instance;
    }

    public void init() {
        // The cast throws ClassCastException if the registered type-2 plugin does not implement
        // TWPay.
        payPlugin = (TWPay) PluginManager.getInstance().getPlugin(2);
        if (payPlugin == null) {
            payPlugin = new TWSimpleDefaultPay();
        }
    }

    public void pay(TWPayParams params) {

        if (payPlugin == null) {
            return;
        }
        payPlugin.pay(params);

    }

    public boolean isSupport(String data) {

        if (payPlugin == null) {
            return false;
        }
          // With the fallback installed, this returns true for any name.
          return payPlugin.isSupportMethod(data);
    }


}
