/*
 * Binds ReplaceBindPhoneFragment with no requests; isActive always returns false, so nothing gated
 * on it reaches the view.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;

public class PlaceholderViewModel extends AbsViewModel<ReplaceBindPhoneFragment> {

    public PlaceholderViewModel(ReplaceBindPhoneFragment replaceBindPhoneView) {
        super(replaceBindPhoneView);
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
