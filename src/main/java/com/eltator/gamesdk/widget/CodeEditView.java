/*
 * Shows a six-character code as six equal boxes while a transparent EditText laid over them takes
 * the real input. Each text change copies the characters into the boxes, then reports the whole
 * text to the OnInputEndCallBack. It reports the text again as finished once six characters are
 * present. clearInput and setupInput work on that same hidden field.
 */
package com.eltator.gamesdk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 验证码输入框：6 个方格显示输入，一个透明输入框接收键盘输入
 */
public class CodeEditView extends FrameLayout implements TextWatcher {
    /**
     * Sets the box count, the length filter and the length that fires onInputEnd together.
     */
    private static final int CODE_LENGTH = 6;
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private final EditText input;
    private OnInputEndCallBack callBack;

    public CodeEditView(Context context) {
        this(context, null);
    }

    public CodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        // 4dp in pixels, used both as each box's side margin and as its corner radius.
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            box.setTextColor(Color.parseColor("#333333"));
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke(2, Color.parseColor("#CCCCCC"));
            bg.setCornerRadius(gap);
            box.setBackground(bg);
            // Zero width with weight 1 gives all six boxes equal shares of the row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(gap, 0, gap, 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        input = new EditText(context);
        input.setBackground(null);
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Typing or pasting past six characters is cut to six.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        input.addTextChangedListener(this);
        // Added after the row, so it sits on top and receives touches and focus, while its
        // transparent, cursorless text leaves only the boxes visible.
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnInputEndCallBack(OnInputEndCallBack callBack) {
        this.callBack = callBack;
    }

    public String getText() {
        return input.getText().toString();
    }

    public void clearInput() {
        input.setText("");
    }

    /**
     * @param type 2 短信验证码（数字），1 身份证后 6 位（可含 X）
     */
    public void setupInput(Activity activity, int type) {
        // Any type other than 1 falls back to numbers.
        input.setInputType(type == 1 ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS : InputType.TYPE_CLASS_NUMBER);
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String code = s.toString();
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Boxes past the current length are blanked, so a deletion clears its box; with "12",
            // boxes 0 and 1 show 1 and 2 and the rest stay empty.
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        if (callBack == null) {
            return;
        }
        // Fires on every change, including the empty string after clearInput.
        callBack.onInputChange(code);
        // Deleting and retyping the sixth character fires onInputEnd again.
        if (code.length() == CODE_LENGTH) {
            callBack.onInputEnd(code);
        }
    }

    public interface OnInputEndCallBack {
        void onInputEnd(String code);

        void onInputChange(String code);
    }
}
