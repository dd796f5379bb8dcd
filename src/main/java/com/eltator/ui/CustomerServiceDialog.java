/*
 * Shows a customer service dialog with a QR image and a button that copies a public account name.
 * initView resolves its views, reads cached init JSON from shared preferences and, when that JSON
 * carries a QR URL, loads the image and shows the follow tips. onStart sets the window width, and
 * onClick either copies the account name that initView stored or closes the dialog.
 */
package com.eltator.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

public class CustomerServiceDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView tvCustomerText;
    private ImageView ivBack;
    private ImageView ivQrCode;
    private Button btnCopyWx;
    private String onlineKf;
    private String gzhQrUrl;
    private String gzhAccount;
    private String followTips;
    @Override
    public void initView(View view) {
        // Each view id is resolved at runtime from its resource name through TwUtils.addRInfo.
        tvCustomerText= (TextView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_customer_text"));
         ivBack = (ImageView)view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_back_customer"));
          ivQrCode = (ImageView)  view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_qr_customer"));
           btnCopyWx = (Button)  view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_btn_copy_wx"));
        ivBack.setOnClickListener(this);
        btnCopyWx.setOnClickListener(this);
        // The empty default means no cached init data, in which case the customer fields stay
        // null.
        String logindata = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(logindata)) {
            InitBean bean = JsonUtils.fromJson(logindata, InitBean.class);
            // A null parse result or a missing data block leaves all four fields null.
            if (bean != null&&bean.getData()!=null) {
                onlineKf = bean.getData().getCustomer().getOnkf();
                gzhQrUrl = bean.getData().getCustomer().getGzh_url();
                gzhAccount = bean.getData().getCustomer().getGzh();
                followTips = bean.getData().getCustomer().getFollow_tips();
            }
        }
       // Without a QR URL neither the image nor the follow tips are set, so the layout's own
       // content remains.
       if (!TextUtils.isEmpty(gzhQrUrl)){

           Glide.with(getActivity()).load(gzhQrUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivQrCode);

           tvCustomerText.setText(followTips);
       }


    }
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The size is only applied once both the dialog and its window exist.
        if (null == getDialog() || null == getDialog().getWindow()) {
            return;
        }

        //窗口的宽度

        int width = (int)getActivity().getResources().getDimension(TwUtils.addRInfo(getActivity(),"dimen","tw_dp_300"));

        // Width is the tw_dp_300 dimension in pixels, truncated to an int; height wraps the
        // content.
        getDialog().getWindow().setLayout( width,ViewGroup.LayoutParams.WRAP_CONTENT);
    }
 
    @Override
    public String getLayoutId() {
        return "layout_dialog_xgame_gzh_server";
    }
    @Override
    public void onClick(View v) {
        if(v == btnCopyWx){
            ClipboardManager cm = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the account name read in initView under the clip label app_gzh, then confirms
            // with a toast.
            cm.setPrimaryClip(ClipData.newPlainText("app_gzh",gzhAccount));
ToastUtils.toastShow(getActivity(),"已复制公众号到粘贴板中");
        }else if(v == ivBack){
            dismiss();
        }
     
    }
}
