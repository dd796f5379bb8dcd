/*
 * Account-and-password login panel for a login dialog. initView runs once from the two dialog
 * constructors and does five things in order: move accounts from old storage, look up the widgets,
 * reverse mList, fill in the last login, and attach listeners. When TwConnectSDK.isEltator() is
 * false, the saved logins come from the server's "getuuid" call instead. mList is shared by the
 * prefill, the server callback, the drop-down popup and its adapter, which picks or deletes
 * entries in place. The login button posts the typed credentials to "login". On success it stores
 * the session globally, saves the checkbox choices and hands control to TwLoginControl.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.dialog.TwForgetPsdDialog;
import com.eltator.gamesdk.dialog.TwLoginDialog_tencent;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.GetUuidBean;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.logreport.LogReportUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TwLoginByAccountView_tencent extends FrameLayout implements View.OnClickListener {

	private Activity mActivity;
	private View mView;
	private TwLoginDialog_tencent mLoginDialog;
	private LoginHistoryAdapter mAdapter;

	private Button mLogin;
	private EditText mET_Account;
	private EditText mET_PassWord;
	private CheckBox eltator_cb_remember_psd;
	private CheckBox eltator_cb_auto_login;

	private ImageView mIV_DeleteAccount;
	private ImageView mIV_AccountMore;
	private ImageView mIV_DeletePassWord;

	private LinearLayout mLayout;
	private TextView eltator_login_regaccount;
	private TextView eltator_login_forget_password;

	/**
	 * Created lazily by clickLoginMore. closePopWindow sets it back to null, so the next click
	 * builds a new popup around the reused mListView.
	 */
	private PopupWindow pop;

	/**
	 * Used only by the old-storage account move in getOldVersionAccount.
	 */
	private List<LoginInfo> mLoginInfoList;

	private ListView mListView;
	/**
	 * Saved logins shown in the drop-down. The adapter reads it on every refresh, and the row
	 * click and delete handlers change it in place.
	 */
	private List<LoginInfo> mList;
	private GetUuidBean getUuidBean;

	/**
	 * Inflates the layout without attaching it to this view and does not call initView, so no
	 * widget fields are looked up or wired here.
	 */
	public TwLoginByAccountView_tencent(Activity mActivity, AttributeSet attrs) {
		super(mActivity, attrs);
		this.mActivity = mActivity;
		this.mView = View.inflate(mActivity,
				TwUtils.addRInfo("layout", "eltator_login_account_tencent"), null);
	}

	public TwLoginByAccountView_tencent(Activity mActivity, TwLoginDialog_tencent twLoginDialog) {
		super(mActivity);

		this.mLoginDialog = twLoginDialog;
		this.mActivity = mActivity;
		// With this as root, the layout is attached as a child and View.inflate returns this view,
		// so mView is this.
		mView = View.inflate(
				mActivity,
				TwUtils.addRInfo("layout", "eltator_login_account_tencent"),
				this);

		initView();
	}
	public TwLoginByAccountView_tencent(Activity mActivity, TwLoginDialog_tencent twLoginDialog,List<LoginInfo> mList) {
		super(mActivity);

		this.mLoginDialog = twLoginDialog;
		this.mActivity = mActivity;
		mView = View.inflate(
				mActivity,
				TwUtils.addRInfo("layout", "eltator_login_account_tencent"),
				this);
		// Must be set before initView, which reverses this list and fills the fields from it.
		this.mList=mList;

		initView();
	}

	private void closePopWindow() {
		// pop is nulled only when it was showing; a popup that is already hidden is kept for
		// reuse.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			pop = null;
		}
	}

	/**
	 * 老版本账号密码直接加入SD，做数据迁移
	 */
	private void getOldVersionAccount() {
		// Starts empty on every call, so stale entries from an earlier run are never migrated.
		mLoginInfoList = new ArrayList<LoginInfo>();
		String LoginInfo = TwUtils.getStringKeyForValue(mActivity, "eltator_info");

		// 版本更新迁移数据 -- start
		if (!TextUtils.isEmpty(LoginInfo)) {
			mLoginInfoList = TwUtils.getLoginInfo(mActivity, LoginInfo);
			if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
				for (int i = 0; i < mLoginInfoList.size(); i++) {
					Log.i("eltator", mLoginInfoList.get(i).getU());
					// Each old entry is written through LoginInfoUtils with the flag true.
					LoginInfoUtils.addLoginInfoToSDCard(mActivity, mLoginInfoList.get(i).getU(), mLoginInfoList.get(i).getP(), true);
				}
			}
			// 删除老地方存储的数据
			TwUtils.setSharePreferences(mActivity, "eltator_info", null);
		}
		// 版本更新迁移数据 -- end
	}

	/**
	 * 查找控件
	 */
	private void initFindId() {

		mET_Account = (EditText) mView.findViewById(TwUtils.addRInfo("id",
				"eltator_account_login_account"));
		mET_PassWord = (EditText) mView.findViewById(TwUtils.addRInfo("id",
				"eltator_account_login_password"));
		eltator_cb_remember_psd = (CheckBox) mView.findViewById(TwUtils.addRInfo("id",
				"eltator_cb_remember_pad"));
		eltator_cb_auto_login = (CheckBox) mView.findViewById(TwUtils.addRInfo("id",
				"eltator_cb_auto_login"));
		// Restores the auto-login choice that onNext saves after a successful login; the default
		// is unchecked.
		eltator_cb_auto_login.setChecked((Boolean) SPUtils.get(mActivity,"isautologin",false));

		mLayout = (LinearLayout) mView.findViewById(TwUtils.addRInfo("id",
				"eltator_linearlayout_account"));

		mLogin = (Button) mView.findViewById(TwUtils.addRInfo("id", "eltator_btn_login_account"));
		mIV_DeleteAccount = (ImageView) mView.findViewById(TwUtils.addRInfo("id",
				"eltator_login_del_account"));
		mIV_DeletePassWord = (ImageView) mView.findViewById(TwUtils.addRInfo("id",
				"eltator_login_del_password"));
		mIV_AccountMore = (ImageView) mView.findViewById(TwUtils.addRInfo("id", "eltator_account_login_more"));
		eltator_login_forget_password =  (TextView) mView.findViewById(TwUtils.addRInfo("id", "eltator_login_forget_password"));
		eltator_login_regaccount = (TextView) mView.findViewById(TwUtils.addRInfo("id", "eltator_login_regaccount"));
	}

	/**
	 * 监听
	 */
	private void initListern() {
		// 按钮点击监听
		mLogin.setOnClickListener(this);
		mIV_DeleteAccount.setOnClickListener(this);
		mIV_DeletePassWord.setOnClickListener(this);
		mIV_AccountMore.setOnClickListener(this);
		eltator_login_regaccount.setOnClickListener(this);
		eltator_login_forget_password.setOnClickListener(this);

		// 账号框焦点监听
		mET_Account.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean isFocused) {
				// 获取账号框文本
				String account_num = mET_Account.getText().toString();
				// Any focus change on either field closes the account drop-down.
				closePopWindow();
				// The delete icon is recomputed only here on focus change, not while typing. It
				// shows for a focused, non-empty field and hides on blur.
				if (isFocused) {
					// 获取到焦点
					if (account_num != null && !account_num.equals("")) {
						// 账号框内容不为空，显示删除按钮
						mIV_DeleteAccount.setVisibility(View.VISIBLE);
					}
				} else {
					mIV_DeleteAccount.setVisibility(View.GONE);
				}
			}
		});

		mET_PassWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean isFocused) {
				String pad_num = mET_PassWord.getText().toString();
				closePopWindow();
				if (isFocused) {
					// 获取到焦点
					if (pad_num != null && !pad_num.equals("")) {
						mIV_DeletePassWord.setVisibility(View.VISIBLE);
					}
				} else {
					mIV_DeletePassWord.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initServerAccount() {

		// Asynchronous request. Its callback replaces mList with the server's list instead of the
		// constructor's.
		TwHttpUtils.getInstance().postBASE_URL()
				.addDo("getuuid")
				.build()
				.execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
					@Override
					protected void onNext(GetUuidBean data) {
						getUuidBean = data;
						// 用户名，密码倒序
						Collections.reverse(getUuidBean.getData());
						// 获取最近一次登录的用户名和密码
						LoginInfo lastLoginInfo = LoginInfoUtils.getLastLoginInfo(TWSDK.getInstance().getApplication(),getUuidBean.getData());

						// mList now points to the server list, which any existing adapter reads on
						// its next refresh.
						mList = data.getData();
						if (mList != null && mList.size() != 0) {
							// When this runs after initView's own prefill, these values replace
							// the ones set there.
							mET_Account.setText(lastLoginInfo.getU());
							mET_PassWord.setText(lastLoginInfo.getP());
						}
					}
				});
	}

	/**
	 * 初始化试图
	 */
	private void initView() {
		// 转移以前版本的存储数据
		getOldVersionAccount();

		// 初始化控件
		initFindId();
		if (mList != null) {
			// Reverses the caller's list object itself, so the dialog that passed it also sees the
			// new order.
			Collections.reverse(mList);
		}

		// isTanwan时从本地账号列表取最近登录的账号，否则向服务器获取
		if(TwConnectSDK.isEltator()){
			LoginInfo lastLoginInfo = LoginInfoUtils.getLastLoginInfo(mActivity, mList);
			if (mList != null && mList.size() != 0) {
				mET_Account.setText(lastLoginInfo.getU());
				mET_PassWord.setText(lastLoginInfo.getP());
			}
		}else{
			initServerAccount();
		}


		// 点击事件和焦点监听
		initListern();

		// 获取最近一次登录的用户名和密码
		LoginInfo lastLoginInfo = LoginInfoUtils.getLastLoginInfo(mActivity, mList);

		if (mList != null && mList.size() != 0) {
			mET_Account.setText(lastLoginInfo.getU());
			mET_PassWord.setText(lastLoginInfo.getP());
		}
	}

	// 展开更多的点击事件
	protected void clickLoginMore() {

		// With no saved logins, the "more" icon does nothing.
		if (mList != null && mList.size() >= 1) {
			if (pop == null) {
				if (mAdapter == null) {
					mAdapter = new LoginHistoryAdapter();
					mListView = new ListView(mActivity);
					mListView.setFooterDividersEnabled(true);
					mListView.setHeaderDividersEnabled(true);
					// Empty header and footer views, with their dividers enabled, draw a divider
					// above the first row and below the last.
					mListView.addHeaderView(new View(mActivity));
					mListView.addFooterView(new View(mActivity));
					mListView.setDivider(mActivity.getResources().getDrawable(
							TwUtils.addRInfo("drawable", "eltator_divider")));
					mListView.setAdapter(mAdapter);
				}

				// The popup matches the account row's width and is 3.5 times its height; a 40px
				// row gives a 140px list.
				pop = new PopupWindow(mListView, mLayout.getWidth(), (int) (mLayout.getHeight() * 3.5));
				pop.setOutsideTouchable(true);

				// A transparent background is set so that, with outside touch enabled, tapping
				// outside the focusable popup dismisses it.
				ColorDrawable dw = new ColorDrawable(0);
				pop.setFocusable(true);
				pop.setBackgroundDrawable(dw);
				pop.showAsDropDown(mLayout);

			} else {
				// Once built, the icon toggles the existing popup open or closed.
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					pop.showAsDropDown(mLayout);
				}
			}
		}
	}

	// android的多账户数据展示
	class LoginHistoryAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		/**
		 * Rows are built straight from the enclosing view's mList, so list changes show after
		 * notifyDataSetChanged.
		 */
		public LoginHistoryAdapter() {
			mInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			// When the last entry has been deleted, a visible popup is dismissed here; 0 is
			// returned either way.
			if (mList.size() == 0) {// 说明存储的账号密码都被删除了，退出
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
					return 0;

				}
			}
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Captured as finals so each row's click handlers act on the account shown when the
			// row was bound.
			final String name = mList.get(position).getU();
			final String password = mList.get(position).getP();
			mList.get(position).isS();

			Holder holder = null;

			// 数据展示
			if (convertView == null) {
				convertView = mInflater
						.inflate(TwUtils
								.addRInfo("layout", "eltator_login_history_popup"), null);
				holder = new Holder();
				holder.view = (TextView) convertView.findViewById(TwUtils
						.addRInfo("id", "eltator_history_account"));
				holder.image = (ImageView) convertView.findViewById(TwUtils
						.addRInfo("id", "eltator_account_is_select"));
				holder.iv_del_account = (ImageView) convertView.findViewById(TwUtils
						.addRInfo("id", "eltator_iv_del_account"));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (holder != null) {
				// The row and each of its child views take the list position as their view id.
				convertView.setId(position);
				holder.setId(position);
				Log.i("eltator", "name : " + name);
				holder.view.setText(mList.get(position).getU());
				// The check mark marks the entry whose name equals the account text exactly,
				// untrimmed.
				if (name.equals(mET_Account.getText().toString())) {
					holder.image.setVisibility(View.VISIBLE);
				} else {
					holder.image.setVisibility(View.GONE);
				}

				holder.view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Picking an entry closes the popup and fills both fields with that
						// entry's credentials.
						pop.dismiss();
						mET_Account.setText(name);
						mET_PassWord.setText(password);

						if(TwConnectSDK.isEltator()){
							// 将账号和密码存入SD卡
							LoginInfoUtils.delAccountFormSDCard(name);
							LoginInfoUtils.addLoginInfoToSDCard(getContext(), name,
									password, true);
							if (mList != null) {
								// Updates the password of the first entry whose name matches.
								for (int j = 0; j < mList.size(); j++) {
									if (mList.get(j).getU().equals(name)) {
										mList.get(j).setP(password);
										break;
									}
								}
							}
						}

						// Redraw so the check mark moves to the newly chosen account.
						mAdapter.notifyDataSetChanged();
					}
				});

				// 仅在isTanwan时显示删除按钮
				if(!TwConnectSDK.isEltator()){
					holder.iv_del_account.setVisibility(View.GONE);
				}else{
					holder.iv_del_account.setVisibility(View.VISIBLE);
				}

				holder.iv_del_account.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// 删除本地保存的账号信息
						if(TwConnectSDK.isEltator()){
							// Removes only the first entry with this name from storage and from
							// mList.
							LoginInfoUtils.delAccountFormSDCard(name);
							if (mList != null) {
								for (int j = 0; j < mList.size(); j++) {
									if (mList.get(j).getU().equals(name)) {
										mList.remove(j);
										break;
									}
								}
							}
						}

						// 如果移除的就是当前账号，清空账号和密码输入框
						if (name.equals(mET_Account.getText().toString().trim())) {
							mET_Account.setText("");
							mET_PassWord.setText("");
						}
						// The refresh calls getCount, which closes the popup when the list has
						// become empty.
						notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}

		class Holder {
			TextView view;
			ImageView image;
			ImageView iv_del_account;

			/**
			 * Gives the text, check mark and delete icon the same id as their row.
			 */
			void setId(int id) {
				this.view.setId(id);
				this.image.setId(id);
				this.iv_del_account.setId(id);
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v == mLogin) {

			// The loading dialog is cancelled in onError; onNext does not cancel it here.
			TwLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);

            final String uname = mET_Account.getText().toString();
            final String psd = mET_PassWord.getText().toString();
            // Example: a 32-character password is sent as type "2", an 8-character one as "1".
            // Empty fields are sent unchanged.
            int type = psd.length() == 32 ? 2 : 1;      // 32位的密码按类型2提交，否则为1

            TwHttpUtils.getInstance().postBASE_URL()
                    .addDo("login")
                    .addParams("uname", uname)
                    .addParams("pwd", psd)
                    .addParams("type", type+"")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onError(int code, String error) {
                            TwLoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(getContext(), error);
                        }

                        @Override
                        public void onErrorData(int code, String message, String data, String status) {
                            // Keeps the base handling, then reports the failure to LogReportUtils
                            // with 1 as the first argument.
                            super.onErrorData(code, message, data, status);
                            LogReportUtils.getDefault().onLoginErrorReport(1, code, message, data, status);
                        }

                        @Override
                        protected void onNext(LoginReturn data) {
                            // 全局静态存储
                            TwBaseInfo.gSessionObj = data;
                            // 记住自动登录
                            SPUtils.put(mActivity, "isautologin", eltator_cb_auto_login.isChecked());
                            // 记住密码
                            SPUtils.put(mActivity, "savepsd", eltator_cb_remember_psd.isChecked());

                            // Passes the typed credentials, the remember-password choice, "1" and
                            // the response's cancel-reset fields on to TwLoginControl.
                            TwLoginControl.getInstance().startFloatViewService(mActivity, uname, psd, eltator_cb_remember_psd.isChecked(), "1", data.getCancel_reset_login(), data.getCancel_reset_msg());
                        }
                    });
		} else if (v == mIV_DeleteAccount) { // 清除帐号
			// Clearing the account also clears its password, so the two fields never pair
			// mismatched data.
			mET_Account.setText("");
			mET_PassWord.setText("");
			mIV_DeleteAccount.setVisibility(View.GONE);
		} else if (v == mIV_AccountMore) { // 下拉选择列表

			clickLoginMore();

		} else if (v == mIV_DeletePassWord) {// 清空删除密码
			mET_PassWord.setText("");
			mIV_DeletePassWord.setVisibility(View.GONE);
		} else if (v == eltator_login_forget_password) {// 忘记密码

			TwForgetPsdDialog psdDialog = new TwForgetPsdDialog();
			// Shown through the activity's fragment manager under the tag "twForgetPsdDialog".
			psdDialog.show(mActivity.getFragmentManager(), "twForgetPsdDialog");

		} else if (v == eltator_login_regaccount) {// 转到注册

			// mLoginDialog is set only by the two dialog constructors.
			mLoginDialog.showRegisterQuickView();
		}
	}

}
