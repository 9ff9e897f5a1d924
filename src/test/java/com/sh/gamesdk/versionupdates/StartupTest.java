/*
 * Simulates process start. setUp clears AppInitializer's discovery flag, attaches a proxy observer
 * that counts onApp calls, and builds ShFileProvider twice. The first test then checks that
 * start-up ran once and that ShSDK holds the Application and its meta-data. The second test drives
 * LoginErrorHandleDialog's phone verification against the Backend. It then checks that the
 * resulting /boom/login request carries a sign equal to Backend.boomSign of its fields.
 * Wait.settle runs after each test so that no late reply reaches the next one.
 */
package com.sh.gamesdk.versionupdates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sh.backend.Backend;
import com.sh.gamesdk.internal.user.LoginErrorHandleDialog;
import com.sh.gamesdk.lifecycle.FrameworkLifecycleObserver;
import com.sh.gamesdk.net.model.LoginInfoBean;
import com.sh.gamesdk.service.ShFileProvider;
import com.sh.gamesdk.startup.AppInitializer;
import com.sh.gamesdk.status.LoginReturnWrap;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.sdk.ShSDK;
import com.sh.sdk.plugin.PluginResultListener;
import com.sh.sdk.plugin.SDKPlugin;
import com.sh.testsupport.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * Process start: Android builds ShFileProvider (declared in the manifest), which starts the initializers
 * the manifest names with "tanwan_startup"; the SDK's own one sets up ShSDK, LogUtil and Boom.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private Backend backend;
    /**
     * Counts the onApp calls that counter receives; initializerNamedInManifestRunsOnceAtStart
     * expects exactly one.
     */
    private final int[] onApp = {0};
    /**
     * The dynamic proxy implements every FrameworkLifecycleObserver method with no behaviour, so
     * only onApp needs naming. Methods returning boolean get false, because a proxy returning null
     * for a primitive return type throws.
     */
    private final FrameworkLifecycleObserver counter = (FrameworkLifecycleObserver) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[]{FrameworkLifecycleObserver.class}, (proxy, m, args) -> {
                if (m.getName().equals("onApp")) onApp[0]++;
                return m.getReturnType() == boolean.class ? false : null;
            });

    @After
    public void settleRequests() {
        Wait.settle();
    }

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // each test is a fresh process: Robolectric keeps statics and does not build manifest providers itself
        Field discovered = AppInitializer.class.getDeclaredField("isDiscovered");
        discovered.setAccessible(true);
        discovered.set(null, false);
        // counter is attached before the providers are built, so an onApp call made during
        // start-up is counted.
        ShSDK.getInstance().getObservers().add(counter);
        try {
            // With the provider created twice, the expected count of one onApp call shows that a
            // repeated create does not run start-up again.
            Robolectric.buildContentProvider(ShFileProvider.class).create();
            Robolectric.buildContentProvider(ShFileProvider.class).create();
        } finally {
            // The observer is removed by identity in finally, so it stops counting even if a
            // create throws.
            ShSDK.getInstance().getObservers().removeIf(o -> o == counter);
        }
    }

    @Test
    public void initializerNamedInManifestRunsOnceAtStart() {
        assertEquals(1, onApp[0]);
        assertSame(RuntimeEnvironment.getApplication(), ShSDK.getInstance().getApplication());
        assertEquals("sh_demo_app_key", ShSDK.getInstance().getMetaData().getString("SH_APP_KEY"));
    }

    @Test
    public void loginEventOfLoginErrorHandleDialogArrivesSigned() {
        backend.addAccount("boomuser01", "pass123456", "13800001009");
        backend.requireVerification("boomuser01");
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // The fresh global session and the initialised SDKPlugin, with a listener proxy that
        // ignores every call, give the dialog's login the shared state it runs against.
        ShBaseInfo.gSessionObj = new LoginReturnWrap();
        SDKPlugin.getInstance().init();
        SDKPlugin.getInstance().setPluginResultListener((PluginResultListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{PluginResultListener.class}, (proxy, m, args) -> null));
        LoginErrorHandleDialog dialog = new LoginErrorHandleDialog();
        // The dialog data is parsed from JSON as a server reply would be, with bindPhone true and
        // the phone the account was added with.
        dialog.setData("boomuser01", "pass123456", new Gson().fromJson(
                "{\"message\":\"请验证手机\",\"bindPhone\":true,\"phone\":\"13800001009\"}", LoginInfoBean.Data.Dialog.class));
        dialog.show(act.getFragmentManager(), "loginErrorHandleDialog");
        // Idling the paused main looper lets the dialog's fragment transaction run, so getView()
        // is no longer null.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getView().findViewById(id(act, "tanwan_btn_phone_verify")).performClick();
        TextView sendCode = dialog.getView().findViewById(id(act, "tanwan_tv_send_code"));
        // Waiting for the send-code label's countdown text means the code request has been
        // answered, so backend.lastSmsCode has a code to read.
        Wait.until("code sent", () -> sendCode.getText().toString().endsWith("秒"));
        ViewGroup code = dialog.getView().findViewById(id(act, "tanwan_et_verify_code"));
        ((TextView) code.getChildAt(0)).setText(backend.lastSmsCode("13800001009"));

        // No button is pressed after the code is typed, so entering it has to start the login; the
        // test polls until the Backend holds a /boom/login request for this user.
        Wait.until("boom login event", () -> loginEvent("boomuser01") != null);
        Map<String, String> event = loginEvent("boomuser01");
        // Backend.boomSign recomputes the sign from the recorded fields, and it must equal the
        // sign the SDK sent.
        assertEquals(Backend.boomSign(event), event.get("sign"));
    }

    /**
     * Returns the first recorded /boom/login request whose boom_message, parsed as a
     * LoginInfoBean, names uname, or null while there is none.
     */
    private Map<String, String> loginEvent(String uname) {
        for (Map<String, String> e : backend.requests("/boom/login")) {
            if (uname.equals(new Gson().fromJson(e.get("boom_message"), LoginInfoBean.class).getData().getUname())) return e;
        }
        return null;
    }

    /**
     * getIdentifier returns 0 for an unknown name, so findViewById then finds nothing.
     */
    private static int id(Activity act, String name) {
        return act.getResources().getIdentifier(name, "id", act.getPackageName());
    }
}
