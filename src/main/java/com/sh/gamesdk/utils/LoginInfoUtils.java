/*
 * Keeps a most-recent-first, duplicate-free account list in SPUtils by rebuilding the JSON array
 * on every change. The added user is placed first (or the removed user is left out), then
 * putOtherAccounts copies the remaining entries in their old order. readAccounts is the only
 * parser and falls back to an empty array, so every method tolerates a missing or corrupt list.
 */
package com.sh.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.sh.gamesdk.net.model.LoginInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机保存的登录账号。账号列表（最近登录的在最前，JSON [{"u":..,"p":..}]）存在 Constants.SH_INFO 下，
 * 最近一次登录的账号和密码存在 Constants.SH_ACCOUNT / SH_PASSWORD 下，自动登录和
 * ShSwiAccountLoadingPop 通过 ShUtils.getStringKeyForValue 读它们。save 为 false 时不记密码（也就不会自动登录）。
 */
public class LoginInfoUtils {

    public static void addLoginInfoToSDCard(Context context, String user, String pwd, boolean save) {
        // With save false, the password is stored as "" both in the list entry and under
        // SH_PASSWORD.
        String password = save ? pwd : "";
        try {
            JSONArray accounts = new JSONArray();
            // The current user goes in first. With a stored list [b, a], a login as a yields [a,
            // b] and a login as c yields [c, b, a].
            accounts.put(new JSONObject().put("u", user).put("p", password));
            putOtherAccounts(context, accounts, user);
            SPUtils.put(context, Constants.SH_INFO, accounts.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These writes run even if building the list failed, so the last-login keys always reflect
        // this login.
        SPUtils.put(context, Constants.SH_ISSAVE, save);
        SPUtils.put(context, Constants.SH_ACCOUNT, user);
        SPUtils.put(context, Constants.SH_PASSWORD, password);
    }

    public static void delAccountFormSDCard(Context context, String user) {
        try {
            JSONArray accounts = new JSONArray();
            putOtherAccounts(context, accounts, user);
            SPUtils.put(context, Constants.SH_INFO, accounts.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The last-login keys are cleared only when the deleted user is the one stored under
        // SH_ACCOUNT.
        if (user.equals(ShUtils.getStringKeyForValue(context, Constants.SH_ACCOUNT))) {
            SPUtils.remove(context, Constants.SH_ACCOUNT);
            SPUtils.remove(context, Constants.SH_PASSWORD);
        }
    }

    /** 保存的账号，最近登录的在前；没有时为空列表 */
    @SuppressWarnings("unchecked")
    public static List<LoginInfo> getLoginInfoFromSDCard(Context context) {
        // JsonUtils maps the raw array into LoginInfo objects. A null result becomes an empty
        // list, so callers never get null.
        List<LoginInfo> list = (List<LoginInfo>) JsonUtils.fromJson(readAccounts(context).toString(),
                new TypeToken<List<LoginInfo>>() {
                }.getType());
        return list == null ? new ArrayList<LoginInfo>() : list;
    }

    /** 把保存的账号里 u 不是 user 的依次加到 accounts 末尾 */
    private static void putOtherAccounts(Context context, JSONArray accounts, String user) throws JSONException {
        JSONArray old = readAccounts(context);
        for (int i = 0; i < old.length(); i++) {
            // Matching is by the u field only, so an account appears at most once after each
            // rewrite.
            if (!user.equals(old.getJSONObject(i).optString("u"))) {
                accounts.put(old.getJSONObject(i));
            }
        }
    }

    private static JSONArray readAccounts(Context context) {
        String json = (String) SPUtils.get(context, Constants.SH_INFO, "");
        try {
            return TextUtils.isEmpty(json) ? new JSONArray() : new JSONArray(json);
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
