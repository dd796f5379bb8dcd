/*
 * Holds a month and a year as two plain int fields with getters and setters, both 0 until set.
 */
package com.eltator.mobile.eventbus;

/**
 * 年月
 */

public class EventDoubleInt {

    private int month;
    private int year;

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
