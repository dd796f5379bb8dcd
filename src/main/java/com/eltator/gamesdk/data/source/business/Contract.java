/*
 * Declares the callback types through which business data requests report their results. Each
 * nested interface extends DataSourceCallback and adds one method that receives the loaded result:
 * a raw JSON string, the shared BaseDataV2 envelope, or a bean specific to the request. A caller
 * passes an implementation into a request, and the loaded data reaches it through that method.
 */
package com.eltator.gamesdk.data.source.business;

import com.eltator.gamesdk.data.source.DataSourceCallback;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AnnouncementListBean;
import com.eltator.gamesdk.net.model.BackupDomainUrlBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.BoxSymbolBean;
import com.eltator.gamesdk.net.model.CheckBindPhoneBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.PayRecordBean;
import com.eltator.gamesdk.net.model.PersonalCenterConfig;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;
import com.eltator.gamesdk.net.model.VersionUpdateBean;
import com.eltator.gamesdk.net.model.VipInfoBean;
import com.eltator.gamesdk.net.model.VipRightsBean;

/**
 * This final class only groups the interfaces, so callers write names such as
 * Contract.GetInitCallBack. The payment package also declares a class named Contract, so code that
 * uses both must qualify one of them by package.
 */
public final class Contract {

    /**
     * The body comes back as an unparsed String, so the implementer does any parsing.
     */
    public interface GetDataJsonCallBack extends DataSourceCallback {

        void onSuccess(String data);
    }

    /**
     * This onSuccess overloads the ones in GetDataJsonCallBack and CloudBoxSymbolBack by parameter
     * type. One class may implement several of these interfaces, but a call that passes a bare
     * null literal would then be ambiguous.
     */
    public interface GetDataCommonCallBack extends DataSourceCallback {

        void onSuccess(BaseDataV2 baseData);
    }

    public interface GetDomainDataCallBack extends DataSourceCallback {

        void onLoadDomainDataSuccess(BackupDomainUrlBean domainBean);
    }


    public interface GetInitBeforeDataCallBack extends DataSourceCallback {
        void onInitBeforeDataLoad(InitBeforeBean bean);
    }

    /**
     * Simulator reporting and the install callback below both receive only the generic BaseDataV2
     * envelope, not a dedicated bean.
     */
    public interface GetSimulatorCallBack extends DataSourceCallback {
        void onReportSuccess(BaseDataV2 baseData);
    }


    public interface GetInstallCallBack extends DataSourceCallback {
        void onInstallSuccess(BaseDataV2 baseData);
    }


    public interface GetUpdateDataCallBack extends DataSourceCallback {
        /**
         * 更新回调
         */
        void onUpdateDataSuccess(VersionUpdateBean data);
    }


    public interface GetInitCallBack extends DataSourceCallback {
        /**
         * 初始化回调
         * @param bean 实体类
         */
        void onInitSuccess(InitBean bean);
    }

    /**
     * The announcement, personal-centre, VIP, bind-phone and login-switch callbacks that follow
     * each take one dedicated bean, with one success method per request type.
     */
    public interface GetRechargeRecordCallBack extends DataSourceCallback{
        void onRechargeRecordLoad(PayRecordBean payRecordList);
    }

    public interface GetAnnouncementListCallback extends DataSourceCallback{
        void onAnnouncementListLoad(AnnouncementListBean payRecordList);
    }
    public interface GetAnnouncementDialogCallback extends DataSourceCallback{
        void onAnnouncementDialogSuccess(AnnouncementBean dataBean);
    }
    public interface GetPersonalCenterConfigCallback extends DataSourceCallback{
        void onPersonalCenterConfigSuccess(PersonalCenterConfig dataBean);
    }

    public interface GetVipInfoCallBack extends DataSourceCallback
    {
        void onVipInfoSuccess(VipInfoBean vipInfoBean);
    }

    public interface GetVipRightsCallBack extends DataSourceCallback
    {
        void onVipRights(VipRightsBean vipRightsBean);
    }

    public interface GetBindPhoneCallBack extends DataSourceCallback
    {
        void onBindPhoneData(CheckBindPhoneBean checkBindPhoneBean);
    }

    public interface GetLoginSwitchCallBack extends DataSourceCallback{
        void onLoginSwitch(SwitchPlatformBean switchPlatformBean);
    }

    /**
     * Unlike the typed callbacks above, this one reuses the generic name onSuccess, with a
     * BoxSymbolBean as its parameter.
     */
    public interface CloudBoxSymbolBack extends DataSourceCallback
    {
        void onSuccess(BoxSymbolBean boxSymbolBean);
    }
}
