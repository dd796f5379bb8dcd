/*
 * Static UI-wide values: a scale factor and a label that starts empty.
 */
package com.eltator.ui;

/**
 * 提供一些全局需要用到的参数
 */
public class GlobalState {

    /**
     * 界面缩放因子
     */
    public static float scale;

    public static String label = "";

}
