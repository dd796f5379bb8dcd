/*
 * Annotation type holding three view mode constants, numbered zero to two.
 */
package com.eltator.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention drops it after compilation, so reflection never sees it.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ViewModeFlags {
    int MODE_FIRST = 0;
    int MODE_SECOND = 1;
    int MODE_THIRD = 2;
}
