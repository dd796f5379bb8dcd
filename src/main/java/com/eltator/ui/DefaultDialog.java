/*
 * Confirm-or-cancel message dialog kept as one shared instance. Callers chain setters for title,
 * content, listeners and the hidden cancel button, then show it. Those values sit in fields of the
 * shared instance and reach the views only in initView, so setters must run before the view is
 * built. A value set for one prompt stays for the next until it is replaced. Both buttons fall
 * back to dismissing, and the title bar colour depends on the channel.
 */
package com.eltator.ui;

import android.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 公共的提示对话框
 */

public class DefaultDialog extends BaseDialogFragment {
	private TextView tv_title;

	private TextView tv_content;

	private TextView tv_ok;

	private TextView tv_cancel;

	private View.OnClickListener cancelListener;

	private View.OnClickListener confirmListener;

	private String content;

	private String title;

	private boolean hideCancelButton = false;

	private View.OnClickListener titleClickListener;

	/**
	 * Shared by every caller of getInstance, so each prompt reuses this fragment and its stored
	 * settings.
	 */
	private static DefaultDialog instance;

	/**
	 * Created lazily under the class lock; the second null check stops two threads that both saw
	 * null from each creating an instance.
	 */
	public static DefaultDialog getInstance() {
		if (instance == null) {
			synchronized (DefaultDialog.class) {
				if (instance == null) {
					instance = new DefaultDialog();
				}
			}
		}
		return instance;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// A show call while the shared dialog is already visible is ignored instead of adding the
		// fragment again.
		if (!isVisible()) {
			super.show(manager, tag);
		}
	}

	@Override
	public void initView(View v) {

		tv_title = (TextView) v.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_title"));

		// An empty or null title leaves whatever text the layout provides.
		if (!TextUtils.isEmpty(title)) tv_title.setText(title);
		if (titleClickListener != null) {
			tv_title.setOnClickListener(titleClickListener);
		}
		tv_content = (TextView) v.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_content"));
		tv_content.setText(content);

		tv_ok = (TextView) v.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_lift"));
		tv_ok.setText("确定");
		// A supplied listener replaces the default dismiss handler, so it must close the dialog
		// itself if closing is wanted; the cancel button below follows the same rule.
		if (confirmListener != null) {
			tv_ok.setOnClickListener(confirmListener);
		}
		else {
			tv_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		tv_cancel = (TextView) v.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_right"));
		tv_cancel.setText("取消");

		if (cancelListener != null) {
			tv_cancel.setOnClickListener(cancelListener);
		}
		else {
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		// GONE rather than INVISIBLE, so the button takes no space in the layout.
		if (hideCancelButton) {
			tv_cancel.setVisibility(View.GONE);
		}
		// The metadata value is read as an int and turned into a string for comparison; the blue
		// title background applies unless the channel is 1 or 68 or isEltator returns true.
		String channelId = TWHttpUtils.getIntFromMateData(getActivity(), "ELTATOR_CHANNELID") + "";
		if (!"1".equals(channelId) && !"68".equals(channelId) && !ChannelControlManager.isEltator()) {
			if (tv_title != null) {
				tv_title.setBackgroundColor(0xff3389ec);
			}

		}
	}

	@Override
	public String getLayoutId() {
		return "eltator_dialog_showdefault";
	}

	public DefaultDialog setContent(String content) {
		this.content = content;
		return this;
	}

	public DefaultDialog enableCancel(boolean enable) {
		// Passed straight to setCancelable instead of being stored, so it acts on the shared
		// instance at once and persists for later shows.
		super.setCancelable(enable);
		return this;

	}

	public DefaultDialog setTitleClickListener(View.OnClickListener titleClickListener) {
		this.titleClickListener = titleClickListener;
		return this;
	}

	public DefaultDialog setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
		return this;
	}

	public DefaultDialog setConfirmListener(View.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
		return this;
	}

	public DefaultDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public DefaultDialog setHideCancelButton(boolean hideCancelButton) {
		this.hideCancelButton = hideCancelButton;
		return this;
	}

}
