/*
 * Shows the user's VIP level, growth progress and a grid of VIP rights. The VipInfoBean comes from
 * the fragment arguments under VIP_INFO_KEY and is rebound on every onCreateView, while the rights
 * list is requested from VipRightsViewModel and delivered back through setRights or showError.
 * Tapping a grid item toggles one shared explain popup, and tapping the rule text opens a
 * WebPageFragment with the rule URL in this fragment's container.
 */
package com.eltator.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.net.model.VipInfoBean;
import com.eltator.gamesdk.net.model.VipRightsBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.ArrayList;

public class VipMemberFragment extends AbsFragmentController<VipRightsViewModel> implements View.OnClickListener {
    public static final String VIP_INFO_KEY = "VipInfoBean";
    private ImageView backButton;
    private TextView vipLevelText;
    private TextView progressText;
    private TextView ruleText;
    private ProgressBar progressBar;
    private GridView rightsGrid;
    private VipInfoBean vipInfo;
    private PopupWindow explainPopup;
    private VipRightsAdapter rightsAdapter;
    private View rootView;

    @Override
    public VipRightsViewModel provide() {
        return new VipRightsViewModel(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached, so inflation, view lookup and listeners happen once; later calls,
        // such as returning from the back stack, reuse it but still rebind the info and reload the
        // rights.
        if (rootView == null) {
            rootView = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_vip_member"), container, false);
            backButton = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
            vipLevelText = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_vip"));
            progressText = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_progress"));
            ruleText = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_vip_rule"));
            progressBar = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_pb_vip"));
            rightsGrid = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_grid_view_vip_rights"));
            backButton.setOnClickListener(this);
            ruleText.setOnClickListener(this);

            initRightsGrid();
        }

        bindVipInfo();
        viewModel.loadVipRights2();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            getFragmentManager().popBackStack();
        } else if (v == ruleText) {
            // A null vipInfo or null data makes the rule tap do nothing, and an empty URL only
            // shows a toast.
            if (vipInfo != null && vipInfo.getData() != null) {
                String url = vipInfo.getData().getVipDesc();
                if (!TextUtils.isEmpty(url)) {
                    // The page replaces this fragment in its parent's container id and is added to
                    // the back stack, so back returns here; commitAllowingStateLoss lets it commit
                    // even after state was saved.
                    ViewGroup parentContainer = (ViewGroup) getView().getParent();
                    AbsFragmentController fragment = new WebPageFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", "VIP规则");
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(parentContainer.getId(), fragment).addToBackStack("ChildPageWebViewFragment").commitAllowingStateLoss();
                } else {
                    ToastUtils.toastShow(getActivity(), "VIP权益链接没配置");
                }
            }
        }
    }

    private void initRightsGrid() {
        rightsAdapter = new VipRightsAdapter(getActivity(), new ArrayList<VipRightsBean.Data>());
        rightsGrid.setAdapter(rightsAdapter);
        rightsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.e("position = " + position);
                // A tap while the popup is showing only closes it, so the next tap opens the
                // tapped item's explanation.
                if (explainPopup != null && explainPopup.isShowing()) {
                    explainPopup.dismiss();
                } else {
                    // The grid position is used as an index into the adapter's list, which
                    // setRights fills.
                    VipRightsBean.Data data = (VipRightsBean.Data) rightsAdapter.getData().get(position);
                    showRightsExplain(view, position, data.getDesc());
                }
            }
        });

    }

    private void bindVipInfo() {
        // getArguments must not be null; a missing bean leaves the labels and progress as they
        // were.
        vipInfo = (VipInfoBean) getArguments().getSerializable(VIP_INFO_KEY);
        if (vipInfo != null && vipInfo.getData() != null) {
            vipLevelText.setText("当前等级" + vipInfo.getData().getVipName());
            // bar is scaled by 100 and truncated, so 0.375 gives a progress of 37.
            progressBar.setProgress((int) (vipInfo.getData().getBar() * 100));
            progressText.setText("还差" + vipInfo.getData().getVipUpNeed() + "成长值可升级到" + vipInfo.getData().getVipNextLevel());
        }
    }

    public void showRightsExplain(View anchorView, int position, String text) {
        // The popup is built once and reused; its first width is the grid width divided by 1.6, so
        // an 800px grid gives 500px.
        if (explainPopup == null) {
            View popLayout = LayoutInflater.from(getActivity()).inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_layout_vip_rights_explain"), null);
            explainPopup = new PopupWindow((int) (rightsGrid.getWidth() / 1.6), ViewGroup.LayoutParams.WRAP_CONTENT);
            explainPopup.setContentView(popLayout);
            explainPopup.setTouchable(true);
            explainPopup.setFocusable(true);
            explainPopup.setOutsideTouchable(true);
            explainPopup.setClippingEnabled(true);
            explainPopup.setBackgroundDrawable(new ColorDrawable());
        }
        TextView explainText = explainPopup.getContentView().findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_explain"));
        explainText.setText(text);
        explainText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Texts over 50 characters get a wider popup: the 800px grid gives 666px instead of 500px.
        if (text.length() > 50) {
            explainPopup.setWidth((int) (rightsGrid.getWidth() / 1.2));
        } else {
            explainPopup.setWidth((int) (rightsGrid.getWidth() / 1.6));
        }
        // Positions after 3, or any landscape screen, shift the popup up by 2.4 anchor heights, so
        // a 100px cell gives a -240 offset and the popup opens above the item rather than below
        // it.
        if (position > 3 || ScreenHelper.isLandscape(getActivity())) {
            explainPopup.showAsDropDown(anchorView, 0, (int) (-anchorView.getHeight() * 2.4));
        } else {
            explainPopup.showAsDropDown(anchorView, 0, 0);
        }
    }

    public void setRights(VipRightsBean vipRights) {
        // Null data keeps the list already in the adapter.
        if (vipRights.getData() != null) {
            rightsAdapter.setData(vipRights.getData());
        }
    }

    public void showError(int code, String msg) {
        // Toasts the error code and message together, for example code 500 with its message.
        ToastUtils.toastShow(getActivity(), "错误码：" + code + "  " + msg);
    }
}
