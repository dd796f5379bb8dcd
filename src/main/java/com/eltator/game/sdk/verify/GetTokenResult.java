/*
 * Response model that carries the inherited BaseData fields together with a TwUser payload, which
 * is held in data and read or replaced through the getter and setter.
 */
package com.eltator.game.sdk.verify;

import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.TwUser;

import java.io.Serializable;

public class GetTokenResult extends BaseData implements Serializable {
    private TwUser data;

    /**
     * @return data 返回
     */
    public TwUser getData() {
        return data;
    }

    public void setData(TwUser data) {
        this.data = data;
    }
}
