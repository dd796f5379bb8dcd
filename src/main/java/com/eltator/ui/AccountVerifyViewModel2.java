/*
 * View model behind the account-upgrade fragment that runs three requests: send a phone code,
 * check it, and upgrade the account. Each request turns on the fragment's loading indicator, calls
 * a repository with an anonymous callback, and on reply turns the indicator off and hands the
 * result to the fragment. Every failure, whichever request caused it, goes to the same
 * onUpgradeError handler.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;

public class AccountVerifyViewModel2 extends AbsViewModel<AccountUpgradeFragment> {
    public AccountVerifyViewModel2(AccountUpgradeFragment view) {
        super(view);
    }

    @Override
    public boolean isActive() {
        // True only while the fragment reference is non-null and the fragment is not destroyed;
        // every callback checks this before touching the view.
        return view.get() != null && !view.get().isDestroyed();
    }

    public void sendVerifyCode2(String phoneNum) {
        // This runs without the isActive check, so the method must be called while the fragment is
        // alive.
        view.get().setLoadingIndicator(true);
        // The same "5" and null arguments are passed to checkVerifyCode below.
        BusinessRepository.provide().sendVerifyCode(phoneNum, "5", null, new Contract.GetDataCommonCallBack() {
            @Override
            public void onSuccess(BaseDataV2 bean) {
                // Returning early leaves the indicator untouched, because a destroyed fragment has
                // nothing left to update.
                if (!isActive()) return;
                view.get().setLoadingIndicator(false);
                view.get().onSendCodeResult(bean);
            }

            @Override
            public void onDataNotAvailable(int errorCode, String errorMsg) {
                if (!isActive()) return;
                view.get().setLoadingIndicator(false);
                view.get().onUpgradeError(errorCode, errorMsg);
            }
        });
    }

    public void checkVerifyCode2(String verifyCode) {
        view.get().setLoadingIndicator(true);
        BusinessRepository.provide().checkVerifyCode(verifyCode, "5", null, new Contract.GetDataCommonCallBack() {
            @Override
            public void onSuccess(BaseDataV2 bean) {
                if (!isActive()) return;
                view.get().setLoadingIndicator(false);
                // A correct code moves the fragment on to its second step and passes it the reply
                // bean.
                view.get().showStep2(bean);

            }

            @Override
            public void onDataNotAvailable(int errorCode, String errorMsg) {
                if (!isActive()) return;
                view.get().setLoadingIndicator(false);
                view.get().onUpgradeError(errorCode, errorMsg);
            }
        });
    }

    public void upgradeAccount(String username, String passwd, String phoneNum, String verifyCode) {
        view.get().setLoadingIndicator(true);
        // The callback type is fully qualified because the imported Contract is the business one,
        // not the access one.
        AccessRepository.provide().accountUpgrade(username, passwd, phoneNum, verifyCode, new com.eltator.gamesdk.data.source.access.Contract.OnCommonCallback() {

            @Override
            public void onDataNotAvailable(int errorCode, String errorMsg) {
                if (!isActive()) return;
                view.get().setLoadingIndicator(false);
                view.get().onUpgradeError(errorCode, errorMsg);
            }

            @Override
            public void onRequestSuccess(BaseDataV2 bean) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().onUpgradeSuccess(bean);
                }
            }
        });
    }
}
