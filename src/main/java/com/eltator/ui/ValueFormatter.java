/*
 * Turns any non-null value into display text through format.
 */
package com.eltator.ui;

import android.support.annotation.NonNull;

public interface ValueFormatter {
    String format(@NonNull Object value);
}
