/*
 * Checks the runtime grant state of the permission arrays in Constants and turns the missing ones
 * into user-facing text. The boolean checks return at the first permission that is not granted.
 * getNeedPermissionMsg walks the whole PERMISSIONS array and asks seletPermissionMsg for a
 * readable label for each missing entry, then wraps the labels in a header and a closing prompt.
 */
package com.sh.gamesdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

//检测必须的权限状态
public class CheckNeedPermissionStateUtils {

    /**
     * 检测sdk所需的权限，有未授予的返回true
     */
    public static boolean checkNeedPermissionState(Activity activity) {
        // Returns true as soon as one entry of Constants.PERMISSIONS is not granted. True
        // therefore means at least one is missing, and false means all are granted.
        for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, Constants.PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测sdk所需的权限，有未授予的返回true
     */
    public static boolean checkNeedCheckPermissionState(Activity activity) {
        for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, Constants.PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测存储权限，有未授予的返回true
     */
    public static boolean checkNeedStoragePermissionState(Context context) {
        // Covers only the two storage permissions. It takes a plain Context rather than an
        // Activity, which lets FileManagerUtils call it.
        for (int i = 0; i < Constants.STORAGE_PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(context, Constants.STORAGE_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    //返回字符串，所需权限的信息
    public static String getNeedPermissionMsg(Activity activity) {
        String noPermissionMsg = "当前游戏缺少以下必要权限:";
        // Each missing permission adds a newline and then its label. For example, with only
        // READ_PHONE_STATE denied, the result is the header, one line with the phone-info label,
        // and then the closing prompt.
        for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, Constants.PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                noPermissionMsg += "\n" + seletPermissionMsg(Constants.PERMISSIONS[i]);
            }
        }
        noPermissionMsg += "\n请您允许所需要的权限才能正常游戏，请点击【确定】按钮进行权限授权";
        return noPermissionMsg;
    }

    //返回字符串，所需权限的信息
    public static String seletPermissionMsg(String permission) {
        String msg = "";
        // A permission with no case here maps to "". Any new PERMISSIONS entry needs a case, or
        // its line in the message is blank.
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                msg = "读取储存卡权限";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                msg = "写入储存卡权限";
                break;
            case Manifest.permission.READ_PHONE_STATE:
                msg = "获取手机信息权限";
                break;

            case Manifest.permission.READ_SMS:
                msg = "读取手机短信权限";
                break;
            case Manifest.permission.SEND_SMS:
                msg = "发送手机短信权限";
                break;
        }
        return msg;
    }
}
