/*
 * Shows the gift codes the signed-in user already holds and opens one in a dialog when tapped.
 * onCreateView registers the fragment on the EventBus and inflates or reuses one cached view.
 * initView then sets up the list adapter and click handler and calls initData, which posts a
 * "gamecode" request, filters the reply and hands it to the adapter. Any GiftDatas event on the
 * bus repeats the request, and the first global layout seen while the fragment is visible sends
 * one interval report.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.adapter.CommonAdapter;
import com.eltator.gamesdk.adapter.ViewHolder;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.GiftDatas;
import com.eltator.gamesdk.net.model.GiftFragmentJBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.logreport.LogReportUtils;
import de.greenrobot.event.EventBus;

public class TwNumberCaseFrgment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {


    /**
     * Inflated once and kept across onCreateView calls, so a recreated view hierarchy reuses the
     * same view.
     */
    private View mConvertView;
    /**
     * Set in onAttach; initData casts it to Activity, so the fragment must be attached before
     * onCreateView runs.
     */
    private Context mContext;
    private ListView eltator_lv_number_case;
    protected CommonAdapter<GiftDatas> commonAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (mConvertView == null)
            mConvertView = inflater.inflate(TwUtils.addRInfo("layout", "eltator_fragment_number_case"), null);
        // The cached view may still sit in its old container, and a view with a parent cannot be
        // returned to a new one, so it is detached first.
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null)
            parent.removeView(mConvertView);
        initView();
        // Added on every onCreateView and removed only in onGlobalLayout, once a layout happens
        // while the fragment is visible.
        mConvertView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return mConvertView;
    }

    private void initView() {
        eltator_lv_number_case = (ListView) mConvertView.findViewById(TwUtils.addRInfo("id", "eltator_lv_number_case"));
        // Each row shows the name, end date, content and code of one GiftDatas entry.
        commonAdapter = new CommonAdapter<GiftDatas>(mContext, TwUtils.addRInfo("layout", "eltator_item_number_case")) {
            @Override
            public void convert(ViewHolder holder, GiftDatas giftDatas, int position, View position_view) {
                holder.setText(TwUtils.addRInfo("id", "eltator_tv_gift_name"), giftDatas.getName());
                holder.setText(TwUtils.addRInfo("id", "eltator_tv_end_time"), giftDatas.getE_date());
                holder.setText(TwUtils.addRInfo("id", "eltator_tv_gift_content"), giftDatas.getContent());
                holder.setText(TwUtils.addRInfo("id", "eltator_tv_gift_code"), giftDatas.getCode());
            }
        };
        eltator_lv_number_case.setAdapter(commonAdapter);
        eltator_lv_number_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter here is commonAdapter, so this is the filtered entry at the tapped
                // row.
                GiftDatas giftDatas = (GiftDatas) adapterView.getAdapter().getItem(position);
                TwGetGiftCodeDialog twGetGiftCodeDialog = new TwGetGiftCodeDialog(giftDatas.getCode());
                twGetGiftCodeDialog.show(getFragmentManager(), "twGetGiftCodeDialog");
            }
        });
        initData();
    }

    private void initData() {
        // Uses the session's uname and uid and the user's token, so a login must have filled them
        // before this runs; the reply arrives through the Callback below.
        TwHttpUtils.getInstance().postDATAS_URL().addDo("gamecode")
                .addParams("uname", TwBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(false, (Activity) mContext)
                .addParams("phpsessid", TWSDK.getInstance().getUser().getToken())
                .addParams("from", "u8")
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", TwBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        // A toast needs a live activity, so the error is dropped silently when it
                        // is gone or finishing.
                        if (getActivity() == null || getActivity().isFinishing()) {
                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void onNext(GiftFragmentJBean data) {
                        // keep only the codes the user already owns
                        for (int i = data.getData().size() - 1; i >= 0; i--) {
                            // The loop walks backward so removing index i does not shift entries
                            // still to be checked; with had values [1,0,0], index 2 and then index
                            // 1 are removed, leaving one entry.
                            if (data.getData().get(i).getHad() != 1) {
                                data.getData().remove(i);
                            }
                        }
                        commonAdapter.setDatas(data.getData());
                    }
                });
    }

    /**
     * EventBus calls this on the main thread for each posted GiftDatas; the payload is ignored and
     * the whole list is reloaded.
     */
    public void onEventMainThread(GiftDatas giftDatas) {
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView, which checks isRegistered so repeated view
        // creation registers only once.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @RequiresApi(api = 16)
    public void onGlobalLayout() {
        // Layouts that happen while the fragment is hidden keep the listener in place, so report
        // "450" is sent on the first layout that happens while the fragment is visible.
        if (isVisible()) {
            LogReportUtils.getDefault().onIntervalReport("450");
            if (mConvertView != null) {
                mConvertView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
