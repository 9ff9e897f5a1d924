/*
 * Sends SDK behavior events to the reportbus library, through one shared instance. Each public
 * method maps to a report category and passes a user name and uid, or null to fall back to the
 * current session, plus optional extra JSON. report finds a Context, starts the Inspector on first
 * use, and hands a lazily built set of common parameters to Conductor, either as an interval event
 * or as a one-off event.
 */
package com.sh.gamesdk.logreport;

import android.content.Context;

import com.sh.gamesdk.ShVersion;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.CommonFunctionUtils;
import com.sh.gamesdk.utils.LogUtil;
import com.sh.reportbus.ActionParam;
import com.sh.reportbus.BusDriver;
import com.sh.reportbus.Conductor;
import com.sh.reportbus.IGameParam;
import com.sh.reportbus.Inspector;
import com.sh.sdk.ShSDK;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * SDK 的行为上报，经由 com.sh.reportbus（第一次上报时用 SDK 的 application 和默认 BusDriver 初始化）。
 * 公共参数：appid、agent_id、media_site_id、sdk_version(_code)、oaid、user_id、user_name。
 */
public class LogReportUtils {
    private static LogReportUtils sInstance;

    /**
     * Synchronized lazy creation, so concurrent first callers get the same instance.
     */
    public static synchronized LogReportUtils getDefault() {
        if (sInstance == null) {
            sInstance = new LogReportUtils();
        }
        return sInstance;
    }

    /** 页面打开等定时间隔性埋点，action 为埋点号，如 "80" */
    public void onIntervalReport(String action) {
        // Interval reports pass no user fields, so gameParams fills them from the session.
        report(true, action, null, null, null);
    }

    public void onLoginErrorReport(int type, int ret, String msg, String url, String params) {
        JSONObject ext = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null msg, url or params is
            // left out of ext; if put throws, the fields added before it are still reported.
            ext.put("type", type).put("ret", ret).put("msg", msg).put("url", url).put("params", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        report(false, "login_error", null, null, ext);
    }

    public void onLoginResult(String uname, String uid) {
        report(false, "login", uname, uid, null);
    }

    public void onRegisterReport(String uname, String uid) {
        report(false, "register", uname, uid, null);
    }

    public void onRetainedReport(String uname, String uid) {
        report(false, "retained", uname, uid, null);
    }

    private void report(boolean interval, String category, final String uname, final String uid, JSONObject ext) {
        // Prefers the SDK's Application and falls back to ShBaseInfo.gContext; with neither set,
        // the event is logged and dropped.
        final Context context = ShSDK.getInstance().getApplication() != null
                ? ShSDK.getInstance().getApplication() : ShBaseInfo.gContext;
        if (context == null) {
            LogUtil.e("SDK not started, report dropped: " + category);
            return;
        }
        // The Inspector is started at most once, on the first report that finds a Context, using a
        // fresh BusDriver.
        if (!Inspector.getInspector().isIsInitialized()) {
            Inspector.getInspector().init(context, new BusDriver());
        }
        // A lambda, so gameParams runs whenever the bus reads the parameters, and session values
        // are read at that time rather than now.
        IGameParam params = () -> gameParams(context, uname, uid);
        if (interval) {
            Conductor.onIntervalBus(params, category, ext);
        } else {
            Conductor.onBus(params, category, ext);
        }
    }

    private HashMap<String, String> gameParams(Context context, String uname, String uid) {
        HashMap<String, String> map = new HashMap<>();
        map.put(ActionParam.Key.APP_ID, ShBaseInfo.gAppId);
        map.put(ActionParam.Key.AGENT_ID, CommonFunctionUtils.getAgentId(context));
        map.put(ActionParam.Key.MEDIA_SITE_ID, CommonFunctionUtils.getSiteId(context));
        map.put(ActionParam.Key.SDK_VERSION, ShVersion.getVersionName());
        map.put(ActionParam.Key.SDK_VERSION_CODE, ShVersion.getVersionCode() + "");
        map.put(ActionParam.Key.OAID, ShBaseInfo.gOAId);
        // A null uid or uname falls back to the current session; a non-null empty string is kept
        // as it is.
        map.put(ActionParam.Key.USER_ID, uid != null ? uid : ShBaseInfo.gSessionObj.getUid());
        map.put(ActionParam.Key.USER_NAME, uname != null ? uname : ShBaseInfo.gSessionObj.getUname());
        return map;
    }
}
