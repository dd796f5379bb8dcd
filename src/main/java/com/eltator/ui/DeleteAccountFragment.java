/*
 * Shows the first page of account deletion. onCreateView fills the title and body from the cached
 * InitBeforeBean logout detail and decides whether the bottom button bar appears. Back and cancel
 * pop the fragment back stack. OK replaces this page with DeleteAccountRealNameFragment in the
 * same container, passing commitText as the success tips. That transaction is added to the back
 * stack, so back returns here.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

public class DeleteAccountFragment extends AbsFragmentController<ViewReadyViewModel> implements View.OnClickListener {

    private ImageView backButton;
    private TextView contentTitleText;
    private TextView contentText;
    private RelativeLayout bottomLayout;
    private Button cancelButton;
    private Button okButton;
    /**
     * Set in onCreateView and kept until OK is tapped. It stays null when the cache or its logout
     * detail is absent, and the next page then receives a null tips string.
     */
    private String commitText;

    public DeleteAccountFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(TwUtils.addRInfo(getActivity(),"layout","eltator_fragment_delete_account"), container, false);
        backButton = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_iv_back"));
        contentTitleText = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_tv_content_title"));
        contentText = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_tv_content"));
        bottomLayout = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_rl_bottom"));
        cancelButton = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_btn_cancel"));
        okButton = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_btn_ok"));

        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // With no cached entry, the title and body keep the layout's text and the bottom bar keeps
        // its layout visibility.
        String dataStr = (String) SPUtils.get(getActivity(), "initbeforebean\u6570\u636e", "");
        if (!TextUtils.isEmpty(dataStr)) {
            InitBeforeBean initBean = (InitBeforeBean) JsonUtils.fromJson(dataStr, InitBeforeBean.class);
            if (initBean != null && initBean.getData() != null && initBean.getData().getLogoutDetail() != null) {
                contentTitleText.setText(initBean.getData().getLogoutDetail().getGameTitle());
                contentText.setText(initBean.getData().getLogoutDetail().getGameText());
                commitText = initBean.getData().getLogoutDetail().getCommitText();

                // Type 1 hides the bar holding cancel and OK, which leaves back as the only way
                // off the page; every other type shows the bar.
                if (initBean.getData().getLogoutDetail().getType() == 1) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        return v;
    }

    @Override
    public void onClick(View view) {
        if (view == backButton || view == cancelButton) {
            getFragmentManager().popBackStack();
        } else if (view == okButton) {
            // The parent of this fragment's view is the container it was added to, so its id
            // places the replacement in the same slot.
            ViewGroup rootView = (ViewGroup) getView().getParent();
            AbsFragmentController fragmentController = new DeleteAccountRealNameFragment() ;
            Bundle args = new Bundle() ;
            args.putString(DeleteAccountRealNameFragment.KEY_DELETE_SUCCESS_TIPS, commitText);
            fragmentController.setArguments(args);
            // commitAllowingStateLoss lets the transaction go through after the activity has saved
            // its state instead of throwing. The back stack entry is named after
            // DeleteAccountRealNameFragment.
            getFragmentManager().beginTransaction().replace(rootView.getId(),fragmentController).addToBackStack(DeleteAccountRealNameFragment.class.getSimpleName()).commitAllowingStateLoss() ;
        }
    }

    @Override
    public ViewReadyViewModel provide() {
        return new ViewReadyViewModel(this);
    }
}
