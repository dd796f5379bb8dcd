/*
 * Callbacks for a WheelView covering value changes, settling, and the start and end of scrolling.
 */
package com.eltator.ui;

import com.eltator.gamesdk.internal.usercenter.view.wheelview.widget.WheelView;

public interface WheelListener {
    void onValueChanged(WheelView view, int value);

    void onValueSettled(WheelView view, int oldValue);

    void onScrollStarted(WheelView view);

    void onScrollFinished(WheelView view, int oldValue);
}
