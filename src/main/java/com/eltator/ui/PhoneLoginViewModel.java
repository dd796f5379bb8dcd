/*
 * Ties a PhoneLoginView to the shared view-model base; it counts as active only while view.get()
 * still returns that view.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.internal.user.view.login.PhoneLoginView;

public class PhoneLoginViewModel extends AbsViewModel<PhoneLoginView> {
    public PhoneLoginViewModel(PhoneLoginView view) {
        super(view);
    }

    @Override
    public boolean isActive() {
        return view.get() != null;
    }
}
