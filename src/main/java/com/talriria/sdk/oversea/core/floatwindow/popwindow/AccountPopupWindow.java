/*
 * Shows saved user accounts in a popup list. Picking a row fills a login dialog's account and
 * password fields and closes the popup, and a row's delete button removes that account from the
 * stored preferences and from the list. The CommonPopupWindow constructor inflates the layout and
 * calls initView to find the list. This constructor then stores the accounts and wires up the
 * adapter and the click handler.
 */
package com.talriria.sdk.oversea.core.floatwindow.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talriria.sdk.oversea.core.common.entity.User;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog.LoginDialog$1;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.manager.UserManager;
import com.talriria.sdk.oversea.core.utils.LogUtils;

import java.util.ArrayList;

public final class AccountPopupWindow extends CommonPopupWindow {
    public ListView listView;
    /**
     * This initializer runs after the superclass constructor and is then replaced by the
     * constructor argument, so the window and its adapter share one list.
     */
    public ArrayList<User> accounts = new ArrayList<>();
    /**
     * Must hold a LoginDialog$1 before any row is clicked, because the click handler casts it to
     * that type.
     */
    public LoginDialogHost dialog;

    public interface LoginDialogHost {
    }

    public AccountPopupWindow(Context context, int layoutResourceId, int width, ArrayList<User> accounts) {
        super(context, layoutResourceId, width);
        this.accounts = accounts;

        // Runs after super(), where initView already set listView; listView has no initializer, so
        // that value survives to this point.
        setUiBeforShow();
    }

    @Override
    public void initView() {
        listView = contentView.findViewById(ResourcesUtils.getID("pop_list", context));
    }

    public void setUiBeforShow() {
        listView.setAdapter(new PopupWindowAdapter(context, accounts));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String account = accounts.get(position).getAccount();
                String pwd = accounts.get(position).getPwd();
                // Fill the login dialog with the chosen account and close the list
                LoginDialog$1 host = (LoginDialog$1) dialog;
                host.loginDialog.accountEdit.setText(account);
                host.loginDialog.passwordEdit.setText(pwd);
                host.popup.popupWindow.dismiss();
            }
        });
    }

    public final class PopupWindowAdapter extends BaseAdapter {
        public final Context context;

        public final ArrayList<User> accounts;

        public Holder holder;

        public PopupWindowAdapter(Context context, ArrayList<User> accounts) {
            super();
            this.context = context;
            this.accounts = accounts;
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a row and looks up its views only when no recycled row is passed in; a
            // recycled row's Holder comes back from its tag.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(ResourcesUtils.getLayoutID("tling_sdk_pop_list_item", context), null);

                holder = new Holder();
                holder.nameView = convertView.findViewById(ResourcesUtils.getID("tr_item_account", context));
                holder.deleteButton = convertView.findViewById(ResourcesUtils.getID("tr_item_delete", context));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.nameView.setText(accounts.get(position).getAccount());
            // The listener is bound again on every bind, so position always refers to the row
            // being shown.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserManager userManager = UserManager.getInstance();
                    String account = accounts.get(position).getAccount();
                    // Removes the preference entry keyed by the account name only if one exists;
                    // the row leaves the list either way.
                    if (userManager.spHelper.preferences.contains(account)) {
                        userManager.spHelper.remove(account);
                        LogUtils.d("updateAccountList before,remove  -- >" + account);
                    }
                    // The list is the same one the window holds, and notifyDataSetChanged redraws
                    // the rows so getView binds delete listeners with the new positions.
                    accounts.remove(position);
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        public final class Holder {
            public TextView nameView;
            public ImageView deleteButton;
        }
    }
}
