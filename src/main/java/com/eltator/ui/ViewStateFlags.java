/*
 * Source-only annotation holding three int flags, 0 to 2; its uses are dropped when compiled.
 */
package com.eltator.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ViewStateFlags {
    int FLAG_FIRST = 0;
    int FLAG_SECOND = 1;
    int FLAG_THIRD = 2;
}
