package com.sh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.sh.backend.Backend;
import com.sh.game.sdk.ShPayParams;
import com.sh.gamesdk.ShAPI;
import com.sh.gamesdk.net.model.ExtensionBean;
import com.sh.gamesdk.net.model.ShUser;
import com.sh.gamesdk.status.LoginReturnWrap;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.Constants;
import com.sh.gamesdk.utils.SPUtils;
import com.sh.testsupport.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game's jobs through ShAPI, with a plain Activity as the game and the backend stand-in as server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShConnectSDKTest {
    private Backend backend;
    private Activity game;
    private Integer initCode, logoutCode, payCode;
    private Boolean deleted, exit;
    private ShUser user;

    private final ShSDKCallBack callBack = new ShSDKCallBack() {
        @Override public void onInitResult(int code) { initCode = code; }
        @Override public void onLoginResult(ShUser u) { user = u; }
        @Override public void onLogoutResult(int code) { logoutCode = code; }
        @Override public void onPayResult(int code) { payCode = code; }
        @Override public void onDeleteAccountResult(boolean ok) { deleted = ok; }
        @Override public void onExtension(ExtensionBean bean) { }
        @Override public void onExitResult(boolean isExit) { exit = isExit; }
    };

    @After
    public void settleRequests() {
        Wait.settle();
    }

    @Before
    public void setUp() {
        backend = Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
        ShSDK.getInstance().setUser(null);
        ShBaseInfo.gSessionObj = new LoginReturnWrap();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View view(String tag, String id) {
        Fragment f = game.getFragmentManager().findFragmentByTag(tag);
        return f == null || f.getView() == null ? null
                : f.getView().findViewById(game.getResources().getIdentifier(id, "id", game.getPackageName()));
    }

    private void init() {
        ShAPI.getInstance().initSDK(game, null, callBack);
        Wait.until("init result", () -> initCode != null);
    }

    /** Logs in through the SDK's login dialog with a fresh account; returns its uid. */
    private int loginThroughDialog(String uname) {
        int uid = backend.addAccount(uname, "secret123", null);
        init();
        ShAPI.getInstance().login(game);
        Wait.until("login dialog", () -> view("logindialog", "sh_btn_login") != null);
        ((EditText) view("logindialog", "sh_et_account")).setText(uname);
        ((EditText) view("logindialog", "sh_et_password")).setText("secret123");
        view("logindialog", "sh_btn_login").performClick();
        Wait.until("onLoginResult", () -> user != null);
        return uid;
    }

    @Test
    public void agreementAcceptedCallsOnAccept() {
        boolean[] accepted = {false};
        ShAPI.getInstance().showAgreement(game, () -> accepted[0] = true);
        Wait.until("agreement dialog", () -> view("agreementDialog", "sh_btn_left") != null);
        assertFalse(accepted[0]);
        view("agreementDialog", "sh_btn_left").performClick();
        Wait.until("onAccept", () -> accepted[0]);
    }

    @Test
    public void initStoresInitDataAndReportsSuccess() {
        init();
        assertEquals(1, (int) initCode);
        assertTrue(((String) SPUtils.get(game, "INITLOGINDATA", "")).contains("uiConfig"));
    }

    @Test
    public void initWithoutNetworkReportsNoNetwork() {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ShAPI.getInstance().initSDK(game, null, callBack);
        assertEquals(0, (int) initCode);
    }

    @Test
    public void loginThroughDialogGivesUserIdAndToken() {
        int uid = loginThroughDialog("hubplayer1");
        assertEquals(uid, user.getUserID());
        assertEquals("hubplayer1", user.getUsername());
        assertFalse(user.getToken().isEmpty());
        assertNotNull(ShSDK.getInstance().getUser());
    }

    @Test
    public void logoutReportsSuccess() {
        loginThroughDialog("hubplayer2");
        ShAPI.getInstance().logout(game);
        Wait.until("onLogoutResult", () -> logoutCode != null);
        assertEquals(8, (int) logoutCode);
        assertNull(ShSDK.getInstance().getUser());
    }

    @Test
    public void deleteAccountAfterConfirmation() {
        loginThroughDialog("hubplayer3");
        ShAPI.getInstance().deleteAccount(game);
        Wait.until("confirmation", () -> view("deleteAccountDialog", "sh_btn_left") != null);
        view("deleteAccountDialog", "sh_btn_left").performClick();
        Wait.until("onDeleteAccountResult", () -> deleted != null);
        assertTrue(deleted);
        assertNull(backend.password("hubplayer3"));
    }

    @Test
    public void exitReportsResult() {
        init();
        ShAPI.getInstance().exit(game);
        Wait.until("onExitResult", () -> exit != null);
        assertTrue(exit);
    }

    @Test
    public void payWhenNotLoggedInCreatesNoOrder() {
        init();
        int orders = backend.requests("/v2022/pay/create").size();
        ShPayParams params = new ShPayParams();
        params.setPrice(6);
        params.setProductName("60元宝");
        ShAPI.getInstance().payV2(game, params);
        Wait.until("onPayResult", () -> payCode != null);
        assertEquals(11, (int) payCode);
        assertEquals(orders, backend.requests("/v2022/pay/create").size());
    }
}
