/*
 * Static helpers for the report module. One helper converts and checks a duration. Another keeps a
 * random id for each install in SharedPreferences. The rest read device facts from Android
 * services, Build, StatFs and files under /proc and /sys. Where a read can fail, several helpers
 * return an empty string, 0 or NONE instead of throwing.
 */
package com.sh.reportbus.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * 上报模块的工具：时长检查和设备信息。
 */
public class MilitaryBox {

    /** 把时长换成毫秒：负数、超过 int 范围、非 0 却不足 1 毫秒的都抛 IllegalArgumentException */
    public static long checkDuration(String name, long duration, TimeUnit unit) {
        if (duration < 0) throw new IllegalArgumentException(name + " < 0");
        // The sign is checked before the unit, so a negative duration with a null unit reports the
        // sign.
        if (unit == null) throw new NullPointerException("unit == null");
        long millis = unit.toMillis(duration);
        // Example: 30 DAYS is 2,592,000,000 ms, above Integer.MAX_VALUE (2,147,483,647), and is
        // rejected, while 24 DAYS (2,073,600,000 ms) passes.
        if (millis > Integer.MAX_VALUE) throw new IllegalArgumentException(name + " too large.");
        // Example: 500 MICROSECONDS converts to 0 ms and is rejected, while a duration of 0 in any
        // unit is allowed and returns 0.
        if (millis == 0 && duration > 0) throw new IllegalArgumentException(name + " too small.");
        return millis;
    }

    /** 本应用首次取用时生成并保存的设备 id */
    public static synchronized String getDeviceId(Context context) {
        // Synchronized, so two first calls in one process cannot both see null and save different
        // ids. The UUID without dashes gives 32 hex characters. apply writes to disk later but
        // updates the in-memory preferences at once, so the next read sees the id.
        SharedPreferences sp = context.getSharedPreferences("sh_reportbus", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static String getAndroid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Returns an empty string instead of null when the system gives no ANDROID_ID.
        return androidId == null ? "" : androidId;
    }

    /** 网络类型名，如 WIFI、MOBILE；无网络为 NONE */
    public static String getNetWordType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected is also reported as NONE.
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static long getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns the int versionCode widened to long, or 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** 内存总量（字节），读 /proc/meminfo */
    public static String getRamTotalMemory() {
        String line = readFirstLine("/proc/meminfo");
        if (line.isEmpty()) {
            return "";
        }
        // Keeps every digit of the first line, which is the MemTotal value in kB, and multiplies
        // by 1024; 3,912,348 kB becomes 4,006,244,352 bytes.
        return Long.parseLong(line.replaceAll("\\D+", "")) * 1024 + "";
    }

    /** 可用内存（字节） */
    public static String getRamAvailableMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.availMem + "";
    }

    public static String getCpuHardWare() {
        return Build.HARDWARE;
    }

    public static int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** CPU 最高频率（kHz），读不到为 "" */
    public static String getCpuMaxFrep() {
        // Reads only cpu0's file; an unreadable file gives an empty string.
        return readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    }

    /** 内部存储总量（字节） */
    public static String getRomTotalMemory() {
        // Measures the file system that holds Environment.getDataDirectory, the internal data
        // partition.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getTotalBytes() + "";
    }

    /** 内部存储可用量（字节） */
    public static String getRomAvailableMemory() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getAvailableBytes() + "";
    }

    /** 如 1920x1080 */
    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * Returns the trimmed first line, or an empty string for an empty file or any read error, such
     * as a missing path.
     */
    private static String readFirstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
