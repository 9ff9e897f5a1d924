/*
 * Runs the report pipeline on its own HandlerThread, so every step below runs on that one thread
 * in message order. Messages 256, 257 and 260 turn a map into a JSON action in memoryCache. A
 * store moves the cached actions into a SQLite table and arms an upload. An upload posts the
 * oldest batch and deletes it only after an HTTP success. Message 261 records an offline action
 * from the saved online map, then stores and uploads at once. Every limit and interval comes from
 * the BusDriver.
 */
package com.sh.reportbus.async;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.sh.gamesdk.internal.MD5;
import com.sh.gamesdk.net.http.HostSetting;
import com.sh.reportbus.ActionParam;
import com.sh.reportbus.BusDriver;
import com.sh.reportbus.DeviceParam;
import com.sh.reportbus.util.Logger;
import com.sh.reportbus.util.UrlConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 在自己的线程上处理 Conductor 交来的消息：256 行为、257 定时间隔行为、260 上线、261 下线。
 * 行为先进内存缓存，每 memoryCacheTime（或攒够 overloadNumbers 条，或 skipMemoryCache）写进数据库；
 * 数据库里的行为每 internalTime 上传一次，每次 uploadNumbers 条，成功才删除，失败等下一轮。
 * 超过 sessionTime 没有行为就开始新会话（skipSession 时不带会话字段）。下线时立即写库并上传。
 * 每次上传：设备参数 + time + data（行为的 JSON 数组）+ sign（md5(data + time)）。
 */
public class RoadWorker extends Handler {
    /**
     * Timer codes; they must differ from 256, 257, 260 and 261, the codes passed into
     * deliverMessage, because all of them share one switch.
     */
    private static final int MSG_STORE = 1;
    private static final int MSG_UPLOAD = 2;

    private final BusDriver driver;
    private final ActionDb db;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Read and written only from handleMessage paths, which all run on the worker thread.
     */
    private final JSONArray memoryCache = new JSONArray();
    /**
     * Map from the last online message, reused for the offline action; null before any 260 and
     * after each 261.
     */
    private HashMap<String, String> onlineParams;
    /**
     * Current session id; null makes the next record open a new session, which happens first,
     * after each online and after each offline message.
     */
    private String heartToken;
    private long sessionStart;
    private long lastActionTime;

    public RoadWorker(Context context, BusDriver driver) {
        // Binds this Handler to a new looper thread, so handleMessage runs there and not on the
        // constructing thread.
        super(startThread());
        this.driver = driver;
        this.db = new ActionDb(context);
    }

    private static android.os.Looper startThread() {
        HandlerThread thread = new HandlerThread("reportbus");
        thread.start();
        // getLooper waits until the started thread has created its looper.
        return thread.getLooper();
    }

    public void deliverMessage(int what, HashMap<String, String> map) {
        // Callable from any thread; the map travels as msg.obj and is read later on the worker
        // thread, so the caller must not change it afterwards.
        obtainMessage(what, map).sendToTarget();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // MSG_STORE and MSG_UPLOAD carry no obj, so map is null for them and is used only in the
        // other cases.
        HashMap<String, String> map = (HashMap<String, String>) msg.obj;
        switch (msg.what) {
            case 256:
                record(map, "action");
                break;
            case 257:
                record(map, "interval");
                break;
            case 260:
                // The map is kept for the later offline action, and clearing heartToken makes this
                // online action open a new session.
                onlineParams = map;
                heartToken = null;
                record(map, "online");
                break;
            case 261:
                // An offline message with no earlier online records nothing, but cached and stored
                // actions are still flushed and uploaded.
                if (onlineParams != null) {
                    record(onlineParams, "offline");
                }
                onlineParams = null;
                heartToken = null;
                // store runs before upload, so actions recorded a moment ago are already in the
                // table when upload reads it.
                store();
                upload();
                break;
            case MSG_STORE:
                store();
                break;
            case MSG_UPLOAD:
                upload();
                break;
        }
    }

    /**
     * Copies each map entry into an action, tags it with type, adds the current time unless the
     * map has one, and adds session fields unless sessions are skipped. Example with sessionTime
     * 30000 ms: an action 40 s after the previous one opens a new session with interval 0, and an
     * action 10 s after that keeps the session and sends interval 10.
     */
    private void record(HashMap<String, String> map, String type) {
        try {
            JSONObject action = new JSONObject();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                action.put(entry.getKey(), entry.getValue());
            }
            // Written after the map entries, so a map key with the same name is replaced by the
            // type.
            action.put(ActionParam.Key.DATA_TRACE, type);
            if (!action.has(ActionParam.Key.ACTION_TIME)) {
                action.put(ActionParam.Key.ACTION_TIME, String.valueOf(ActionParam.Value.getCurrentTime()));
            }
            long now = System.currentTimeMillis();
            if (!driver.skipSession()) {
                // The gap is measured from the previous action, not from the session start, so
                // steady activity keeps one session open however long it lasts.
                if (heartToken == null || now - lastActionTime > driver.getSessionTime()) {
                    heartToken = UUID.randomUUID().toString();
                    sessionStart = now;
                }
                action.put(ActionParam.Key.HEART_TOKEN, heartToken);
                action.put(ActionParam.Key.HEART_START_TIME, String.valueOf(sessionStart / 1000));
                action.put(ActionParam.Key.HEART_INTERVAL_TIME, String.valueOf((now - sessionStart) / 1000));
            }
            lastActionTime = now;
            memoryCache.put(action);
        } catch (Exception e) {
            Logger.e("record failed: " + e);
            return;
        }
        // Example with overloadNumbers 10: the tenth cached action stores at once. Otherwise only
        // the first cached action arms a delayed store, and later actions wait on that same timer
        // instead of pushing it back.
        if (driver.skipMemoryCache() || memoryCache.length() >= driver.getOverloadNumbers()) {
            store();
        } else if (!hasMessages(MSG_STORE)) {
            sendEmptyMessageDelayed(MSG_STORE, driver.getMemoryCacheTime());
        }
    }

    private void store() {
        // Cancels a pending store timer, because the cache is about to be emptied and that timer
        // would find nothing.
        removeMessages(MSG_STORE);
        if (memoryCache.length() == 0) {
            return;
        }
        SQLiteDatabase database = db.getWritableDatabase();
        for (int i = 0; i < memoryCache.length(); i++) {
            ContentValues values = new ContentValues();
            values.put("body", memoryCache.optJSONObject(i).toString());
            database.insert("action", null, values);
            // remove shifts later items left, so i is stepped back to read the item that moved
            // into this index; the loop ends with the cache empty.
            memoryCache.remove(i--);
        }
        // An upload that is already waiting is left alone, so new stores do not delay it.
        if (!hasMessages(MSG_UPLOAD)) {
            sendEmptyMessageDelayed(MSG_UPLOAD, driver.getInternalTime());
        }
    }

    /**
     * Example with uploadNumbers 50 and 120 stored rows: batches of 50 and 50 each queue the next
     * upload at once, and the batch of 20 ends the chain. A later store arms a new upload.
     */
    private void upload() {
        removeMessages(MSG_UPLOAD);
        JSONArray data = new JSONArray();
        long lastId = -1;
        try (Cursor cursor = db.getReadableDatabase().rawQuery("SELECT id, body FROM action ORDER BY id LIMIT ?",
                new String[]{String.valueOf(driver.getUploadNumbers())})) {
            while (cursor.moveToNext()) {
                // Rows arrive in id order, so lastId ends as the highest id sent. If a body fails
                // to parse, reading stops, but lastId already points at that row, so a successful
                // post also deletes it.
                lastId = cursor.getLong(0);
                data.put(new JSONObject(cursor.getString(1)));
            }
        } catch (Exception e) {
            Logger.e("read actions failed: " + e);
        }
        // An empty table sends no request and arms no retry.
        if (data.length() == 0) {
            return;
        }
        // The sign is the MD5 of the data JSON text followed by this same time string, which is
        // also sent as TIME; data + time uses data.toString(), the text sent as DATA.
        String time = String.valueOf(ActionParam.Value.getCurrentTime());
        FormBody body = new FormBody.Builder()
                .add(ActionParam.Key.UUID, DeviceParam.getUUID())
                .add(ActionParam.Key.OS, DeviceParam.getOs())
                .add(ActionParam.Key.DEVICEBRAND, DeviceParam.getDeviceBrand())
                .add(ActionParam.Key.MODEL, DeviceParam.getDeviceModel())
                .add(ActionParam.Key.SYSTERM_VERSION, DeviceParam.getSystemVersion())
                .add(ActionParam.Key.APP_VERSION, DeviceParam.getAppVersionName())
                .add(ActionParam.Key.APP_VERSION_CODE, DeviceParam.getAppVersionCode())
                .add(ActionParam.Key.RESOLUTION, DeviceParam.getResolution())
                .add(ActionParam.Key.MEMORY, DeviceParam.getMemoy())
                .add(ActionParam.Key.REMAIN_MEMORY, DeviceParam.getRemainMemory())
                .add(ActionParam.Key.CPU_NAME, DeviceParam.getCpuHardWare())
                .add(ActionParam.Key.CPU_COUNT, String.valueOf(DeviceParam.getCpuCount()))
                .add(ActionParam.Key.CPU_MAX_FREQUENCY, DeviceParam.getCpuMaxFrequency())
                .add(ActionParam.Key.DISK_SIZE, DeviceParam.getDiskSize())
                .add(ActionParam.Key.REMAIN_DISK_SIZE, DeviceParam.getRemainDiskSize())
                .add(ActionParam.Key.TIME, time)
                .add(ActionParam.Key.DATA, data.toString())
                .add(ActionParam.Key.SIGN, MD5.getMD5String(data + time))
                .build();
        // Falls back to the built-in report address when the driver gives no UrlConfig; the
        // address then goes through HostSetting.map.
        UrlConfig urlConfig = driver.getUrlConfig() != null ? driver.getUrlConfig() : new UrlConfig();
        Request request = new Request.Builder().url(HostSetting.map(urlConfig.getReportUrl())).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                db.getWritableDatabase().delete("action", "id <= ?", new String[]{String.valueOf(lastId)});
                Logger.i("uploaded " + data.length() + " actions");
                if (data.length() >= driver.getUploadNumbers()) {
                    sendEmptyMessage(MSG_UPLOAD);
                }
                return;
            }
            Logger.e("upload failed: HTTP " + response.code());
        } catch (Exception e) {
            Logger.e("upload failed: " + e);
        }
        // Reached after a non-success code or any exception, such as a network failure; the rows
        // stay in the table for the next try after internalTime.
        sendEmptyMessageDelayed(MSG_UPLOAD, driver.getInternalTime());
    }

    /** 待上传的行为 */
    private static class ActionDb extends SQLiteOpenHelper {
        ActionDb(Context context) {
            super(context, "sh_reportbus.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE action (id INTEGER PRIMARY KEY AUTOINCREMENT, body TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
