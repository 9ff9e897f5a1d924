/*
 * Checks that a login-error report and an interval report both reach the report endpoint with
 * their fields filled in. The test starts the backend, hands the application to the SDK, fires
 * both reports, then polls the recorded upload requests until both click ids appear. find searches
 * every uploaded batch's data array for an action. While it searches, it also checks each batch's
 * os and uuid fields.
 */
package com.sh.gamesdk.logreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;

import com.sh.backend.Backend;
import com.sh.sdk.ShSDK;
import com.sh.testsupport.Wait;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * SDK reports go through the report bus (memory cache, database, batched upload on BusDriver's
 * timers) to the log host.
 */
@RunWith(RobolectricTestRunner.class)
public class LogReportUtilsTest {

    @Test
    public void reportsArriveWithTheFieldsConductorBuilds() throws Exception {
        Backend backend = Backend.start();
        ShSDK.getInstance().onApp(RuntimeEnvironment.getApplication());

        LogReportUtils.getDefault().onLoginErrorReport(1, 30050020, "账号异常", "https://sdkapi.example/v2022/login", "uname=a");
        LogReportUtils.getDefault().onIntervalReport("480");

        // The default driver flushes after 15 s and uploads after 30 s: move the clock on.
        Wait.until("both reports uploaded", () -> {
            // Each try sleeps first, so the 30 s upload mark is passed on about the sixth 5 s
            // step, not on the first check.
            SystemClock.sleep(5000);
            return find(backend, "login_error") != null && find(backend, "480") != null;
        });
        JSONObject error = find(backend, "login_error");
        assertEquals("usually", error.getString("trace"));
        assertEquals("action", error.getString("click_type"));
        assertFalse(error.getString("click_time").isEmpty());
        // additional_parameters is a JSON string nested inside the action, so it is parsed a
        // second time before ret and url can be read.
        JSONObject ext = new JSONObject(error.getString("additional_parameters"));
        assertEquals(30050020, ext.getInt("ret"));
        assertEquals("https://sdkapi.example/v2022/login", ext.getString("url"));
        assertEquals("1.2.5", error.getString("sdk_version"));
        assertNotNull(error.getString("hToken"));

        JSONObject interval = find(backend, "480");
        assertEquals("interval", interval.getString("click_type"));
        // The interval report must carry no additional_parameters key at all, not just an empty
        // one.
        assertFalse(interval.has("additional_parameters"));
    }

    /** The action with this click_id among all uploaded batches; the batch carries the device fields. */
    private static JSONObject find(Backend backend, String clickId) {
        try {
            // Every recorded batch is checked for os and uuid, including batches without the
            // wanted action, so one bad batch fails the test.
            for (Map<String, String> upload : backend.requests("/v2022/report")) {
                assertEquals("android", upload.get("os"));
                assertFalse(upload.get("uuid").isEmpty());
                JSONArray data = new JSONArray(upload.get("data"));
                for (int i = 0; i < data.length(); i++) {
                    if (clickId.equals(data.getJSONObject(i).optString("click_id"))) {
                        return data.getJSONObject(i);
                    }
                }
            }
        } catch (org.json.JSONException e) {
            // find declares no checked exception, so a malformed body fails the test as an
            // assertion instead.
            throw new AssertionError(e);
        }
        // Null tells the Wait predicate to keep polling.
        return null;
    }
}
