/*
 * Looks up resource ids by type and name in the app's own package and remembers the application
 * context so later calls can omit it. Also provides helpers for stored strings and phone numbers.
 */
package com.sh.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sh.gamesdk.status.ShBaseInfo;

/**
 * 按名字查找应用包里的资源 id（布局、id、样式、dimen、drawable、color、xml），以及几个字符串小工具。
 */
public class ShUtils {

    /** 最近一次传进来的 Context（application），两参 addRInfo 在 ShBaseInfo.gContext 未设置时用它 */
    private static Context sContext;

    public static int addRInfo(Context context, String type, String name) {
        sContext = context.getApplicationContext();
        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int addRInfo(String type, String name) {
        // Needs ShBaseInfo.gContext or an earlier three-argument call; otherwise the context
        // passed on is null.
        return addRInfo(ShBaseInfo.gContext != null ? ShBaseInfo.gContext : sContext, type, name);
    }

    /** 读本地保存的值，如 sh_account / sh_password（LoginInfoUtils 写入），没有时返回 "" */
    public static String getStringKeyForValue(Context context, String key) {
        return (String) SPUtils.get(context, key, "");
    }

    /** 13812345678 -> 138****5678；不足 11 位的原样返回 */
    public static String hideNumberForPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            return phone;
        }
        // Keeps the first three characters and everything from index 7 on, masking exactly four
        // characters.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean isMobileNumber(String phone) {
        // Accepts exactly 11 digits, starting with 1 and with a second digit from 3 to 9.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }
}
