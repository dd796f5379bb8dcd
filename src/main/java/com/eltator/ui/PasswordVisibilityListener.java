/*
 * Switches the dialog's text field between clear and masked display as a checkbox changes, then
 * moves the cursor to the end of the text.
 */
package com.eltator.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

public class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    public final CustomerServiceDialog customerServiceDialog;

    public PasswordVisibilityListener(final CustomerServiceDialog customerServiceDialog) {
        this.customerServiceDialog = customerServiceDialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked selects HideReturnsTransformationMethod, so characters display plainly.
        // Unchecked selects PasswordTransformationMethod, which masks them.
        if (isChecked) {
            CustomerServiceDialog.getTvCustomerText(customerServiceDialog).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            CustomerServiceDialog.getTvCustomerText(customerServiceDialog).setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The cursor is placed after the last character, for example at position 6 for six
        // characters.
        CustomerServiceDialog.getTvCustomerText(customerServiceDialog).setSelection(CustomerServiceDialog.getTvCustomerText(customerServiceDialog).getText().length());
    }
}
