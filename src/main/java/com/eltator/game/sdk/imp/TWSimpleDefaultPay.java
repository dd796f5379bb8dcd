/*
 * A do-nothing payment implementation in which pay ignores its parameters and isSupportMethod
 * answers true for any name.
 */
package com.eltator.game.sdk.imp;

import com.eltator.game.sdk.TWPay;
import com.eltator.game.sdk.TWPayParams;

@Deprecated
public class TWSimpleDefaultPay implements TWPay {

    @Override
    public void pay(TWPayParams params) {}
    
    @Override
    public boolean isSupportMethod(String name){
        
        return true;
    }
    
}
