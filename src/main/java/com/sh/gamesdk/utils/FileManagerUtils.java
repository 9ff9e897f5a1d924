/*
 * Deletes SDK config files kept in a folder named after the package at the external storage root.
 * Each method acts only on a device running Q or earlier, for an app that targets below Q, and
 * only when both storage permissions are granted; otherwise it does nothing. The file is removed
 * only if both its folder and the file exist, and the result of delete is not checked.
 */
package com.sh.gamesdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

//删除本地存储的配置文件
public class FileManagerUtils {
    //delete files
    public static void delLocalAgentId(Context context) {
        // Both tests together limit the direct path access below to legacy storage. The device
        // must run Q or earlier, and the app must target a level below Q.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q &&
                context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q) {
            // The check returns true when something is missing, so it is negated to mean that
            // every storage permission is granted.
            boolean hasStoragePermission = !CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(context);
            if (hasStoragePermission) {
                // For a storage root of /sdcard and a package named com.example.game, the file
                // path is /sdcard/com.example.game/shGameConfig.ini.
                String saveFileDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName();
                String saveFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName() + "/shGameConfig.ini";
                File saveFileDir = new File(saveFileDirPath);
                File saveFile = new File(saveFilePath);
                if (saveFileDir.exists() && saveFile.exists()) {
                    saveFile.delete();
                }
            }
        }
    }

    public static void delLocalSiteId(Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q &&
                context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q) {
            boolean hasStoragePermission = !CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(context);
            if (hasStoragePermission) {
                // The guards are the same as in delLocalAgentId; only the file name differs.
                String saveFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName() + "/shGamePlace.ini.ini";
                String saveFileDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName();
                File saveFile = new File(saveFilePath);
                File saveFileDir = new File(saveFileDirPath);
                if (saveFileDir.exists() && saveFile.exists()) {
                    saveFile.delete();
                }
            }
        }
    }


}
