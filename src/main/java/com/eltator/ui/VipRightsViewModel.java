/*
 * Loads VIP rights for VipMemberFragment and shows either the rights or an error.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.VipRightsBean;

public class VipRightsViewModel extends AbsViewModel<VipMemberFragment> {


    public VipRightsViewModel(VipMemberFragment vipMemberFragment) {
        super(vipMemberFragment);
    }

    @Override
    public boolean isActive() {
        // Treats a cleared or destroyed fragment as inactive, so late replies are dropped.
        return view.get() != null && !view.get().isDestroyed();
    }

    public void loadVipRights2() {
        // Assumes the fragment is present when called; either callback turns the indicator off
        // only while the fragment is still active.
        view.get().setLoadingIndicator(true);
        BusinessRepository.provide().loadVipRights(new Contract.GetVipRightsCallBack() {
            @Override
            public void onDataNotAvailable(int i, String s) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().showError(i, s);
                }
            }

            @Override
            public void onVipRights(VipRightsBean vipRightsBean) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    // The bean is passed to the fragment as received.
                    view.get().setRights(vipRightsBean);
                }
            }
        });
    }
}
