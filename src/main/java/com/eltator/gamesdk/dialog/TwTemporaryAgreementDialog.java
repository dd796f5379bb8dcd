/*
 * Shows agreement text with clickable keywords that open their links in TwCommonWebActivity, sized
 * relative to the screen, with two buttons that close the dialog and report which was pressed. The
 * caller must pass data through setData before the view is created, because initView reads it once
 * and returns early without binding any views when it is null. Which text is shown depends on
 * whether the saved "agreement" preference is empty. The second version hides the left button and
 * relabels the right one.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Arrays;

/**
 * 临时 协议弹窗
 */
public class TwTemporaryAgreementDialog extends BaseDialogFragment implements View.OnClickListener {

	private TextView mTextViewContent, mTextViewLeft, mTextViewRight;
	private OnButtonClickListener mOnButtonClickListener;
	/**
	 * Derived in initView from dataDTO, which only setData assigns.
	 */
	private InitBeforeBean.DataDTO.UserOnceDetailDTO userOnceDetailDTO;
	private InitBeforeBean.DataDTO dataDTO;

	/**
	 * 为关键字（首次出现处）设置点击打开对应链接
	 */
	private SpannableString getSpannableString(String text, String[] keyWord, String[] url) {
		// For each keyword i, only the first occurrence found by indexOf gets a span that opens
		// url[i], and keywords not present are skipped. For example, in "read A and A" the keyword
		// "A" links only the range [5,6). Any exception makes the method return null instead of a
		// partial result.
		try {
			SpannableString spannableString = new SpannableString(text);
			for (int i = 0; i < keyWord.length; i++) {
				int startIndex = text.indexOf(keyWord[i]);
				if (startIndex < 0) continue;
				int endIndex = startIndex + keyWord[i].length();
				// 关键字段 点击事件
				int finalI = i;
				spannableString.setSpan(new ClickableSpan() {
					@Override
					public void onClick(@NonNull View widget) {
						// finalI is copied so the anonymous span can capture it, and the URL is
						// looked up only when the span is tapped.
						getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", url[finalI]));
					}
				}, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			}
			return spannableString;
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 为关键字的每次出现设置点击打开对应链接
	 */
	private SpannableString getSpannableStringForAll(String text, String[] keyWord, String[] url) {
		// Links every occurrence by splitting on the keyword, which split treats as a regular
		// expression, then adding piece length plus keyword length to find each match's end. For
		// "xAyAz" with keyword "A", the pieces are [x,y,z], so start becomes 2 and then 4, giving
		// spans [1,2) and [3,4).
		try {
			SpannableString spannableString = new SpannableString(text);
			for (int i = 0; i < keyWord.length; i++) {
				String[] list =text.split(keyWord[i]);
				LogUtil.e(Arrays.toString(list));
				if (list.length<=1)continue;
				int start = 0;// 当前关键字出现处的结束下标
				for (int i1 = 0; i1 < list.length-1; i1++) {
					start+=list[i1].length() +keyWord[i].length();
					// 关键字段 点击事件
					int finalI = i;
					spannableString.setSpan(new ClickableSpan() {
						@Override
						public void onClick(@NonNull View widget) {
							getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", url[finalI]));
						}
					}, start-keyWord[i].length(), start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

			}
			return spannableString;
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String getLayoutId() {
		return "eltator_dialog_temporary_agreement";
	}

	@Override
	public void initView(View view) {
		// With no data or no detail object, the method logs and returns before finding any views,
		// so no text is set and no listeners are attached.
		userOnceDetailDTO = dataDTO == null ? null : dataDTO.getUserOnceDetail();
		if (userOnceDetailDTO == null) {
			LogUtil.e("协议数据为 null");
			return;
		}
		mTextViewContent = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_content"));
		mTextViewLeft = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_lift"));
		mTextViewRight = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_right"));

		mTextViewLeft.setOnClickListener(this);
		mTextViewRight.setOnClickListener(this);

		String text;
		// An empty or missing "agreement" preference selects the first text with both buttons. Any
		// stored value selects the second text, hides the left button and relabels the right one.
		// Nothing in this class writes that preference.
		if (TextUtils.isEmpty((String) SPUtils.get(TwConnectSDK.getInstance().getActivity(), "agreement", ""))){
			//默认 1协议
			text = userOnceDetailDTO.getGameText();
		}else {
			//协议更新后的第二版协议弹窗
			text = userOnceDetailDTO.getGameText2();
			mTextViewLeft.setVisibility(View.GONE);
			mTextViewRight.setText("我知道了");
		}
		// The keywords and URLs are paired by index: 0 is the service agreement and 1 is the
		// secret entry.
		String[] keyWord = {userOnceDetailDTO.getGameService().getKeyWord(),userOnceDetailDTO.getGameSecret().getKeyWord()};
		String[] url = {userOnceDetailDTO.getGameService().getUrl(),userOnceDetailDTO.getGameSecret().getUrl()};

		if (TextUtils.isEmpty(text)) {
			mTextViewContent.setText("");
		}else {
			mTextViewContent.setText(getSpannableString(text, keyWord,url));
		}
		// Without LinkMovementMethod the ClickableSpans would not receive taps.
		mTextViewContent.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View v) {
		if (v == mTextViewLeft) {
			// Both buttons dismiss before notifying the listener, and the listener is optional.
			dismiss();
			if (mOnButtonClickListener != null) {
				mOnButtonClickListener.onLeftButtonClick();
			}
		} else if (v == mTextViewRight) {
			dismiss();
			if (mOnButtonClickListener != null) {
				mOnButtonClickListener.onRightButtonClick();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (getDialog() != null && getDialog().getWindow() != null) {
			// The size is based on the shorter screen side in both orientations. A 2340x1080
			// landscape display gives 864x896, the same as 1080x2340 in portrait.
			if (dm.widthPixels > dm.heightPixels) {
				getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.80), (int) (dm.heightPixels * 0.83));
			} else {
				getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.80), (int) (dm.widthPixels * 0.83));
			}
		}
	}

	/**
	 * This must be called before the dialog is shown, because initView reads the data only once.
	 */
	public void setData(InitBeforeBean.DataDTO data){
		this.dataDTO = data;
	}

	public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
		mOnButtonClickListener = onButtonClickListener;
	}


	/**
	 * The left and right methods map to the two text buttons. Each is called after dismiss.
	 */
	public interface OnButtonClickListener {
		void onLeftButtonClick();

		void onRightButtonClick();
	}

}
