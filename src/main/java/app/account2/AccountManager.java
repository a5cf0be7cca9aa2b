/*
 * Keeps the logged-in session's login data and current role in one shared instance, saves accounts
 * as username-to-password entries in a preference store, and sends account requests to the server.
 * The request methods read the uid from loginData, so setLoginData must be called before any of
 * them. requestVipDialog takes its role as an argument, while roleData is only a holder set and
 * read through its accessors.
 */
package app.account2;

import com.google.gson.Gson;
import com.dortelin.game.oversea.core.common.entity.LoginDate;
import com.dortelin.game.oversea.core.common.entity.RoleData;
import com.dortelin.game.oversea.core.common.entity.User;
import com.dortelin.game.oversea.core.http.ApiUrl;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.config.TSdkCore;
import app.util.PreferenceStore;
import app.http.HttpClient;

public class AccountManager {

    /**
     * Null until setLoginData is called. verifyUser, refreshMessages and requestVipDialog
     * dereference it, so they can only run after login.
     */
    public LoginDate loginData;
    public RoleData roleData; //暂存的当前角色区服信息

    public static AccountManager instance = null;

    public Gson gson;

    public PreferenceStore accountStore;


    /**
     * Creates the shared instance lazily, under a lock on the class, so concurrent first calls
     * build only one. The constructor needs TSdkCore's activity to exist by then.
     */
    public static AccountManager getInstance() {
        synchronized (AccountManager.class) {
            if (null == instance) {
                instance = new AccountManager();
            }
        }
        return instance;
    }

    public AccountManager() {
        loginData = null;
        gson = new Gson();
        // Saved accounts live in their own preference file, apart from TSdkCore's prefs. Each key
        // is a username and each value is its password.
        accountStore = new PreferenceStore(TSdkCore.getInstance().activity, "shyx_account_list");
    }

    /**
     * Returns the value just stored, so a caller can use it directly.
     */
    public LoginDate setLoginData(LoginDate loginData) {
        this.loginData = loginData;
        return this.loginData;
    }

    public LoginDate getLoginData() {
        return loginData;
    }

    public RoleData getRoleData() {
        return roleData;
    }

    /**
     * Builds a fresh list on each call, with one User per stored entry in the map's iteration
     * order. An empty store gives an empty list, and changes to the list do not touch the store.
     */
    public ArrayList<User> getUsers() {
        ArrayList<User> users = new ArrayList<>();
        Map<String, String> accounts = accountStore.getAll();
        Set<Map.Entry<String, String>> s = accounts.entrySet();
        for (Map.Entry<String, String> entry : s) {
            String username = entry.getKey();
            String password = entry.getValue();
            User user = new User(username, password);
            users.add(user);
        }
        return users;
    }

    /**
     * Does nothing for an unknown username, so the log line appears only when an entry was
     * actually removed.
     */
    public void removeAccount(String username) {
        if (accountStore.contains(username)) {
            accountStore.remove(username);
            LogUtils.d("updateAccountList before,remove  -- >" + username);
        }
    }


    /**
     * Besides storing the password under the username, writes that username under late_account in
     * TSdkCore's prefs, which marks the most recently saved account.
     */
    public void saveAccount(String username, String pwd) {
        accountStore.put(username, pwd);
        TSdkCore.getInstance().prefs.put("late_account", username);
    }

    /**
     * Posts the platform id, converted to text, together with the current uid. The server's reply
     * goes to the given callback.
     */
    public void verifyUser(ApiCallback apiCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", TSdkCore.getInstance().platformId + "");
        params.put("uid", loginData.getUid());
        HttpClient.getInstance().post(ApiUrl.API_VERIFY_USER, params, apiCallback);
    }

    /**
     * Scans every entry for an exact, case-sensitive key match. It returns null when there is no
     * such key, when getAll gives null, or when username is null, since equals never matches null.
     */
    public User findUser(String username) {
        Map<String, String> accounts = accountStore.getAll();
        if (accounts != null) {
            for (Map.Entry<String, String> entry : accounts.entrySet()) {
                if (entry.getKey().equals(username)) {
                    return new User(entry.getKey(), entry.getValue());
                }
            }
        }
        return null;
    }

    public void setRoleData(RoleData roleData) {
        this.roleData = roleData;
    }

    /**
     * Same shape as verifyUser, but the platform id is sent under p_id.
     */
    public void refreshMessages(ApiCallback apiCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("p_id", TSdkCore.getInstance().platformId + "");
        params.put("uid", loginData.getUid());
        HttpClient.getInstance().post(ApiUrl.API_MSG_REFRESH, params, apiCallback);
    }

    /**
     * Goes through request rather than post. Besides the ids, it adds the role id and server id
     * from the given role, which must not be null, and a fixed SDK version string.
     */
    public void requestVipDialog(RoleData roleData, ApiCallback apiCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("p_id", TSdkCore.getInstance().platformId + "");
        params.put("uid", loginData.getUid());
        params.put("role_id", roleData.getRoleId());
        params.put("s_id", roleData.getSid() + "");
        params.put("sdk_version", "2.4.0");
        HttpClient.getInstance().request(ApiUrl.API_VIP_DIALOG, params, apiCallback);
    }
}
