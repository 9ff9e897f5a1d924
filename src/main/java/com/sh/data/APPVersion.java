/*
 * Keeps hot-update state in the private "app_version" SharedPreferences: the current version, an
 * in-game version string, and versionObj, a map from version to cache day stored as one JSON
 * string. The expected order is: init, which also initialises APPConfig; then setRemoteVerison
 * with the target; then initRemoteVersion off the main thread to build needVersionList and
 * remoteZips. After that, getRemoteVersionZip is called for the head version, and setVersion once
 * that version is done, which drops it from the list. dispose clears the download state. Persisted
 * values are written asynchronously with apply().
 */
package com.sh.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.sh.gamesdk.net.http.HostSetting;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 热更新版本记录: 当前版本, 游戏内预加载版本, 已缓存版本 (版本 -> 日期), 以及远程版本列表.
 * 远程列表: zipServer + "versions.json" = {"versions":[{"version":"1","zips":[]},{"version":"2","zips":["a.zip"]}]}, 旧的在前.
 */
public class APPVersion {
    public static APPVersion ins = new APPVersion();

    private SharedPreferences sp;
    private String version;
    private String ingameVersion;
    private String remoteVersion;
    /** 版本 -> 缓存日期 (天数) */
    public JSONObject versionObj;
    /** 还需要下载的版本 */
    public List<String> needVersionList;
    /** 当前下载版本剩下的 zip 文件名 */
    public ArrayList<String> zipArr = new ArrayList<>();
    private JSONObject remoteZips;

    public void init(Context context) {
        APPConfig.ins.init(context);
        sp = context.getSharedPreferences("app_version", Context.MODE_PRIVATE);
        // Until setVersion stores a value, the version is the "version" field from the bundled
        // config.
        version = sp.getString("version", APPConfig.ins.getStringByBase("version"));
        ingameVersion = sp.getString("ingameVersion", "");
        try {
            versionObj = new JSONObject(sp.getString("versionObj", "{}"));
        } catch (Exception e) {
            // Stored JSON that cannot be parsed resets the cache map to empty rather than failing
            // init.
            versionObj = new JSONObject();
        }
        // Re-running init clears the target version and the download lists, so a fresh check must
        // call setRemoteVerison again.
        remoteVersion = null;
        dispose();
    }

    public String getVersion() {
        return version;
    }

    /** 一个版本下载完成 (或重置) */
    public void setVersion(String version) {
        this.version = version;
        sp.edit().putString("version", version).apply();
        // dispose sets the list to null, so the null check is needed. remove(Object) drops the
        // first matching version string.
        if (needVersionList != null) {
            needVersionList.remove(version);
        }
    }

    public void setRemoteVerison(String remoteVersion) {
        this.remoteVersion = remoteVersion;
    }

    public String getRemoteVerison() {
        return remoteVersion;
    }

    public boolean checkVersionEqual() {
        return checkVersionEqual(remoteVersion);
    }

    public boolean checkVersionEqual(String version) {
        // Requires init to have run. Comparing with a null remote version gives false.
        return this.version.equals(version);
    }

    /** 拉取远程版本列表, 算出当前版本之后到目标版本为止、带 zip 的版本 (阻塞, 在线程中调用) */
    public void initRemoteVersion() {
        // Both structures are recreated on each call. A fetch or parse failure is printed and
        // leaves the list empty.
        needVersionList = new ArrayList<>();
        remoteZips = new JSONObject();
        // The versions.json address is passed through HostSetting.map before it is opened.
        try (InputStream in = new URL(HostSetting.map(APPConfig.ins.getString("zipServer") + "versions.json")).openStream()) {
            JSONArray versions = new JSONObject(APPConfig.read(in)).getJSONArray("versions");
            List<String> all = new ArrayList<>();
            for (int i = 0; i < versions.length(); i++) {
                JSONObject item = versions.getJSONObject(i);
                all.add(item.getString("version"));
                remoteZips.put(item.getString("version"), item.getJSONArray("zips"));
            }
            // Trace: versions 1,2,3,4 with zips [],[a],[],[b], current "1" and target "4". The
            // loop starts at index 1, adds "2", skips "3" because it has no zips, and adds "4". If
            // the target is not in the list, `to` is -1 and nothing is added. If the current
            // version is unknown, the scan starts at index 0.
            int to = all.indexOf(remoteVersion);
            for (int i = all.indexOf(version) + 1; i <= to; i++) {
                if (remoteZips.getJSONArray(all.get(i)).length() > 0) {
                    needVersionList.add(all.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCurLoadVersion() {
        // Callers must make sure initRemoteVersion has produced a non-empty list; otherwise this
        // throws.
        return needVersionList.get(0);
    }

    /** 当前下载版本第一个 zip 的地址, 其余的 zip 名放进 zipArr */
    public String getRemoteVersionZip() {
        String cur = getCurLoadVersion();
        // zipArr is replaced on every call. Example: version "2" with [a.zip, b.zip] returns
        // zipServer + "2/a.zip" and leaves [b.zip] in zipArr.
        zipArr = new ArrayList<>();
        JSONArray zips = remoteZips.optJSONArray(cur);
        for (int i = 0; i < zips.length(); i++) {
            zipArr.add(zips.optString(i));
        }
        return APPConfig.ins.getString("zipServer") + cur + "/" + zipArr.remove(0);
    }

    public void dispose() {
        needVersionList = null;
        zipArr = new ArrayList<>();
        remoteZips = null;
    }

    public void addVersionInfo(String version) {
        try {
            // Stores whole days since the epoch: milliseconds divided by 86,400,000, then cast to
            // int.
            versionObj.put(version, (int) (System.currentTimeMillis() / (24 * 60 * 60 * 1000)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        sp.edit().putString("versionObj", versionObj.toString()).apply();
    }

    public int getCacheVersionTime(String version) {
        // An unknown version gives 0.
        return versionObj.optInt(version);
    }

    /** 调用方正在遍历 versionObj.keys(), 所以换成一个不含该版本的新对象 */
    public void deleteCacheVersion(String version) {
        try {
            versionObj = new JSONObject(versionObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The removal and the persisted copy both come from the new object. The object the caller
        // is iterating keeps the entry.
        versionObj.remove(version);
        sp.edit().putString("versionObj", versionObj.toString()).apply();
    }

    public String getIngameVersion() {
        return ingameVersion;
    }

    public void setIngameVersion(String ingameVersion) {
        this.ingameVersion = ingameVersion;
        sp.edit().putString("ingameVersion", ingameVersion).apply();
    }
}
