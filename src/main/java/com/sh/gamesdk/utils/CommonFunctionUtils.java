/*
 * Checks network connectivity and reads the promotion and ad-slot ids, which are stored as small
 * text files under the app's package-named folder on external storage.
 */
package com.sh.gamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class CommonFunctionUtils {

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both yield false rather than an
        // exception.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 推广 id：外部存储 <包名>/shGameConfig.ini（FileManagerUtils.delLocalAgentId 删除的那个文件），没有为 "" */
    public static String getAgentId(Context context) {
        return readLocalFile(context, "shGameConfig.ini");
    }

    /** 广告位 id：外部存储 <包名>/shGamePlace.ini，没有为 "" */
    public static String getSiteId(Context context) {
        return readLocalFile(context, "shGamePlace.ini");
    }

    private static String readLocalFile(Context context, String name) {
        File file = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/" + name);
        // Only the first line is read and trimmed. A missing, unreadable or empty file gives "",
        // and try-with-resources closes the reader on every path.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
