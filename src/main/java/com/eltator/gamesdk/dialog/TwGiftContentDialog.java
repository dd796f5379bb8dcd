/*
 * Shows the details of one gift record in a dialog. The constructor stores the gift in the
 * fragment's arguments, and initView reads it back, finds each view by an id from
 * TwUtils.addRInfo, and fills the icon and text fields. It also recolours the title bar for some
 * channels. Tapping the close icon dismisses the dialog.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.defineview.TwRoundCornerImageView;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.image.ImageLoader;
import com.eltator.gamesdk.net.model.GiftDatas;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * The no-argument constructor below lets the framework re-create the fragment, and the gift
 * survives because it is kept in the arguments bundle rather than only in a field.
 */
@SuppressLint("ValidFragment")
public class TwGiftContentDialog extends BaseDialogFragment implements View.OnClickListener {

    private TwRoundCornerImageView eltator_gift_gameicon_detail;

    private TextView eltator_tv_gift_name_detail;

    private TextView eltator_tv_gift_surplus_detail;

    private TextView eltator_tv_gift_deadline_detail;

    private TextView eltator_btn_lookforgamecode;

    private TextView eltator_tv_gift_content_detail;

    private TextView eltator_tv_gift_getgift_detail;

    private static final String GIFT_KEY = "gift";
    private GiftDatas giftDatas;

    private ImageView eltator_iv_close_dia;

    private TextView eltator_tv_top_title;

    /**
     * The gift is stored in the arguments bundle, which is restored when the fragment is
     * re-created, so it must be Serializable.
     */
    public TwGiftContentDialog(GiftDatas giftDatas) {
        Bundle args = new Bundle();
        args.putSerializable(GIFT_KEY, giftDatas);
        setArguments(args);
    }
    /**
     * initView expects arguments that hold a gift, so this constructor only works when the
     * framework restores saved arguments.
     */
    public TwGiftContentDialog() {
    }
    @Override
    public String getLayoutId() {
        return "eltator_dialog_gift_content";
    }

    @Override
    public void initView(View view) {
        // The gift must be read before any of the fills below, since each one uses it.
        giftDatas = (GiftDatas) getArguments().getSerializable(GIFT_KEY);
        eltator_gift_gameicon_detail = view.findViewById(TwUtils.addRInfo("id", "eltator_gift_gameicon_detail"));
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(giftDatas.getImg(), eltator_gift_gameicon_detail, true);
        eltator_tv_gift_name_detail = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_gift_name_detail"));
        // Prefixing with "" turns non-string values into text, and turns a null field into the
        // literal text "null".
        eltator_tv_gift_name_detail.setText("" + giftDatas.getName());
        eltator_tv_gift_surplus_detail = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_gift_surplus_detail"));
        eltator_tv_gift_surplus_detail.setText("" + giftDatas.getNum());
        eltator_tv_gift_deadline_detail = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_gift_deadline_detail"));
        eltator_tv_gift_deadline_detail.setText("" + giftDatas.getE_date());
        eltator_btn_lookforgamecode = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_lookforgamecode"));
        eltator_tv_gift_content_detail = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_gift_content_detail"));
        eltator_tv_gift_content_detail.setText("" + giftDatas.getContent());
        eltator_tv_gift_getgift_detail = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_gift_getgift_detail"));
        eltator_tv_gift_getgift_detail.setText("" + giftDatas.getUsage());

        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);

        eltator_tv_top_title = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        // The empty branch keeps the layout's own title background for channel "1", channel "68",
        // or when isEltator is true. Every other channel gets a flat colour.
        if (TwBaseInfo.gChannelId.equals("1")
                || TwBaseInfo.gChannelId.equals("68")
                || ChannelControlManager.isEltator()) {
        } else {
            // The drawable is cleared first so that only the opaque colour 0xFF3389EC (alpha FF)
            // shows.
            eltator_tv_top_title.setBackground(null);
            eltator_tv_top_title.setBackgroundColor(0xFF3389EC);
        }

    }

    @Override
    public void onClick(View view) {

        // Only the close icon registers this listener, so an identity check is enough.
        if (view == eltator_iv_close_dia) {
            dismiss();
        }
    }
}
