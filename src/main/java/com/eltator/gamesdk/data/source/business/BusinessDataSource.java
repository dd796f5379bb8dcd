/*
 * Declares the business operations the SDK can request: startup and configuration loads, phone
 * binding and verification codes, member and recharge queries, announcements, and reports such as
 * install, role, simulator and symbol upload. Every method returns void and hands its outcome to a
 * callback type nested in Contract, so results reach callers only through that callback.
 */
package com.eltator.gamesdk.data.source.business;

import com.eltator.game.sdk.TWUserExtraData;

import java.util.HashMap;

public interface BusinessDataSource {
    void checkRequestBindPhone(String token, String sign, Contract.GetBindPhoneCallBack callBack);

    void loadIPV6(Contract.GetDataJsonCallBack callBack);

    void loadIPV4(Contract.GetDataJsonCallBack callBack);

    void loadInitBeforeData(Contract.GetInitBeforeDataCallBack callBack);

    void loadDomainData(Contract.GetDomainDataCallBack callBack);

    /**
     * The extra parameter map is sent along with the token and code, so callers can add fields
     * without changing this signature.
     */
    void checkVerifyCode(String token, String code, HashMap<String, String> parameter, Contract.GetDataCommonCallBack callBack);

    void loadLoginSwitch(String appId, String resourceId, Contract.GetLoginSwitchCallBack callBack);

    void loadInitData(Contract.GetInitCallBack callBack);

    void loadUpdateData(Contract.GetUpdateDataCallBack callBack);

    void loadPersonalCenterConfig(Contract.GetPersonalCenterConfigCallback callBack);

    void loadVipInfo(Contract.GetVipInfoCallBack callBack);

    void loadVipRights(Contract.GetVipRightsCallBack callBack);

    /**
     * All five filters are Strings in a fixed order, so a caller that swaps two of them still
     * compiles.
     */
    void loadRechargeRecord(String cpOrderId, String appId, String orderId, String timeStart, String timeEnd, Contract.GetRechargeRecordCallBack callBack);

    /**
     * The type string tells which verification flow the code is sent for, and the map carries any
     * further fields.
     */
    void sendVerifyCode(String phone, String type, HashMap<String, String> parameter, Contract.GetDataCommonCallBack callBack);

    void loadAnnouncement(int platformType, int pageSize, Contract.GetAnnouncementListCallback callback);

    void loadAnnouncementDialog(String num, String idfaOrImeiOrOaid, Contract.GetAnnouncementDialogCallback callback);

    void loadAnnouncementDialogAfterLogin(String idfaOrAndroidId, String idfaOrImeiOrOaid, Contract.GetAnnouncementDialogCallback callback);

    void reportInstall(Contract.GetInstallCallBack callBack);

    void roleReport(String userID, String userName, TWUserExtraData extra, Contract.GetDataCommonCallBack callBack);

    void reportSimulator(Contract.GetSimulatorCallBack callBack);

    void uploadCloudBoxSymbol(String symbol, Contract.CloudBoxSymbolBack callBack);
}
