/*
 * Builds an account-and-password login form inside a FrameLayout. It pre-fills the form from saved
 * preferences or from a server account list, and it posts the entered credentials to the login
 * endpoint. The Activity constructor inflates the layout into this view and calls initView, which
 * wires the listeners and then requests the getuuid list. That result goes into mList, which the
 * drop-down adapter later reads. A successful login saves the checkbox states and credentials to
 * preferences, stores the session in TwBaseInfo and hands off to TwLoginControl.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.dialog.TwForgetPsdDialog;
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

import java.util.List;

public class TwLoginByAccountView_qudao extends FrameLayout implements View.OnClickListener {
    private Activity mActivity;
    private View mView;
    private EditText mET_Account;
    private EditText mET_PassWord;
    private CheckBox eltator_cb_remember_psd;
    private CheckBox eltator_cb_auto_login;
    private LinearLayout mLayout;

    private Button mLogin;
    private ImageView mIV_DeleteAccount;
    private ImageView mIV_DeletePassWord;
    private ImageView mIV_AccountMore;
    /**
     * Created lazily in clickLoginMore and set back to null by closePopWindow, so the next
     * drop-down click builds a fresh window sized from mLayout.
     */
    private PopupWindow pop;
    private ListView mListView;
    private LoginHistoryAdapter mAdapter;
    /**
     * Shared by initServerAccount, clickLoginMore and LoginHistoryAdapter. It is null until the
     * getuuid response arrives, and until then clickLoginMore returns without showing anything.
     */
    private List<LoginInfo> mList;
    private TextView eltator_login_forget_password;
    private GetUuidBean getUuidBean;

    public TwLoginByAccountView_qudao(Activity activity) {
        super(activity);

        mActivity = activity;

        mActivity = activity;
        // Passing this as the root attaches the inflated layout to this FrameLayout and returns
        // this view, so mView.findViewById searches the form's own children.
        mView = inflate(activity, TwUtils.addRInfo("layout", "eltator_login_account_qudao"), this);
        initView();
    }


    public TwLoginByAccountView_qudao(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        mActivity = activity;
        // A null root leaves the inflated layout detached from this FrameLayout.
        mView = inflate(activity, TwUtils.addRInfo("layout", "eltator_login_account_qudao"), null);
    }

    /**
     * Only a window that is currently showing is dismissed and nulled. A hidden window stays in
     * pop and is reused by clickLoginMore.
     */
    private void closePopWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    /**
     * Fetches the getuuid account list and pre-fills the form. A saved eltator_account preference
     * takes priority over the server list. The password is filled only when the savepsd preference
     * is true, and it defaults to true when it was never written. Example: with no saved account
     * and a two-entry list, the fields get the first entry's getU and getP values.
     */
    private void initServerAccount() {

        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("getuuid")
                .build()
                .execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
                    @Override
                    protected void onNext(GetUuidBean getUuidBean) {
                        TwLoginByAccountView_qudao.this.getUuidBean = getUuidBean;
                        // Replaces the shared list that the drop-down adapter reads, so the
                        // history rows reflect the latest response.
                        mList = getUuidBean.getData();


                        if (!TextUtils.isEmpty(TwUtils.getStringKeyForValue(mActivity, "eltator_account"))) {
                            mET_Account.setText(TwUtils.getStringKeyForValue(mActivity, "eltator_account"));
                            Log.e("eltator", "(boolean) SPUtils.get(mActivity, SPUtils.SAVEPSD, false) : " + (boolean) SPUtils.get(mActivity, "savepsd", true));
                            if ((boolean) SPUtils.get(mActivity, "savepsd", true)) {
                                mET_PassWord.setText(TwUtils.getStringKeyForValue(mActivity, "eltator_password"));
                            } else {
                                mET_PassWord.setText("");
                            }
                        } else {
                            // No saved account: fall back to the first account from the server
                            if (mList != null && (mList.size() > 0)) {

                                mET_Account.setText(mList.get(0).getU());
                                Log.e("eltator", "(boolean) SPUtils.get(mActivity, SPUtils.SAVEPSD, false) : " + (boolean) SPUtils.get(mActivity, "savepsd", true));
                                if ((boolean) SPUtils.get(mActivity, "savepsd", true)) {
                                    mET_PassWord.setText(mList.get(0).getP());
                                } else {
                                    mET_PassWord.setText("");
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Views are found by resource name through TwUtils.addRInfo, so these names must match ids in
     * the layout that the constructor inflated.
     */
    private void initView() {
        mET_Account = (EditText) mView.findViewById(TwUtils.addRInfo("id", "eltator_account_login_account"));
        mET_PassWord = (EditText) mView.findViewById(TwUtils.addRInfo("id", "eltator_account_login_password"));
        eltator_cb_remember_psd = (CheckBox) mView.findViewById(TwUtils.addRInfo("id", "eltator_cb_remember_pad"));
        eltator_cb_auto_login = (CheckBox) mView.findViewById(TwUtils.addRInfo("id", "eltator_cb_auto_login"));
        mLayout = (LinearLayout) mView.findViewById(TwUtils.addRInfo("id", "eltator_linearlayout_account"));

        mLogin = (Button) mView.findViewById(TwUtils.addRInfo("id", "eltator_btn_login_account"));
        mIV_DeleteAccount = (ImageView) mView.findViewById(TwUtils.addRInfo("id", "eltator_login_del_account"));
        mIV_DeletePassWord = (ImageView) mView.findViewById(TwUtils.addRInfo("id", "eltator_login_del_password"));
        mIV_AccountMore = (ImageView) mView.findViewById(TwUtils.addRInfo("id", "eltator_account_login_more"));
        eltator_login_forget_password = (TextView) mView.findViewById(TwUtils.addRInfo("id", "eltator_login_forget_password"));

        mLogin.setOnClickListener(this);
        mIV_DeleteAccount.setOnClickListener(this);
        mIV_DeletePassWord.setOnClickListener(this);
        mIV_AccountMore.setOnClickListener(this);
        eltator_login_forget_password.setOnClickListener(this);

        // Any focus change closes the history popup. The clear icon appears only when the field
        // gains focus while it already holds text, and it hides on focus loss. Because only focus
        // changes update the icon, typing after gaining focus does not show it.
        mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                String name = mET_Account.getText().toString();
                closePopWindow();
                if (arg1) {
                    if (name != null && !name.equals("")) {
                        mIV_DeleteAccount.setVisibility(View.VISIBLE);
                    }

                } else {
                    mIV_DeleteAccount.setVisibility(View.GONE);
                }
            }
        });

        // Same rule as the account field: the password clear icon reflects the text only at the
        // moment focus changes.
        mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String psd = mET_PassWord.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    if (psd != null && !psd.equals("")) {
                        mIV_DeletePassWord.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIV_DeletePassWord.setVisibility(View.GONE);
                }
            }
        });

        // Runs after every field is bound, so the response callback can write to the account and
        // password fields.
        initServerAccount();

    }


    /**
     * Toggles the history drop-down under mLayout and returns early on a null or empty list. The
     * ListView and adapter are built once and kept. The PopupWindow is rebuilt whenever pop is
     * null, using mLayout's width and 3.5 times its height. Example: a 600x80 px row gives a
     * 600x280 px window.
     */
    protected void clickLoginMore() {

        // 账号历史记录
        // 账号历史记录弹出框
        if (mList == null) {
            return;
        } else if (mList.size() < 1) {
            return;
        }
        if (pop == null) {
            // 列表选着帐号文本框
            if (mAdapter == null) {
                mAdapter = new LoginHistoryAdapter();
                // 初始化List View 设置形式
                mListView = new ListView(mActivity);
                if (mListView != null) {
                    mListView.setVerticalFadingEdgeEnabled(false);
                    mListView.setHorizontalFadingEdgeEnabled(false);

                }
                mListView.setFooterDividersEnabled(true);
                mListView.setHeaderDividersEnabled(true);
                // The empty header and footer views, with header and footer dividers enabled, put
                // a divider above the first row and below the last.
                mListView.addHeaderView(new View(mActivity));
                mListView.addFooterView(new View(mActivity));

               mListView.setDivider(mActivity.getResources().getDrawable(TwUtils.addRInfo("drawable","eltator_divider")));
                mListView.setAdapter(mAdapter);
            }

            pop = new PopupWindow(mListView, mLayout.getWidth(), (int) (mLayout.getHeight() * 3.5));


            // A non-null background together with outside touch lets a tap outside the window
            // dismiss it, and focusable lets the popup take touches first.
            pop.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            pop.setFocusable(true);
            pop.setBackgroundDrawable(dw);
            pop.showAsDropDown(mLayout);

        } else {
            // When the window already exists, a click flips it between shown and hidden without
            // rebuilding it.
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                pop.showAsDropDown(mLayout);
            }
        }
    }

    /**
     * Dispatches by comparing the clicked view's identity with each field. History rows do not
     * pass through here, because they carry their own listeners.
     */
    @Override
    public void onClick(View v) {
        if (v == mLogin) {
            // The loading dialog is shown before the request, and the error callback cancels it.
            TwLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
            // 检查用户是否有效
            final String nameInput = mET_Account.getText().toString();
            final String nmPassWord = mET_PassWord.getText().toString();

            // A 32-character password is sent as type 2, anything else as type 1
            int type;

            int length = nmPassWord.length();

            if (length == 32) {
                type = 2;
            } else {
                type = 1;
            }

            // Posts to the login action with uname, pwd and type, and type is sent as a decimal
            // string.
            TwHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("login")
                    .addParams("uname", nameInput)
                    .addParams("pwd", nmPassWord)
                    .addParams("type", type + "")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onError(int errorCode, String msg) {
                            TwLoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(TwLoginByAccountView_qudao.this.getContext(), msg);

                        }

                        @Override
                        protected void onNext(LoginReturn loginReturn) {
                            // The checkbox choices are saved only after a successful login, so
                            // initServerAccount reads this choice the next time the form opens.
                            SPUtils.put(mActivity, "isautologin", eltator_cb_auto_login.isChecked());
                            SPUtils.put(mActivity, "savepsd", eltator_cb_remember_psd.isChecked());
                            TwUtils.setSharePreferences(mActivity, "eltator_account", nameInput);
                            // An unchecked remember box overwrites any previously stored password
                            // with an empty string.
                            if (eltator_cb_remember_psd.isChecked()) {
                                TwUtils.setSharePreferences(mActivity, "eltator_password", nmPassWord);
                            } else {
                                TwUtils.setSharePreferences(mActivity, "eltator_password", "");
                            }
                            // The full response becomes the global session object before the float
                            // view service is started with the credentials and the cancel/reset
                            // fields.
                            TwBaseInfo.gSessionObj = loginReturn;

                            TwLoginControl.getInstance()
                                    .startFloatViewService(mActivity, nameInput, nmPassWord, eltator_cb_remember_psd.isChecked(),
                                            TwBaseInfo.gChannelId, loginReturn.getCancel_reset_login(), loginReturn.getCancel_reset_msg());
                        }
                    });
        } else if (v == mIV_DeleteAccount) {
            // Clearing the account also clears the password, so a stale password is not left
            // paired with a new account.
            mET_Account.setText("");
            mET_PassWord.setText("");
            mIV_DeleteAccount.setVisibility(View.GONE);
        } else if (v == mIV_AccountMore) {
            clickLoginMore();
        } else if (v == mIV_DeletePassWord) {
            mET_PassWord.setText("");
            mIV_DeletePassWord.setVisibility(View.GONE);
        } else if (v == eltator_login_forget_password) {
            // 启动忘记密码的fragment
            TwForgetPsdDialog twForgetPsdDialog = new TwForgetPsdDialog();
            // Shown through the Activity's platform FragmentManager under a fixed tag.
            twForgetPsdDialog.show(mActivity.getFragmentManager(), "twForgetPsdDialog");
        }
    }


    /**
     * Feeds the drop-down from the outer mList and shows at most five rows. Each row can fill the
     * form or remove a stored account.
     */
    class LoginHistoryAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            mInflater = (LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Asking for the count of an empty list also dismisses any showing popup.
            if (mList.size() == 0) {
                if (pop != null) {
                    if (pop.isShowing()) {
                        pop.dismiss();
                    }
                }
            }
            // The count is capped at five. Example: a list of eight entries shows five rows.
            return Math.min(mList.size(), 5);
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // Read once per bind into final locals, so the click listeners below use this row's
            // values.
            final String name = mList.get(position).getU();
            final String password = mList.get(position).getP();
            mList.get(position).isS();

            Holder holder;
            // Rows are recycled. A new row is inflated only when convertView is null, and its
            // Holder is stored in the view's tag for later reuse.
            if (convertView == null) {
                convertView = mInflater.inflate(TwUtils.addRInfo("layout", "eltator_login_history_popup_qudao"), null);
                holder = new Holder();
                holder.view = (TextView) convertView
                        .findViewById(TwUtils.addRInfo("id", "eltator_history_account"));
                holder.image = (ImageView) convertView
                        .findViewById(TwUtils.addRInfo("id", "eltator_account_is_select"));
                holder.iv_del_account = (ImageView) convertView
                        .findViewById(TwUtils.addRInfo("id", "eltator_iv_del_account"));
                holder.iv_del_account.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (holder != null) {
                // The row and its child views all receive the list position as their id.
                convertView.setId(position);
                holder.setId(position);
                Log.i("eltator", "name : " + name);
                // Replaces the outer mList with a view of its first five entries. This shrinks the
                // list for every later reader and matches the cap in getCount.
                if (mList.size() > 5) {
                    mList = mList.subList(0, 5);
                }
                holder.view.setText(mList.get(position).getU());
                // The check mark shows only on the row whose name equals the current account field
                // text.
                if (name.equals(mET_Account.getText().toString())) {
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                }
                // Choosing a row closes the popup, fills both fields from that entry and refreshes
                // the list so the check mark moves to the chosen row.
                holder.view.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 点击登录帐号名
                        pop.dismiss();
                        mET_Account.setText(name);
                        mET_PassWord.setText(password);
                        mAdapter.notifyDataSetChanged();
                    }

                });
                holder.iv_del_account.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the account from storage through LoginInfoUtils. The fields are
                        // cleared only when they show that same account, compared after trimming.
                        LoginInfoUtils.delAccountFormSDCard(name);
                        if (name.equals(mET_Account.getText().toString().trim())) {
                            mET_Account.setText("");
                            mET_PassWord.setText("");
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        /**
         * Caches a row's three views so recycled rows skip findViewById. setId gives all three the
         * row position.
         */
        class Holder {
            ImageView image;
            ImageView iv_del_account;
            TextView view;

            void setId(int id) {
                view.setId(id);
                image.setId(id);
                iv_del_account.setId(id);
            }
        }
    }
}
