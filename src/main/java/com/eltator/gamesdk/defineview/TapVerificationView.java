/*
 * Scatters each character of the verify text at a random spot in the view, rotates it, and
 * collects the user's taps until there is one tap per character. The text is placed on a grid with
 * one column per character and two rows. Each character takes a distinct random cell, a random
 * offset inside it, and a tilt of -30 to 30 degrees. Setting the text or resizing the view calls
 * reset, which clears the taps and places the characters again. After the last tap, the listener
 * learns whether every tap i landed close enough to character i.
 */
package com.eltator.gamesdk.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 点字验证：把验证文字打散画在随机位置，用户按顺序点中每个字即通过
 */
public class TapVerificationView extends View {
    /**
     * Never null, because setVerifyText maps null to an empty string; character i is drawn at
     * charPositions.get(i).
     */
    private String verifyText = "";
    /** 每个字的 {x, y, 旋转角} */
    private final List<float[]> charPositions = new ArrayList<>();
    /**
     * One {x, y} entry per accepted tap, in tap order; the size never exceeds
     * charPositions.size().
     */
    private final List<float[]> taps = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Draws the numbered order markers; its text size is half the character size, and onDraw also
     * uses that size as the marker circle radius.
     */
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private VerifyListener verifyListener;

    public TapVerificationView(Context context) {
        this(context, null);
    }

    public TapVerificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#333333"));
        markPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setTextSize(textPaint.getTextSize() / 2);
    }

    public void setVerifyListener(VerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    public void setVerifyText(String text) {
        verifyText = text == null ? "" : text;
        reset();
    }

    /** 清除已点击的位置，重新打散文字 */
    public void reset() {
        taps.clear();
        // placeChars leaves the list empty while the width is still 0, so calls made before layout
        // produce nothing; onSizeChanged runs reset again once the view has a real size.
        placeChars();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    /** 把区域分成 2 行网格，每个字随机占一个格子 */
    private void placeChars() {
        charPositions.clear();
        int n = verifyText.length();
        // An empty text or an unlaid-out view leaves no positions, so onTouchEvent accepts no taps
        // and the listener never fires.
        if (n == 0 || getWidth() == 0) {
            return;
        }
        // There are 2n cells for n characters, so half the cells stay empty and the characters
        // spread over both rows.
        int cols = n, rows = 2;
        List<Integer> cells = new ArrayList<>();
        for (int i = 0; i < cols * rows; i++) {
            cells.add(i);
        }
        Collections.shuffle(cells, random);
        float cw = getWidth() / (float) cols, ch = getHeight() / (float) rows, size = textPaint.getTextSize();
        for (int i = 0; i < n; i++) {
            int cell = cells.get(i);
            // The character's center stays at least half a text size inside its cell when the cell
            // is wider than the text. Example: width 400, 4 characters, text size 78 px gives cw =
            // 100, so x falls in [col*100 + 39, col*100 + 61).
            float x = (cell % cols) * cw + size / 2 + random.nextFloat() * Math.max(0, cw - size);
            float y = (cell / cols) * ch + size / 2 + random.nextFloat() * Math.max(0, ch - size);
            // nextInt(61) - 30 gives a whole-degree tilt from -30 to 30; it is stored as the third
            // float.
            charPositions.add(new float[]{x, y, random.nextInt(61) - 30});
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#F2F4F7"));
        // The baseline shift puts the glyph's vertical middle on p[1], so the stored point is the
        // visual center that isAllHit measures against.
        float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
        for (int i = 0; i < charPositions.size(); i++) {
            float[] p = charPositions.get(i);
            canvas.save();
            // The canvas rotates around the character's own center, and save/restore keeps that
            // rotation from affecting the next character.
            canvas.rotate(p[2], p[0], p[1]);
            canvas.drawText(String.valueOf(verifyText.charAt(i)), p[0], p[1] + baseline, textPaint);
            canvas.restore();
        }
        float r = markPaint.getTextSize();
        for (int i = 0; i < taps.size(); i++) {
            float[] t = taps.get(i);
            // The color is set again on every pass because the white number drawn at the end of
            // the previous pass changed it.
            markPaint.setColor(Color.parseColor("#FFA201"));
            canvas.drawCircle(t[0], t[1], r, markPaint);
            markPaint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(i + 1), t[0], t[1] - (markPaint.ascent() + markPaint.descent()) / 2, markPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift counts as a tap, and once every character has a tap, more touches
        // are ignored until reset.
        if (event.getAction() == MotionEvent.ACTION_UP && taps.size() < charPositions.size()) {
            taps.add(new float[]{event.getX(), event.getY()});
            invalidate();
            // This fires exactly once per round, on the tap that makes the counts equal.
            if (taps.size() == charPositions.size() && verifyListener != null) {
                verifyListener.onVerifyResult(isAllHit());
            }
        }
        // Returning true consumes ACTION_DOWN, which the view needs in order to receive the
        // matching ACTION_UP.
        return true;
    }

    /** 第 i 次点击须落在第 i 个字附近 */
    private boolean isAllHit() {
        float radius = textPaint.getTextSize();
        for (int i = 0; i < taps.size(); i++) {
            float[] t = taps.get(i), p = charPositions.get(i);
            // The check uses the unrotated center and allows a distance of up to one text size.
            // Example: with text size 78, a tap 60 px from the center passes and one 80 px away
            // fails.
            if (Math.hypot(t[0] - p[0], t[1] - p[1]) > radius) {
                return false;
            }
        }
        return true;
    }

    public interface VerifyListener {
        void onVerifyResult(boolean isTrue);
    }
}
