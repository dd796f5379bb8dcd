/*
 * Builds a customer-service screen with three optional contact rows: an online-service web page, a
 * phone dialer and a group-join deep link. onCreateView reads the cached init JSON stored under
 * "INITLOGINDATA" and fills onlineUrl, phoneNumber and qqGroupKey from its customer section. It
 * then makes each row visible only when its value is non-empty. onClick tells the rows apart by
 * reference and launches the matching intent with the stored value.
 */
package com.eltator.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class CustomerServiceFragment extends AbsFragmentController implements View.OnClickListener {

    public static final String TAG = "CustomerServiceFragment";
    private RelativeLayout onlineServiceLayout;
    private RelativeLayout phoneServiceLayout;
    private RelativeLayout qqGroupLayout;
    private String onlineUrl;
    private String phoneNumber;
    private String qqGroupKey;

    public CustomerServiceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onClick(View view) {
        // Rows are compared by identity, so this relies on the fields set in onCreateView being
        // the same view objects the click comes from.
        if (view == onlineServiceLayout) {
            Intent intent = new Intent(getActivity(), TwCommonWebActivity.class);
            intent.putExtra("url", onlineUrl);
            getActivity().startActivity(intent);
        } else if (view == phoneServiceLayout) {

            try {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call. If no dialer exists, startActivity throws and the catch below shows a
                // toast.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + phoneNumber));
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(dialIntent);

                // The resolve query runs after the dialer has been started. The "560" interval
                // report fires only when at least one activity can handle the dial intent.
                List<ResolveInfo> resolveInfo = getActivity().getPackageManager().queryIntentActivities(dialIntent, PackageManager.MATCH_ALL);
                if (resolveInfo != null && resolveInfo.size() > 0) {// 判断设备是否支持拨号功能
                    LogReportUtils.getDefault().onIntervalReport("560");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(getActivity(), "该设备暂不支持电话功能");
            }

        } else if (view == qqGroupLayout) {

            try {
                Intent intent = new Intent();
                // qqGroupKey is appended as-is to the end of the encoded query. If no installed
                // app handles this scheme, startActivity throws and a toast is shown instead.
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqGroupKey));
                getActivity().startActivity(intent);
            } catch (Exception e) {
                ToastUtils.toastShow(getActivity(), "未安装手Q或安装的版本不支持");
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(TwUtils.addRInfo(getActivity(),"layout","eltator_fragment_customer_service"),container,false);
        onlineServiceLayout = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_rl_online_service"));
        phoneServiceLayout = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_rl_phone_service"));
        qqGroupLayout = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_rl_qq_group"));

        onlineServiceLayout.setOnClickListener(this);
        phoneServiceLayout.setOnClickListener(this);
        qqGroupLayout.setOnClickListener(this);

        try {
            // An empty or absent cache leaves all three fields null, so no row is switched to
            // visible.
            String initLoginDataStr = (String) SPUtils.get(getActivity(),"INITLOGINDATA","");
            if (!TextUtils.isEmpty(initLoginDataStr)) {
                InitBean initBean = (InitBean) JsonUtils.fromJson(initLoginDataStr,InitBean.class);
                // If the customer section is missing, the getter chain throws. The catch below
                // logs it and no row is made visible.
                if (initBean != null && initBean.getData() != null) {
                    onlineUrl = initBean.getData().getCustomer().getOnkf();
                    phoneNumber = initBean.getData().getCustomer().getKft();
                    qqGroupKey = initBean.getData().getCustomer().getPyqn();
                }
            }

            // This is the only place rows are switched to VISIBLE. An empty value leaves the row
            // at whatever visibility the layout declares.
            if(!TextUtils.isEmpty(onlineUrl)){
                onlineServiceLayout.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(phoneNumber)){
                phoneServiceLayout.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(qqGroupKey)){
                qqGroupLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return v;
    }

    /**
     * Returns null; this fragment works without a view model.
     */
    @Override
    public AbsViewModel provide() {
        return null;
    }
}
