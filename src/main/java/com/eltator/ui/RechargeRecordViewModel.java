/*
 * Loads recharge records for RechargeRecordFragment and shows either the records or an error.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.PayRecordBean;

public class RechargeRecordViewModel extends AbsViewModel<RechargeRecordFragment> {

    public RechargeRecordViewModel(RechargeRecordFragment rechargeRecordFragment) {
        super(rechargeRecordFragment);
    }

    @Override
    public boolean isActive() {
        return view.get() != null && !view.get().isDestroyed();
    }

    /**
     * All five filters go to the repository unchanged. The loading indicator turns on here and off
     * in whichever callback runs, but only while the fragment is neither cleared nor destroyed.
     */
    public void loadRecords(String type, String accessToken, String fields, String year, String month) {
        view.get().setLoadingIndicator(true);
        BusinessRepository.provide().loadRechargeRecord(type, accessToken, fields, year, month, new Contract.GetRechargeRecordCallBack() {
            @Override
            public void onDataNotAvailable(int i, String s) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().showError(i, s);
                }
            }

            @Override
            public void onRechargeRecordLoad(PayRecordBean o) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    // The record bean goes to the fragment as received, with no checks here.
                    view.get().showRecords(o);
                }
            }
        });
    }
}
