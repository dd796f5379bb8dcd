/*
 * Backs the account screen: fetches VIP data through the business repository and reloads the login
 * session through the access repository, then reports results or errors to the fragment. The
 * fragment comes from view.get(), so each asynchronous callback first checks isActive() and drops
 * replies that arrive after the fragment is gone or destroyed.
 */
package com.eltator.ui;

import android.app.Activity;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.VipInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;

public class VipInfoViewModel extends AbsViewModel<AccountFragment> {


    public VipInfoViewModel(AccountFragment view) {
        super(view);
    }

    @Override
    public boolean isActive() {
        // False when the fragment reference is empty or the fragment is destroyed; both loaders
        // rely on this before any UI call.
        return view.get() != null && !view.get().isDestroyed();
    }


    public void loadVipInfo2() {
        // The spinner is turned on here, and each reply turns it off before showing data or the
        // error.
        view.get().setLoadingIndicator(true);
        BusinessRepository.provide().loadVipInfo(new Contract.GetVipInfoCallBack() {
            @Override
            public void onVipInfoSuccess(VipInfoBean vipInfoBean) {
                if (!isActive()) return;
                view.get().setLoadingIndicator(false);
                view.get().setVipInfo(vipInfoBean);
            }

            @Override
            public void onDataNotAvailable(int errorCode, String errorMsg) {
                if (!isActive()) return;
                view.get().setLoadingIndicator(false);
                view.get().showError(errorCode, errorMsg);
            }
        });
    }

    public void refreshLoginInfo(Activity activity, String username, AccountFragment.SuccessCallback callback) {
        LoadingDialogHelper.showLoading(activity);
        AccessRepository.provide().loadLoginInfoData(username, new com.eltator.gamesdk.data.source.access.Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean infoBean) {
                if (!isActive()) return;
                LoadingDialogHelper.dismissLoading();
                // The session object is updated before the caller is notified, so the callback can
                // read the new login info; a null callback is skipped.
                TwBaseInfo.gSessionObj.setInfoBean(activity, infoBean);
                if (null != callback) callback.onSuccess();
            }

            @Override
            public void onLoginFail(int code, String msg, String url, String params) {
                if (!isActive()) return;
                LoadingDialogHelper.dismissLoading();
                // The toast text includes the failure code and message from the repository.
                ToastUtils.toastShow(activity, "更新信息失败（错误码：" + code + "   " + msg + "） ");
            }
        });
    }
}
