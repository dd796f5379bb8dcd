/*
 * Callback contract with two separate argument-less actions for an implementer to handle.
 */
package com.eltator.ui;

public interface DualActionListener {
    public void onFirstAction();

    public void onSecondAction();
}
