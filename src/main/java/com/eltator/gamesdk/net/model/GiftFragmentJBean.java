/*
 * Response model extending BaseData that carries a list of GiftDatas entries in its data field.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

public class GiftFragmentJBean extends BaseData {

    private List<GiftDatas> data;


    public void setData(List<GiftDatas> data) {
        this.data = data;
    }

    public List<GiftDatas> getData() {
        return data;
    }
}
