package com.eltator.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 可嵌套的单选组：子布局里的 RadioButton 也互斥，getCheckedRadioButtonId 返回其中选中的一个
 */
public class CustomNestRadioGroup extends RadioGroup implements CompoundButton.OnCheckedChangeListener {
    /**
     * Id of the checked button anywhere in the nested tree, or NO_ID when none is checked.
     */
    private int nestCheckedId = View.NO_ID;
    /**
     * Set while the old button is being unchecked, so its callback into this listener is ignored.
     */
    private boolean protectFromCheckedChange;

    public CustomNestRadioGroup(Context context) {
        super(context);
    }

    public CustomNestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof RadioButton) {
            ((RadioButton) child).setOnCheckedChangeListener(this);
            if (((RadioButton) child).isChecked()) {
                onCheckedChanged((RadioButton) child, true);
            }
        } else if (child instanceof ViewGroup) {
            bindNested((ViewGroup) child);
        }
    }

    private void bindNested(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof RadioButton) {
                // The previous button is found again by id, so a nested button without one gets a
                // generated id.
                if (v.getId() == View.NO_ID) {
                    v.setId(View.generateViewId());
                }
                ((RadioButton) v).setOnCheckedChangeListener(this);
                if (((RadioButton) v).isChecked()) {
                    onCheckedChanged((RadioButton) v, true);
                }
            } else if (v instanceof ViewGroup) {
                // Only views already inside a layout when it is added get bound. Buttons added to
                // a nested layout later are not.
                bindNested((ViewGroup) v);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (protectFromCheckedChange) {
            return;
        }
        if (!isChecked) {
            if (button.getId() == nestCheckedId) {
                nestCheckedId = View.NO_ID;
            }
            return;
        }
        // Stops the setChecked(false) below from re-entering this method.
        protectFromCheckedChange = true;
        if (nestCheckedId != View.NO_ID && nestCheckedId != button.getId()) {
            View old = findViewById(nestCheckedId);
            if (old instanceof RadioButton) {
                ((RadioButton) old).setChecked(false);
            }
        }
        protectFromCheckedChange = false;
        // The new id is recorded only after the old button has been unchecked.
        nestCheckedId = button.getId();
    }

    @Override
    public int getCheckedRadioButtonId() {
        // Falls back to RadioGroup's own value when no nested button is checked.
        return nestCheckedId != View.NO_ID ? nestCheckedId : super.getCheckedRadioButtonId();
    }
}
