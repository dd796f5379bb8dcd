/*
 * Parameter holder where of() creates an empty instance and each setter returns this, so obj and
 * ext can be set in one chained expression.
 */
package com.eltator.gamesdk.model.bo;

/**
 * 生命周期事件携带的参数
 */
public class Intention {
    private Object obj;
    private String ext;
    private int priority;

    public static Intention of() {
        return new Intention();
    }

    public Intention setObj(Object obj) {
        this.obj = obj;
        return this;
    }

    public Intention setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public int getPriority() {
        return priority;
    }
}
