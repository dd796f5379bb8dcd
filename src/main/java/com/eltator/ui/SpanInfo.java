/*
 * Pairs an index with a result callback and holds the base class for clickable text links.
 */
package com.eltator.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public class SpanInfo {
    public int index;
    public ResultCallback<?> callback;

    public SpanInfo(int index, ResultCallback<?> resultCallback) {
        this.index = index;
        this.callback = resultCallback;
    }

    public abstract static class BaseLinkSpan extends ClickableSpan {
        BaseLinkSpan() {
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            // Draws the link in the paint's link color and drops the default underline.
            textPaint.setColor(textPaint.linkColor);
            textPaint.setUnderlineText(false);
        }
    }
}
