/*
 * Pairs a source string with a list of LoginInfo entries on top of BaseData. The list is returned
 * as stored and is null until it is set.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

public class GetUuidBean extends BaseData {

    private String source;

    private List<LoginInfo> data;

    public void setSource(String source) {
        this.source = source;
    }

    public void setData(List<LoginInfo> data) {
        this.data = data;
    }

    public List<LoginInfo> getData() {
        return data;
    }

    public String getSource() {
        return source;
    }

}
