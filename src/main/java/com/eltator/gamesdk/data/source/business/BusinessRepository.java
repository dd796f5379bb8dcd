/*
 * Passes each BusinessDataSource call, unchanged and with the same callback, to a BusinessService
 * created in the constructor, so this class adds no logic of its own. Callers usually get an
 * instance through provide(), which asks a Singleton holder whose of() factory builds the
 * repository. Any change to how requests are made belongs in the service, and any new operation
 * must be added to the interface, here and in the service.
 */
package com.eltator.gamesdk.data.source.business;

import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.internal.Singleton;

import java.util.HashMap;

public class BusinessRepository implements BusinessDataSource {
    /**
     * Anonymous holder whose of() factory is the only place inside this class that calls the
     * constructor; provide() reaches it through create().
     */
    private static final Singleton<BusinessRepository> singleton = new Singleton<BusinessRepository>() {
        @Override
        public BusinessRepository of() {
            return new BusinessRepository();
        }
    };


    /**
     * Final and set once in the constructor, so every forwarding method below calls the same
     * service object for the life of this repository.
     */
    private final BusinessDataSource mDataSource;

    /**
     * Whether repeated calls return one shared instance depends on Singleton.create(), which this
     * class only calls.
     */
    public static BusinessRepository provide() {
        return singleton.create();
    }


    /**
     * Building the service here means each new repository owns its own BusinessService, with no
     * way to pass in a different data source.
     */
    public BusinessRepository() {
        mDataSource = new BusinessService();
    }

    @Override
    public void checkRequestBindPhone(String token, String sign, Contract.GetBindPhoneCallBack callBack) {
        mDataSource.checkRequestBindPhone(token, sign, callBack);
    }

    @Override
    public void loadIPV6(Contract.GetDataJsonCallBack callBack) {
        mDataSource.loadIPV6(callBack);
    }

    @Override
    public void loadIPV4(Contract.GetDataJsonCallBack callBack) {
        mDataSource.loadIPV4(callBack);
    }

    @Override
    public void loadInitBeforeData(Contract.GetInitBeforeDataCallBack callBack) {
        mDataSource.loadInitBeforeData(callBack);
    }

    @Override
    public void loadDomainData(Contract.GetDomainDataCallBack callBack) {
        mDataSource.loadDomainData(callBack);
    }

    @Override
    public void checkVerifyCode(String token, String code, HashMap<String, String> parameter, Contract.GetDataCommonCallBack callBack) {
        mDataSource.checkVerifyCode(token, code, parameter, callBack);
    }

    @Override
    public void loadLoginSwitch(String appId, String resourceId, Contract.GetLoginSwitchCallBack callBack) {
        mDataSource.loadLoginSwitch(appId, resourceId, callBack);
    }

    @Override
    public void loadInitData(Contract.GetInitCallBack callBack) {
        mDataSource.loadInitData(callBack);
    }

    @Override
    public void loadUpdateData(Contract.GetUpdateDataCallBack callBack) {
        mDataSource.loadUpdateData(callBack);
    }

    @Override
    public void loadPersonalCenterConfig(Contract.GetPersonalCenterConfigCallback callBack) {
        mDataSource.loadPersonalCenterConfig(callBack);
    }

    @Override
    public void loadVipInfo(Contract.GetVipInfoCallBack callBack) {
        mDataSource.loadVipInfo(callBack);
    }

    @Override
    public void loadVipRights(Contract.GetVipRightsCallBack callBack) {
        mDataSource.loadVipRights(callBack);
    }

    @Override
    public void loadRechargeRecord(String cpOrderId, String appId, String orderId, String timeStart, String timeEnd, Contract.GetRechargeRecordCallBack callBack) {
        mDataSource.loadRechargeRecord(cpOrderId, appId, orderId, timeStart, timeEnd, callBack);
    }

    @Override
    public void sendVerifyCode(String phone, String type, HashMap<String, String> parameter, Contract.GetDataCommonCallBack callBack) {
        mDataSource.sendVerifyCode(phone, type, parameter, callBack);
    }

    @Override
    public void loadAnnouncement(int platformType, int pageSize, Contract.GetAnnouncementListCallback callback) {
        mDataSource.loadAnnouncement(platformType, pageSize, callback);
    }

    @Override
    public void loadAnnouncementDialog(String idfaOrImeiOrOaid, String pkgName, Contract.GetAnnouncementDialogCallback callback) {
        mDataSource.loadAnnouncementDialog(idfaOrImeiOrOaid, pkgName, callback);
    }

    @Override
    public void loadAnnouncementDialogAfterLogin(String idfaOrAndroidId, String idfaOrImeiOrOaid, Contract.GetAnnouncementDialogCallback callback) {
        mDataSource.loadAnnouncementDialogAfterLogin(idfaOrAndroidId, idfaOrImeiOrOaid, callback);
    }

    @Override
    public void reportInstall(Contract.GetInstallCallBack callBack) {
        mDataSource.reportInstall(callBack);
    }

    @Override
    public void roleReport(String userID, String userName, TWUserExtraData extra, Contract.GetDataCommonCallBack callBack) {
        mDataSource.roleReport(userID, userName, extra, callBack);
    }

    @Override
    public void reportSimulator(Contract.GetSimulatorCallBack callBack) {
        mDataSource.reportSimulator(callBack);
    }

    @Override
    public void uploadCloudBoxSymbol(String symbol, Contract.CloudBoxSymbolBack callBack) {
        mDataSource.uploadCloudBoxSymbol(symbol, callBack);
    }
}
