/*
 * Handles the agree button of an agreement dialog. It closes that dialog, ticks the agreement
 * checkbox, and then passes the originally clicked view back to the customer service dialog's
 * onClick, so the click that raised the agreement prompt is handled again.
 */
package com.eltator.ui;

import android.view.View;

import com.eltator.gamesdk.internal.user.TwVerifyAgreementLoginDialog;

public class AgreeClickListener implements TwVerifyAgreementLoginDialog.OnButtonResultListener {

    public final CustomerServiceDialog customerServiceDialog;
    public final TwVerifyAgreementLoginDialog verifyDialog;
    public final View clickedView;

    public AgreeClickListener(final CustomerServiceDialog customerServiceDialog, final TwVerifyAgreementLoginDialog verifyDialog, final View clickedView) {
        this.customerServiceDialog = customerServiceDialog;
        this.verifyDialog = verifyDialog;
        this.clickedView = clickedView;
    }

    @Override
    public void onAgree() {
        verifyDialog.dismiss();
        CustomerServiceDialog.getAgreeCheckBox(customerServiceDialog).setChecked(true);
        customerServiceDialog.onClick(clickedView);
    }
}
