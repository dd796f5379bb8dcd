/*
 * Closes the account picker popup and copies the picked account into the dialog's fields. After a
 * deletion it falls back to the first remaining stored account (its getU value into the account
 * input, its getP value into the text field), or clears the account input when none remain.
 */
package com.eltator.ui;

import com.eltator.gamesdk.net.model.LoginInfo;

public class AccountSelectListener implements AccountListAdapter.AccountPickerCallback {

    public final CustomerServiceDialog customerServiceDialog;

    public AccountSelectListener(final CustomerServiceDialog customerServiceDialog) {
        this.customerServiceDialog = customerServiceDialog;
    }

    @Override
    public void onAccountDeleted(String accountDeleted) {
        // An empty list leaves nothing to fall back on, so only the account input is cleared and
        // the other text field keeps whatever it held.
        if (CustomerServiceDialog.getAccounts(customerServiceDialog).size() == 0) {
            CustomerServiceDialog.getAccountPopup(customerServiceDialog).dismiss();
            CustomerServiceDialog.getAccountInput(customerServiceDialog).getText().clear();
        } else {
            CustomerServiceDialog.getAccountPopup(customerServiceDialog).dismiss();
            LoginInfo selectedAccount = CustomerServiceDialog.getAccounts(customerServiceDialog).get(0);
            CustomerServiceDialog.getAccountInput(customerServiceDialog).setText(selectedAccount.getU());
            // Setting the selection to the text length puts the cursor after the last character;
            // after "abc" it sits at 3.
            CustomerServiceDialog.getAccountInput(customerServiceDialog).setSelection(CustomerServiceDialog.getAccountInput(customerServiceDialog).getText().length());
            CustomerServiceDialog.getTvCustomerText(customerServiceDialog).setText(selectedAccount.getP());
        }
    }

    @Override
    public void onAccountSelected(String account, String password) {
        CustomerServiceDialog.getAccountPopup(customerServiceDialog).dismiss();
        CustomerServiceDialog.getAccountInput(customerServiceDialog).setText(account);
        CustomerServiceDialog.getAccountInput(customerServiceDialog).setSelection(CustomerServiceDialog.getAccountInput(customerServiceDialog).getText().length());
        CustomerServiceDialog.getTvCustomerText(customerServiceDialog).setText(password);
    }
}
