/*
 * Robolectric tests drive each login screen by typing into and clicking its views, then check the
 * outcome through the harness backend and the captured listener output. setUp resets shared static
 * state and installs a proxy listener that records the onLoginSuccess JSON. tap and open idle the
 * main looper so work posted by a click or transaction runs before the next step. assertLoggedIn
 * ties the session object, the JSON, the stored preference and the closed login fragment together.
 * Refusals are checked too: empty phone, unchecked agreement and wrong password.
 */
package com.sh.gamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sh.gamesdk.base.dialog.BaseDialogFragment;
import com.sh.gamesdk.dialog.ShAuthenticationNoticeDialog;
import com.sh.gamesdk.dialog.ShRegisterQuickDialog;
import com.sh.gamesdk.internal.user.LoginDialog;
import com.sh.gamesdk.internal.user.LoginErrorHandleDialog;
import com.sh.gamesdk.internal.user.RegisterSuccessDialog;
import com.sh.gamesdk.internal.user.ShLoginControl;
import com.sh.gamesdk.internal.user.XGameLoginDialog;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.LoginInfoUtils;
import com.sh.gamesdk.utils.SPUtils;
import com.sh.sdk.plugin.PluginResultListener;
import com.sh.sdk.plugin.SDKPlugin;
import com.sh.testsupport.GameHarness;
import com.sh.testsupport.Wait;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;

/**
 * Each login way from its screen to a stored session (ShBaseInfo.gSessionObj) handed on as onLoginSuccess.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends GameHarness {
    /**
     * Written only by the proxy when onLoginSuccess fires; it stays null until a login is
     * reported. JUnit makes a new test instance per test, so each test starts with null.
     */
    private String loginJson;

    @Before
    public void setUp() {
        // The flag is static and would otherwise carry over from an earlier test in the same JVM.
        ShAuthenticationNoticeDialog.isRegister = false;
        ShBaseInfo.gContext = game;
        SDKPlugin.getInstance().init();
        // A dynamic proxy implements the listener without writing each method; only onLoginSuccess
        // is recorded, and every other callback is ignored.
        SDKPlugin.getInstance().setPluginResultListener((PluginResultListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{PluginResultListener.class}, (proxy, m, args) -> {
                    if (m.getName().equals("onLoginSuccess")) loginJson = (String) args[0];
                    return null;
                }));
    }

    private void type(String tag, String id, String text) {
        ((TextView) view(tag, id)).setText(text);
    }

    private void tap(String tag, String id) {
        // Idling the main looper runs the handlers, toasts and fragment transactions posted by the
        // click before the caller asserts anything.
        view(tag, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(BaseDialogFragment dialog) {
        // The dialog is added at once under "logindialog", the tag that every lookup and
        // assertLoggedIn use; allowing state loss avoids an IllegalStateException if the activity
        // has already saved its state.
        game.getFragmentManager().beginTransaction().add(dialog, "logindialog").commitNowAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the session is kept and handed to the SDK as openid + sessionid; the login screen is gone */
    private void assertLoggedIn(String uname) throws Exception {
        // The login finishes after the click returns, so the test waits until the listener has
        // captured the JSON.
        Wait.until("login of " + uname, () -> loginJson != null);
        assertEquals(uname, ShBaseInfo.gSessionObj.getUname());
        JSONObject json = new JSONObject(loginJson);
        assertEquals(uname, json.getString("openid"));
        assertEquals(ShBaseInfo.gSessionObj.getSessionid(), json.getString("sessionid"));
        // The session id must also be stored in the global_session preference, not just handed to
        // the listener.
        assertTrue(((String) SPUtils.get(game, "global_session", "")).contains(json.getString("sessionid")));
        assertNull(frag("logindialog"));
    }

    @Test
    public void phoneAndCodeInXGameLoginDialog() throws Exception {
        open(new XGameLoginDialog());
        type("logindialog", "tanwan_et_phone", "13800001001");
        tap("logindialog", "tanwan_tv_send_code");
        // The send-code label turns into a countdown ending in " s" once sending succeeds; only
        // then is the code read back.
        Wait.until("code sent", () -> ((TextView) view("logindialog", "tanwan_tv_send_code")).getText().toString().endsWith(" s"));
        type("logindialog", "tanwan_et_verify_code", backend.lastSmsCode("13800001001"));
        ((CheckBox) view("logindialog", "tanwan_cb_accept_agreement")).setChecked(true);
        tap("logindialog", "tanwan_btn_phone_login");
        assertLoggedIn("13800001001");
    }

    @Test
    public void phoneAndCodeInLoginDialogPhoneTab() throws Exception {
        open(new LoginDialog());
        // Switches to the phone tab so that its input fields are the ones in use.
        tap("logindialog", "sh_tv_phone_login");
        type("logindialog", "tanwan_phonenum_input", "13800001003");
        tap("logindialog", "tanwan_btn_getverificationcode");
        // This screen confirms sending with a toast instead of a countdown.
        Wait.until("code sent", () -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        type("logindialog", "tanwan_verificationcode_input", backend.lastSmsCode("13800001003"));
        ((CheckBox) view("logindialog", "tanwan_cb_accept_agreement")).setChecked(false);
        tap("logindialog", "tanwan_btn_login_phonenum");
        assertEquals("请先阅读并同意用户及隐私协议。", ShadowToast.getTextOfLatestToast());
        assertNull(loginJson);
        ((CheckBox) view("logindialog", "tanwan_cb_accept_agreement")).setChecked(true);
        tap("logindialog", "tanwan_btn_login_phonenum");
        assertLoggedIn("13800001003");
    }

    @Test
    public void emptyPhoneIsRefused() {
        open(new XGameLoginDialog());
        // Counting earlier requests lets the check prove that the tap sent no new one, whatever
        // ran before.
        int sent = backend.requests("/v2022/get_sms_code").size();
        tap("logindialog", "tanwan_tv_send_code");
        assertEquals("请输入手机号码。", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, backend.requests("/v2022/get_sms_code").size());
    }

    @Test
    public void accountAndPasswordInLoginDialog() throws Exception {
        backend.addAccount("loginuser01", "pass123456", null);
        open(new LoginDialog());
        type("logindialog", "sh_et_account", "loginuser01");
        type("logindialog", "sh_et_password", "wrongpass");
        tap("logindialog", "sh_btn_login");
        // A wrong password is refused with a toast, and the same screen then accepts the correct
        // one.
        Wait.until("refused", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type("logindialog", "sh_et_password", "pass123456");
        tap("logindialog", "sh_btn_login");
        assertLoggedIn("loginuser01");
    }

    @Test
    public void registerLogsInAndShowsRegisterSuccess() throws Exception {
        open(new LoginDialog());
        tap("logindialog", "sh_tv_register");
        type("logindialog", "sh_et_reg_account", "reguser01");
        type("logindialog", "sh_et_reg_password", "regpass01");
        tap("logindialog", "sh_btn_register");
        assertLoggedIn("reguser01");
        // After registering, a RegisterSuccessDialog appears under the tag
        // "twRegisterSuccessDialog".
        Wait.until("register success", () -> frag("twRegisterSuccessDialog") instanceof RegisterSuccessDialog);
        // The backend keeps the password as typed.
        assertEquals("regpass01", backend.password("reguser01"));
        // the player leaves the game within the three seconds: the box still closes by itself
        new Instrumentation().callActivityOnSaveInstanceState(game, new Bundle());
        // idleFor moves the paused looper clock 4 s ahead, past the box's 3 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(frag("twRegisterSuccessDialog"));
    }

    @Test
    public void quickRegisterLogsInAndShowsTheNewAccount() throws Exception {
        open(new LoginDialog());
        tap("logindialog", "sh_tv_quick_register");
        Wait.until("quick register success", () -> frag("twRegisterSuccessDialog") instanceof ShRegisterQuickDialog);
        // The account name is generated, so it is read from the dialog rather than chosen by the
        // test.
        String account = ((TextView) view("twRegisterSuccessDialog", "tanwan_account_hint")).getText().toString();
        assertLoggedIn(account);
        // The password shown must match what the backend stored for that account.
        assertEquals(backend.password(account), ((TextView) view("twRegisterSuccessDialog", "tanwan_psd_hint")).getText().toString());
        tap("twRegisterSuccessDialog", "tanwan_btn_entergame_afterregsuc");
    }

    @Test
    public void blockedAccountVerifiedBySmsInLoginErrorHandleDialog() throws Exception {
        backend.addAccount("blockuser01", "pass123456", "13800001002");
        // With this setting, the backend stops this account's password login at a verification
        // step.
        backend.requireVerification("blockuser01");
        open(new LoginDialog());
        type("logindialog", "sh_et_account", "blockuser01");
        type("logindialog", "sh_et_password", "pass123456");
        tap("logindialog", "sh_btn_login");
        Wait.until("verify dialog", () -> frag("loginErrorHandleDialog") instanceof LoginErrorHandleDialog);
        // No login is reported while verification is pending.
        assertNull(loginJson);
        tap("loginErrorHandleDialog", "tanwan_btn_phone_verify");
        // This dialog's countdown ends in 秒 instead of " s".
        Wait.until("code sent", () -> ((TextView) view("loginErrorHandleDialog", "tanwan_tv_send_code")).getText().toString().endsWith("秒"));
        // The code field is a ViewGroup whose first child takes the text; no tap follows, so
        // entering the code alone must complete the login.
        ViewGroup codeView = (ViewGroup) view("loginErrorHandleDialog", "tanwan_et_verify_code");
        ((TextView) codeView.getChildAt(0)).setText(backend.lastSmsCode("13800001002"));
        assertLoggedIn("blockuser01");
    }

    @Test
    public void savedAccountLogsInAutomatically() throws Exception {
        backend.addAccount("autouser01", "pass123456", null);
        // Saved credentials plus the isautologin preference make login skip the login dialog.
        LoginInfoUtils.addLoginInfoToSDCard(game, "autouser01", "pass123456", true);
        SPUtils.put(game, "isautologin", true);
        ShLoginControl.getInstance().login(game, "1");
        assertNull(frag("logindialog"));
        assertLoggedIn("autouser01");

        // the game's next activity gets its own 登陆中 box, not the one bound to the first
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so that the wait below sees only the second login's success.
        loginJson = null;
        ShLoginControl.getInstance().login(next, "1");
        // The newest popup window's content must belong to the new activity, which shows the box
        // was built with next's context.
        assertSame(next, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getContext());
        Wait.until("second login", () -> loginJson != null);
    }
}
