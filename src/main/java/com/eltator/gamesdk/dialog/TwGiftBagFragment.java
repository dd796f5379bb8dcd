/*
 * Shows the player's gift packs in a list loaded from the server, with a claim button on each row
 * and a detail dialog when a row is tapped. Claiming sends a request for the pack's code. On
 * success it reloads the list without a progress dialog, posts the claimed GiftDatas on the
 * default EventBus and shows the code in TwGetGiftCodeDialog. The root view is inflated once and
 * kept in mConvertView. Every onCreateView still runs initView, which builds a new adapter and
 * fetches the list again.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.adapter.CommonAdapter;
import com.eltator.gamesdk.adapter.ViewHolder;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.GiftCodeJBean;
import com.eltator.gamesdk.net.model.GiftDatas;
import com.eltator.gamesdk.net.model.GiftFragmentJBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.logreport.LogReportUtils;
import de.greenrobot.event.EventBus;

public class TwGiftBagFragment extends Fragment {

    private ListView eltator_lv_gift_bag;

    /**
     * Rebuilt by each initView call. initData's response handler fills whichever adapter is
     * current.
     */
    private CommonAdapter<GiftDatas> commonAdapter;

    /**
     * Kept across onCreateView calls, so the layout is inflated at most once per fragment
     * instance.
     */
    private View mConvertView;

    private Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as a Context, and initData casts it back to Activity for the
        // progress dialog, so this fragment must be attached to an Activity.
        this.mContext = activity;
    }

       @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root means the inflated view is not attached to the container here; the framework
        // adds the returned view itself.
        if (mConvertView == null)
            mConvertView = inflater.inflate(TwUtils.addRInfo("layout", "eltator_fragment_gift_bag"), null);
        // A reused view may still sit in the previous container. Adding a child that already has a
        // parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null)
            parent.removeView(mConvertView);
        initView();
        return mConvertView;
    }

    /**
     * Asks the server for the code of one pack, identified by its hd value, and sends the session
     * username, user id, token and device parameters with it. A progress dialog is shown while the
     * request runs.
     */
    private void getGiftCode(final GiftDatas giftDatas) {

        TwHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("get_gamecode")
                .addParams("username", TwBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, getActivity())
                .addParams("phpsessid", TWSDK.getInstance().getUser().getToken())
                .addParams("from", "u8")
                .addParams("hd", giftDatas.getHd())
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", TwBaseInfo.gSessionObj.getUid())
                .build().execute(new Callback<GiftCodeJBean>(GiftCodeJBean.class) {

            @Override
            protected void onError(int code, String message) {
                ToastUtils.toastShow(getActivity(), message);
            }

            @Override
            protected void onNext(GiftCodeJBean bean) {
                // The list is reloaded silently, so the claimed row picks up its new state and
                // count from the server before the code dialog appears.
                initData(false);
                Log.i("giftDatas", bean.getCode());
                // The same GiftDatas instance that was claimed is posted, so subscribers receive
                // the pack as it was when the button was pressed.
                EventBus.getDefault().post(giftDatas);
                new TwGetGiftCodeDialog(bean.getCode()).show(getFragmentManager(), "twGetGiftCodeDialog");
            }
        });
    }

    /**
     * isShowDia controls the progress dialog: true on the first load from initView, false for the
     * refresh after a claim. The token falls back to an empty string when there is no user or the
     * token is empty.
     */
    private void initData(boolean isShowDia) {
        TwHttpUtils.getInstance().postDATAS_URL().addDo("gamecode").addParams("uname", TwBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(isShowDia, (Activity) mContext)
                .addParams("phpsessid", TWSDK.getInstance().getUser() == null ? ""
                        : TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken()) ? "" : TWSDK.getInstance().getUser().getToken())
                .addParams("from", "u8")
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", TwBaseInfo.gSessionObj.getUid())
                .build().execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {

            @Override
            protected void onError(int code, String message) {
                // This error toast uses the global TwBaseInfo.gContext, while getGiftCode's uses
                // the fragment's activity.
                Toast.makeText(TwBaseInfo.gContext, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onNext(GiftFragmentJBean bean) {
                // Replaces the adapter's whole data set with the server's list.
                commonAdapter.setDatas(bean.getData());
            }
        });
    }

    private void initView() {

        // Resource ids are resolved by name at run time through TwUtils.addRInfo rather than
        // through generated R fields.
        eltator_lv_gift_bag = mConvertView.findViewById(TwUtils.addRInfo("id", "eltator_lv_gift_bag"));
        if (eltator_lv_gift_bag != null) {
            eltator_lv_gift_bag.setVerticalFadingEdgeEnabled(false);
            eltator_lv_gift_bag.setHorizontalFadingEdgeEnabled(false);
        }
        // Binds one row: name, content, remaining count, deadline and icon URL. It also sets the
        // claim button's label and whether it can be pressed.
        commonAdapter = new CommonAdapter<GiftDatas>(mContext, TwUtils.addRInfo("layout", "eltator_item_gift_bag")) {
            @Override
            public void convert(ViewHolder holder, final GiftDatas item, int position, View convertView) {
                holder.setText(TwUtils.addRInfo("id", "eltator_tv_gift_name"), item.getName());
                holder.setText(TwUtils.addRInfo("id", "eltator_main_text_content"), item.getContent());
                holder.setText(TwUtils.addRInfo("id", "eltator_tv_gift_surplus"), "剩余量:" + item.getNum());
                holder.setText(TwUtils.addRInfo("id", "eltator_tv_gift_deadline"), "截止日期:" + item.getE_date());
                holder.setImageUrl(TwUtils.addRInfo("id", "eltator_gift_gameicon"), item.getImg());
                // The checks run in order, so a pack that was already claimed shows the claimed
                // label even when its count is "0". Only the exact string "0" counts as none left.
                // Any other value leaves the button enabled with the claim label.
                if (item.getHad() == 1) {
                    holder.setText(TwUtils.addRInfo("id", "eltator_btn_getgift"), "已领取");
                    holder.setEnable(TwUtils.addRInfo("id", "eltator_btn_getgift"), false);
                } else if (item.getNum().equals("0")) {
                    holder.setText(TwUtils.addRInfo("id", "eltator_btn_getgift"), "已领完");
                    holder.setEnable(TwUtils.addRInfo("id", "eltator_btn_getgift"), false);

                } else {
                    holder.setText(TwUtils.addRInfo("id", "eltator_btn_getgift"), "领取");
                    holder.setEnable(TwUtils.addRInfo("id", "eltator_btn_getgift"), true);
                }
                // The listener is replaced on every bind, so a recycled row always claims the item
                // it currently shows.
                holder.setOnClickListener(TwUtils.addRInfo("id", "eltator_btn_getgift"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //礼包点击领取
                        LogReportUtils.getDefault().onIntervalReport("430");
                        getGiftCode(item);
                    }
                });
            }
        };
        eltator_lv_gift_bag.setAdapter(commonAdapter);
        // Tapping a row outside the button opens the detail dialog for the item at that position.
        eltator_lv_gift_bag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //查看礼包详情
                LogReportUtils.getDefault().onIntervalReport("420");
                GiftDatas item = (GiftDatas) parent.getAdapter().getItem(position);
                TwGiftContentDialog twGiftContentDialog = new TwGiftContentDialog(item);
                twGiftContentDialog.show(getFragmentManager(), "twGiftContentDialog");

            }
        });
        // The first load runs after the adapter is attached, so the response always has an adapter
        // to fill.
        initData(true);
    }

}
