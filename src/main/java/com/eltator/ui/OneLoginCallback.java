/*
 * Connects one-login events to a customer service dialog. Operation events and a failed pre-token
 * step are passed to the dialog's static result handler with fixed codes. A successful pre-token
 * step hides the loading indicator and asks the shared one-login manager for a token. A successful
 * token request shows loading and passes the process id, token and auth code to the dialog's view
 * model. Each override first calls the superclass handler.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.statistics.util.ToastUtils;

public class OneLoginCallback extends OneLoginListener {

    /**
     * Every callback reaches the dialog's activity, view model or result handler through this
     * field.
     */
    public final CustomerServiceDialog customerServiceDialog;

    public OneLoginCallback(final CustomerServiceDialog customerServiceDialog) {
        this.customerServiceDialog = customerServiceDialog;
    }

    @Override
    public void onOperationEvent(int event) {
        super.onOperationEvent(event);
        // Events 3, 7, 6 and 8 each map to a different result code. Event 5 closes the dialog. Any
        // other event does nothing beyond the superclass call.
        if (event == 3) {
            CustomerServiceDialog.handleOneLoginResult(customerServiceDialog, 1001);
        } else if (event == 7) {
            CustomerServiceDialog.handleOneLoginResult(customerServiceDialog, 1002);
        } else if (event == 6) {
            CustomerServiceDialog.handleOneLoginResult(customerServiceDialog, 1000);
        } else if (event == 8) {
            CustomerServiceDialog.handleOneLoginResult(customerServiceDialog, 1003);
        } else if (event == 5) {
            ((AbsDialogFragmentViewController) customerServiceDialog).dismiss();
        }
    }

    @Override
    public void onPreGetTokenFail(int errorCode, String errorMsg) {
        super.onPreGetTokenFail(errorCode, errorMsg);
        // Loading is hidden before reporting, and the code reported is the same one used for event
        // 3.
        ForgetPasswordDialog.dismissLoading();
        CustomerServiceDialog.handleOneLoginResult(customerServiceDialog, 1001);
    }

    @Override
    public void onPreGetTokenSuccess(String operator, boolean showLoading) {
        super.onPreGetTokenSuccess(operator, showLoading);
        ForgetPasswordDialog.dismissLoading();
        // This starts the actual token request, whose outcome arrives in the two request callbacks
        // below.
        TwOneLoginManager.getInstance().getHelper().requestToken(((AbsDialogFragmentViewController) customerServiceDialog).getActivity(), BaseService.XIEYIHTML, false, false);
    }

    @Override
    public void onRequestTokenFail(int errorCode, String errorMsg) {
        super.onRequestTokenFail(errorCode, errorMsg);
        // A failed token request only shows its message as a toast; the dialog stays open.
        ToastUtils.toastShow(((AbsDialogFragmentViewController) customerServiceDialog).getActivity(), errorMsg);
    }

    @Override
    public void onRequestTokenSuccess(String processId, String token, String authCode) {
        super.onRequestTokenSuccess(processId, token, authCode);
        // Loading stays visible while the view model logs in; no method in this class hides it
        // afterwards.
        ForgetPasswordDialog.showLoading(((AbsDialogFragmentViewController) customerServiceDialog).getActivity());
        ((LoginViewModel) CustomerServiceDialog.getViewModel(customerServiceDialog)).oneLoginWithToken(processId, token, authCode);
    }
}
