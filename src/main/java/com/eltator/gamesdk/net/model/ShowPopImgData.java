/*
 * Holds int show and show_type values, a url and a float aspect_ratio; toString prints only show
 * and url.
 */
package com.eltator.gamesdk.net.model;

public class ShowPopImgData extends BaseData {

    private int show;
    private String url;
    private int show_type;

    //宽高比
    public float aspect_ratio;

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public void setAspect_ratio(float aspect_ratio) {
        this.aspect_ratio = aspect_ratio;
    }

    /**
     * Overload for whole numbers: Java widens the int to a float, so setAspect_ratio(2) stores
     * 2.0f, but ints above 16777216 may round, and 16777217 becomes 16777216.0f. aspect_ratio is
     * also public, so code can assign it without either setter.
     */
    public void setAspect_ratio(int aspect_ratio) {
        this.aspect_ratio = aspect_ratio;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getAspect_ratio() {
        return aspect_ratio;
    }

    public int getShow() {
        return show;
    }

    public int getShow_type() {
        return show_type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ShowPopImgData{" +
                "show=" + show +
                ", url='" + url + '\'' +
                '}';
    }
}
