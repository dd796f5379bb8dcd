/*
 * Mutable event object carrying a year and a month as two ints, both zero until their setters are
 * called.
 */
package com.eltator.gamesdk.eventbus.event;

/**************************************
 **
 * 携带年份和月份的EventBus事件
 * *************************************
 */
public class EventDoubleInt {
    private int year;
    private int month;

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    /**
     * The value is stored as given with no range check, so zero, negative or above-twelve months
     * are kept.
     */
    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
