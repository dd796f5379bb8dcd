/*
 * Asks the access repository to filter accounts matching the given string, then passes the
 * resulting user list to the LoginDialog. The dialog gets null instead when the request fails,
 * returns a nonzero error code or has no data. Both callbacks check isActive first, so a dialog
 * that is released or destroyed is never touched.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.AccountFilterBean;

public class AccountFilterViewModel extends AbsViewModel<LoginDialog> {

    public AccountFilterViewModel(LoginDialog view) {
        super(view);
    }

    public void filterAccounts(String account){
        AccessRepository.provide().filterAccountList(account, new Contract.OnAccountFilterCallback() {

            @Override
            public void onFilterSuccess(AccountFilterBean bean) {
                if(isActive()){
                    // Success needs a zero error code plus non-null data and user list; anything
                    // else clears the dialog's list with null.
                    if (bean.getErrorCode() == 0 && bean.getData() != null && bean.getData().getUserList() != null) {
                        view.get().loadLoginInfos(bean.getData().getUserList());
                    } else {
                        view.get().loadLoginInfos(null);
                    }
                }
            }

            @Override
            public void onDataNotAvailable(int errorCode, String msg) {
                if(isActive()){
                    view.get().loadLoginInfos(null);
                }
            }
        });
    }

    @Override
    public boolean isActive() {
        // view is a reference whose get() can return null, so both the reference and the dialog's
        // destroyed state are checked.
        return view != null && view.get() != null && !view.get().isDestroyed();
    }
}
