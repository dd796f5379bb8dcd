package com.eltator.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 下载进度条（水平，0-100）
 */
public class TwLoadingProgress extends ProgressBar {

    public TwLoadingProgress(Context context) {
        this(context, null);
    }

    public TwLoadingProgress(Context context, AttributeSet attrs) {
        // The horizontal style is passed as defStyleAttr. The max is fixed at 100, so progress
        // values are percentages.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
    }
}
