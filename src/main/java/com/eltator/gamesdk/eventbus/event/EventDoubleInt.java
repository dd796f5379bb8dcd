package com.eltator.gamesdk.eventbus.event;

/**************************************
 **
 * 携带年份和月份的EventBus事件
 * *************************************
 */
public class EventDoubleInt {
    private int year;
    private int moon;

    public int getMoon() {
        return moon;
    }

    public int getYear() {
        return year;
    }

    public void setMoon(int moon) {
        this.moon = moon;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
