/*
 * Reads game settings from two JSON sources: the bundled assets/app_config.json, parsed once by
 * init into base, and gameDir/app_config.json, which current() parses again from disk on every
 * call. getInt and getString prefer the on-disk value and fall back key by key to base. The ByBase
 * variants read base only. gameDir is built from preloadPath and the gameUrl held in base, so init
 * must run before any path or current-config lookup; until then preloadPath is null and Java
 * string concatenation puts the text "null" at the start of the path.
 */
package com.sh.data;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 游戏配置: base = 安装包自带的 assets/app_config.json; 当前配置 = 热更新带来的 gameDir/app_config.json, 没有时就是 base.
 * 当前配置缺的键取 base. 键: gameUrl, version (包内资源版本), baseVersion (客户端版本, 当前 > base 时需要下载新客户端), zipServer (热更新地址, 以 "/" 结尾).
 */
public class APPConfig {
    /**
     * Shared instance used by every caller; it stays empty until init fills it.
     */
    public static APPConfig ins = new APPConfig();

    public static final String FILE_NAME = "app_config.json";

    /**
     * Starts as an empty object, so before init, or when the asset is missing, lookups give 0 or
     * an empty string.
     */
    private JSONObject base = new JSONObject();
    private String preloadPath;

    /** 由 APPVersion.init 调用, 在 MainActivity 读取配置之前 */
    public void init(Context context) {
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            // A missing asset or malformed JSON is only printed, and base keeps its previous
            // value.
            base = new JSONObject(read(in));
        } catch (Exception e) {
            e.printStackTrace();
        }
        preloadPath = context.getFilesDir().getAbsolutePath() + "/preload/";
    }

    /**
     * There is no caching, so each getInt or getString call re-reads and re-parses the file. An
     * unreadable or invalid file falls back to base.
     */
    private JSONObject current() {
        File file = new File(getAPP_gameDir() + FILE_NAME);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                return new JSONObject(read(in));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return base;
    }

    /**
     * Drains the stream in 4096-byte chunks and decodes the whole result as UTF-8. It does not
     * close the stream; callers use try-with-resources for that.
     */
    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    public String getAPP_gameUrl() {
        return base.optString("gameUrl");
    }

    /** Egret 预加载目录: 绝对路径, 以 "/" 开头和结尾 */
    public String getAPP_preloadPath() {
        return preloadPath;
    }

    /** 游戏地址在预加载目录下对应的目录 (Egret: preloadPath + "http/" + 主机 + 路径 + "/") */
    public String getAPP_gameDir() {
        try {
            URL url = new URL(getAPP_gameUrl());
            // Worked example: host h, port 8080, path /game/index.html gives host part "h#0A8080"
            // and directory "/game/". The result is preloadPath + "http/h#0A8080/game/". Without a
            // port, the host is used alone.
            String host = url.getPort() == -1 ? url.getHost() : url.getHost() + "#0A" + url.getPort();
            String path = url.getPath();
            return preloadPath + "http/" + host + path.substring(0, path.lastIndexOf('/') + 1);
        } catch (Exception e) {
            // An empty or malformed gameUrl falls back to the bare "http/" directory under
            // preloadPath.
            return preloadPath + "http/";
        }
    }

    public boolean getIsNeedLoadNewAPP() {
        // Example: baseVersion 3 on disk against 2 in the package gives true. When there is no
        // hot-update file, current() is base, so the two values are equal.
        return getInt("baseVersion") > getIntByBase("baseVersion");
    }

    public int getInt(String key) {
        // Uses the current value if the key is present, otherwise base's value, otherwise 0.
        return current().optInt(key, base.optInt(key));
    }

    public int getIntByBase(String key) {
        return base.optInt(key);
    }

    public String getString(String key) {
        return current().optString(key, base.optString(key));
    }

    public String getStringByBase(String key) {
        return base.optString(key);
    }
}
