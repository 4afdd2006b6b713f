/*
 * Helpers for the signed-in user: clearing session state, reading flags from the cached
 * UserStatus, and keeping per-account AccountConfig entries as JSON strings in a SharedPreferences
 * string set under AppConstants.ACCOUNT_CONFIGS. getAccountConfig finds an entry by account name,
 * and updateAccountConfig replaces that entry or appends a new one.
 */
package com.lorvitia.wallet.utils;

import android.content.Context;
import android.content.SharedPreferences;

import common.ActivityStack;
import constants.AppConstants;

import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.entity.AccountConfig;
import com.lorvitia.wallet.entity.UserStatus;
import com.orhanobut.hawk.Hawk;

import json.JsonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountUtil {

    /**
     * Drops the saved status and the session, then finishes every activity held by ActivityStack.
     */
    public static void clearUser() {
        BaseApplication.saveUserStatus(null);
        BaseApplication.clearSession();
        ActivityStack.getInstance().finishAll();
    }

    public static boolean isRealName(Context context) {
        UserStatus user = (UserStatus) ACacheUtil.get(context).getAsObject(AppConstants.USER_STATUS);
        if ("cardWiser1".equals("vualis")) {
            return Hawk.get("vualis_auth", false).booleanValue();
        } else {
            if (user != null) {
                // The user counts as verified when infoStatus is "3" or "5"; with no cached status
                // the method returns false.
                return "3".equals(user.getData().getInfoStatus()) || "5".equals(user.getData().getInfoStatus());
            }
        }
        return false;
    }

    public static boolean isBindFace(Context context) {
        UserStatus user = (UserStatus) ACacheUtil.get(context).getAsObject(AppConstants.USER_STATUS);
        if (user != null) {
            // "1" marks a bound face; a missing cached status gives false.
            return user.getData().getIsBindFace().equals("1");
        }
        return false;
    }

    /**
     * When nothing is stored or no entry matches, returns a default config built from the current
     * user status (or an empty UserStatus), with empty strings and false flags.
     */
    public static AccountConfig getAccountConfig(String account) {
        SharedPreferences preferences = BaseApplication.getPreferences();
        UserStatus userStatus = BaseApplication.getUserStatus2();
        if (userStatus == null) {
            userStatus = new UserStatus();
        }
        AccountConfig accountConfig = new AccountConfig(userStatus, "", false, "", false);
        if (!preferences.contains(AppConstants.ACCOUNT_CONFIGS)) {
            return accountConfig;
        }
        // 取回登录过的账号
        Set<String> accountSet = preferences.getStringSet(AppConstants.ACCOUNT_CONFIGS, null);
        // 遍历账号集合
        new StringBuilder().append("getAccountConfigAll: ").append(accountSet.size());
        new StringBuilder().append("getAccountConfigAll: ").append(JsonUtil.toJson(accountSet));
        // Each stored string is parsed to compare its account, and the first match is returned.
        for (String accountConfigStr : accountSet) {
            // 将取到的 String 转成 AccountConfig对象
            AccountConfig accountConfig2 = JsonUtil.fromJson(accountConfigStr, AccountConfig.class);
            // 和登陆账号匹配
            if (accountConfig2.getUserStatus().getData().getAccount().equals(account)) {
                new StringBuilder().append("getAccountConfig: ").append(accountConfigStr);
                return accountConfig2;
            }
        }
        return accountConfig;
    }

    /**
     * The new config is serialized first so the same JSON string is used whether it replaces an
     * entry or is appended.
     */
    public static void updateAccountConfig(AccountConfig config) {
        String s = JsonUtil.toJson(config);
        SharedPreferences preferences = BaseApplication.getPreferences();
        if (getAccountConfig(config.getUserStatus().getData().getAccount()) == null) return;
        Set<String> accountSet = preferences.getStringSet(AppConstants.ACCOUNT_CONFIGS, null);
        List<String> result = new ArrayList<>();
        if (accountSet != null) {
            int count = accountSet.size();
            result = new ArrayList<>(accountSet);
            boolean isContained = false;
            // The loop stops right after removing the match, so removing an element while indexing
            // by the original count is not continued.
            for (int i = 0; i < count; i++) {
                AccountConfig item = JsonUtil.fromJson(result.get(i), AccountConfig.class);
                if (item.getUserStatus().getData().getAccount().equals(config.getUserStatus().getData().getAccount())) {
                    result.remove(i);
                    result.add(s);
                    isContained = true;
                    break;
                }
            }
            if (!isContained) {
                result.add(s);
            }
        } else {
            result.add(s);
        }
        // The list is written back as a new HashSet and saved asynchronously by apply.
        preferences.edit().putStringSet(AppConstants.ACCOUNT_CONFIGS, new HashSet<>(result)).apply();
    }
}
