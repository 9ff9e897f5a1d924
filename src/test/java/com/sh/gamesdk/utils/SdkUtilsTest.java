/*
 * Checks two SDK helpers under Robolectric: a toast requested from a worker thread must not block
 * that thread and must show once the main looper runs, and ProviderUtils.getProviderReg against
 * the test manifest must log no provider or resource error under the GameSdk tag.
 */
package com.sh.gamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sh.gamesdk.statistics.util.ToastUtils;
import com.sh.sdk.utils.ProviderUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {

    @Test
    public void toastFromABackgroundThreadShowsAndTheThreadGoesOn() throws Exception {
        Thread worker = new Thread(() -> ToastUtils.toastShow(RuntimeEnvironment.getApplication(), "网络异常"));
        worker.start();
        // The join is bounded at two seconds, so a toastShow that waits on the paused main looper
        // fails the assertion instead of hanging the run.
        worker.join(2000);
        assertFalse("the calling thread still blocks", worker.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void providerRegisteredAsTheManifestHasItPassesTheCheck() {
        ProviderUtils.getProviderReg(RuntimeEnvironment.getApplication());
        // Only messages logged under GameSdk are checked, and any that begins with either error
        // prefix fails the test with that message shown.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameSdk")) {
            assertFalse(item.msg, item.msg.startsWith("资源文件监测到错误") || item.msg.startsWith("Provider注册信息有误"));
        }
    }
}
