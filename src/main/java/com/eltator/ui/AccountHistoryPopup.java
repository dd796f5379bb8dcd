/*
 * Shows the saved login accounts in a dropdown list and lets the user pick one or delete one. The
 * constructor builds a ListView backed by an ItemAdapter, then hands the adapter the shared
 * accounts list, and each row binds its own click handlers. Picking a row records it as selected
 * and tells the listener to switch. Deleting removes the account from storage and from the list,
 * tells the listener, and reloads the adapter. The selected name decides which row shows the check
 * mark.
 */
package com.eltator.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class AccountHistoryPopup extends PopupWindow implements View.OnClickListener{
    /**
     * Created once in initContent, and refreshList depends on it, so initContent must run before
     * refreshList.
     */
    private ItemAdapter<LoginInfo> adapter;
    private List<LoginInfo> accounts;
    private Context context;
    private AccountActionListener listener;
    /**
     * Compared against each row's username to decide the check mark; a null value marks no row.
     */
    private String selectedAccount;
    private ListView listView;

    public interface AccountActionListener {
        void onAccountSwitched(String username, String password);

        void onAccountRemoved(String username);
    }

    public AccountHistoryPopup(Context context, List<LoginInfo> accounts, AccountActionListener listener, String selectedAccount, int width, int height) {
        super(width, height);
        this.accounts = accounts;
        this.context = context;
        this.listener = listener;
        this.selectedAccount = selectedAccount;

        initContent();
        refreshList();
    }

    @Override
    public void onClick(View view) {

    }

    public void initContent() {
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0);
        setFocusable(true);
        setBackgroundDrawable(dw);

        // The window settings above are applied again on every call, but the adapter and list view
        // are built only once.
        if (adapter != null) {
            return;
        }

        adapter = new ItemAdapter<LoginInfo>(context, TwUtils.addRInfo("layout", "eltator_login_history_popup")) {
            @Override
            public void convert(ItemViewHolder holder, LoginInfo info, int position, View convertView) {
                final String account = info.getU();
                final String password = info.getP();

                holder.setVisible(TwUtils.addRInfo("id", "eltator_account_is_select"), account.equals(selectedAccount));
                holder.setText(TwUtils.addRInfo("id", "eltator_history_account"), account);
                // Read from app metadata on each bind. When true, the delete button stays hidden
                // and the row icon depends on the account's is_yyb value.
                boolean isYYB = TWHttpUtils.getBooleanFromMateData(context, "IS_YYB_GUIDE");
                holder.setVisible(TwUtils.addRInfo("id", "eltator_iv_del_account"), TwConnectSDK.isEltator() && !isYYB);
                if (isYYB) {
                   // A value of 1 picks the special icon; any other value picks the plain user
                   // icon.
                   if (1==info.getIs_yyb()){
                       holder.setImageResource(TwUtils.addRInfo("id", "eltator_iv_account"),TwUtils.addRInfo("drawable","eltator_ic_account_yyb"));
                   }else {
                       holder.setImageResource(TwUtils.addRInfo("id", "eltator_iv_account"),TwUtils.addRInfo("drawable","eltator_user"));
                   }
                }
                holder.setOnClickListener(TwUtils.addRInfo("id", "eltator_iv_del_account"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TwConnectSDK.isEltator()) {
                            // Removal from storage and from the list happens only under isEltator,
                            // yet the listener is notified and the list reloaded either way.
                            LoginInfoUtils.delAccountFormSDCard(context.getApplicationContext(), account);
                            if (accounts != null) {
                                // Removes only the first entry with that username, so any later
                                // duplicates stay in the list.
                                for (int i = 0; i < accounts.size(); i++) {
                                    LoginInfo it = accounts.get(i);
                                    if (it.getU().equals(account)) {
                                        accounts.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                    if (listener!=null){
                        listener.onAccountRemoved(account);
                    }


                        // Reloads the adapter from the same list object, so a removed row
                        // disappears.
                        refreshList();
                    }
                });
                holder.setOnClickListener(TwUtils.addRInfo("id", "eltator_history_account"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                            if (listener != null) {
                                // The selection changes only when a listener exists; the redraw
                                // below then moves the check mark.
                                selectedAccount = account;
                                listener.onAccountSwitched(account, password);
                            }

                            notifyDataSetChanged();

                    }
                });
            }
        };
        listView = new ListView(context);
        listView.setFooterDividersEnabled(true);
        listView.setHeaderDividersEnabled(true);
        // The empty header and footer views let the list draw dividers above the first row and
        // below the last.
        listView.addHeaderView(new View(context));
        listView.addFooterView(new View(context));
        listView.setDivider(context.getResources().getDrawable(TwUtils.addRInfo("drawable", "eltator_divider")));
        listView.setAdapter(adapter);
        setContentView(this.listView);
    }

    private void refreshList() {
        this.adapter.setData(this.accounts);
    }

    public void setSelectedAccount(String selectedAccount) {
        // Only stores the name; rows pick it up the next time the adapter binds them.
        this.selectedAccount = selectedAccount;
    }


}
