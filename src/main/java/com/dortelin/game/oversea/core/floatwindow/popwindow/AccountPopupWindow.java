/*
 * Shows a popup listing saved accounts; picking a row reports that account's name and password to
 * a listener, and each row can delete its own account. The constructor stores the given list and
 * calls initList, which binds the inner adapter and the item click handler. The popup's click
 * handler and the adapter read the same ArrayList, so a deletion made in a row is seen by later
 * clicks. setListener must be called before any row is tapped, because the item handler calls the
 * listener directly.
 */
package com.dortelin.game.oversea.core.floatwindow.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortelin.game.oversea.core.common.entity.User;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;

import app.popup.BasePopup;

import app.account2.AccountManager;

public class AccountPopupWindow extends BasePopup {

    public ListView listView;

    public ArrayList<User> accounts = new ArrayList<>();

    public OnItemClickListener listener;

    /**
     * The caller's list is kept by reference, so deleting a row also shrinks the caller's list.
     */
    public AccountPopupWindow(Context context, int width, int height, int padding, ArrayList<User> accounts) {
        super(context, width, height, padding);
        this.accounts = accounts;
        initList();
    }

    @Override
    public void initViews() {
        listView = (ListView) contentView.findViewById(ResourcesUtils.getID("pop_list", context));
    }

    @Override
    public PopupWindow getPopupWindow() {
        return super.getPopupWindow();
    }

    public void dismissPopup() {
        popupWindow.dismiss();
    }

    /**
     * listView is dereferenced directly, so initViews must already have assigned it when the
     * constructor calls this.
     */
    public final void initList() {
        listView.setAdapter(new AccountAdapter(context, accounts));
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes the current accounts list, which is the same object the
                // adapter shows.
                listener.onItemClick(accounts.get(position).getAccount(), accounts.get(position).getPwd());
            }
        });
    }

    /**
     * Reads the list it was given on every call, so removals made through the delete button change
     * the row count at once.
     */
    public class AccountAdapter extends BaseAdapter {

        public Context context;

        public ArrayList<User> accounts;

        public AccountAdapter(Context context, ArrayList<User> accounts) {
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
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // A row is inflated only when no view is recycled, and its holder is cached in the
            // view tag for reuse.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("shyx_pop_list_item", context), null);
                holder = new AccountItemHolder();
                holder.accountText = convertView.findViewById(ResourcesUtils.getID("tr_item_account", context));
                holder.deleteButton = convertView.findViewById(ResourcesUtils.getID("tr_item_delete", context));
                convertView.setTag(holder);
            } else {
                holder = (AccountItemHolder) convertView.getTag();
            }
            holder.accountText.setText(accounts.get(position).getAccount());
            // A new listener is attached on every bind, so it captures the position of the row it
            // is bound to now.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the account from AccountManager by name first, then from the shared
                    // list, then redraws; for example, deleting row 1 of three moves the old row 2
                    // to position 1.
                    AccountManager.getInstance().removeAccount(accounts.get(position).getAccount());
                    accounts.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Working slot for getView only; each row's own holder stays in its view tag.
         */
        public AccountItemHolder holder;

        public class AccountItemHolder {
            public TextView accountText;
            public ImageView deleteButton;
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(String account, String pwd);
    }
}
