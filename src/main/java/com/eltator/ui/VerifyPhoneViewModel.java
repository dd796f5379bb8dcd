/*
 * Sends and checks phone verification codes for VerifyPhoneView, with the code type chosen by the
 * caller. Results go straight to the view while it is still present.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.internal.usercenter.view.VerifyPhoneView;
import com.eltator.gamesdk.net.model.BaseDataV2;

public class VerifyPhoneViewModel extends AbsViewModel<VerifyPhoneView> {


    public VerifyPhoneViewModel(VerifyPhoneView verifyPhoneView) {
        super(verifyPhoneView);
    }

    @Override
    public boolean isActive() {
        // Only a cleared reference counts as inactive; unlike the fragment view models, there is
        // no destroyed check.
        return view.get() != null;
    }

    public void requestVerifyCode(final String phone, String type) {
        // No loading indicator is toggled here, so any progress display is left to the view.
        BusinessRepository.provide().sendVerifyCode(phone, type, null, new Contract.GetDataCommonCallBack() {
            @Override
            public void onDataNotAvailable(int i, String s) {
                if (isActive()) {
                    view.get().showError(i, s);
                }
            }

            @Override
            public void onSuccess(BaseDataV2 baseDataV2) {
                if (isActive()) {
                    // The raw response goes to the view, unlike checkCode, whose success call
                    // carries no data.
                    view.get().onVerifyCodeSent(baseDataV2);
                }
            }
        });

    }

    public void checkCode(String code, String type) {
        BusinessRepository.provide().checkVerifyCode(code, type, null, new Contract.GetDataCommonCallBack() {
            @Override
            public void onDataNotAvailable(int i, String s) {
                if (isActive()) {
                    view.get().showError(i, s);
                }
            }

            @Override
            public void onSuccess(BaseDataV2 baseDataV2) {
                if (isActive()) {
                    view.get().onVerifyCodeChecked();
                }
            }
        });
    }
}
