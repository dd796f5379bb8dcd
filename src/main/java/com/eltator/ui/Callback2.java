/*
 * Callback with no arguments and no result, invoked through its single run method.
 */
package com.eltator.ui;

public interface Callback2 {
    void run();
}
