/*
 * Reports which required parts are absent from the running app. Each method starts from a list of
 * expected names, each ending in ";", and deletes every entry it finds. checkNeedAssets compares
 * the list against the asset root listing, and checkNeedActivity compares it against the
 * activities declared in the package. Whatever text is left is what is missing, so an empty string
 * means everything was found. A read failure is printed, and the list is returned as it stood at
 * that point.
 */
package com.sh.gamesdk.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;

//检测必须的文件与组件，返回缺少的部分
public class CheckNeedPackageInfoUtils {

    /**
     * 检查支持的渠道中示范需要必须的文件
     */
    public static String checkNeedAssets(Context context) {
        // Each entry ends in ";" so that removing one entry with its separator leaves the others
        // intact. For example, if supplierconfig.json is in the asset root, the result is the
        // empty string.
        String noneedFile = "supplierconfig.json;";
        String[] list;
        try {
            // Listing "" reads only the top level of the assets, so a matching file inside a
            // subfolder does not count.
            list = context.getAssets().list("");
            if (list != null) {
                for (String s : list) {
                    if (noneedFile.contains(s)) {
                        noneedFile = noneedFile.replace(s + ";", "");
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return noneedFile;
    }

    /**
     * 检查渠道中是否需要必须的四大金钢
     */
    public static String checkNeedActivity(Context context) {
        // Both expected activity names are held here with their separators. If only
        // ShWebReActivity is declared in the manifest, the method returns
        // "com.sh.gamesdk.activity.ShCommonWebActivity;".
        String noneedActivity = "com.sh.gamesdk.activity.ShWebReActivity;com.sh.gamesdk.activity.ShCommonWebActivity;";
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_ACTIVITIES is the flag that makes the PackageInfo carry the activities array
            // that the loop reads.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activityInfo = packageInfo.activities;
            for (ActivityInfo info : activityInfo) {
                if (noneedActivity.contains(info.name)) {
                    noneedActivity = noneedActivity.replace(info.name + ";", "");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return noneedActivity;
    }

    /**
     * 检查渠道中是否需要必须的先关服务
     */
    public static String checkNeedService(Context context) {
        return null;
    }

    /**
     * 检查渠道中是否需要的provider
     */
    public static String checkNeedProvider(Context context) {
        return null;
    }
}
