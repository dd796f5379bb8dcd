/*
 * Provides the delete-account fragment's view model, which only reports whether that fragment is
 * still held and not destroyed.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;

public class ViewReadyViewModel extends AbsViewModel<DeleteAccountFragment> {

    public ViewReadyViewModel(DeleteAccountFragment view) {
        super(view);
    }

    @Override
    public boolean isActive() {
        return view.get() != null && !view.get().isDestroyed();
    }
}
