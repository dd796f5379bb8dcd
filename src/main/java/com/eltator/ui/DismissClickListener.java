/*
 * Closes a common dialog when clicked. Any exception thrown by dismiss is printed and swallowed,
 * so the click handler always returns normally.
 */
package com.eltator.ui;

import android.view.View;

import com.eltator.gamesdk.dialog.TwCommomDialog;

public class DismissClickListener implements View.OnClickListener {

    public final CustomerServiceDialog customerServiceDialog;
    public final TwCommomDialog commonDialog;

    public DismissClickListener(final CustomerServiceDialog customerServiceDialog, final TwCommomDialog commonDialog) {
        this.customerServiceDialog = customerServiceDialog;
        this.commonDialog = commonDialog;
    }

    @Override
    public void onClick(View v) {
        try {
            commonDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
