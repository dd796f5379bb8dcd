/*
 * Supplies a string on demand through a single getText method.
 */
package com.eltator.ui;

public interface TextProvider {
    String getText();
}
