/*
 * Callback with a single argument-less completion notification, onDone.
 */
package com.eltator.ui;

public interface SimpleActionListener {
    public void onDone();
}
