/*
 * Covers the calls a game makes on ShAPI, each answered through the GameHarness callback:
 * agreement, init with and without network, dialog login, login through the button shown for the
 * gTencentMtype channel, logout, account deletion, exit, and pay without a user. Each test starts
 * from the harness's fresh Activity, cleared SDK user and new session. Most tests poll with
 * Wait.until until a callback field is set.
 */
package com.sh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sh.game.sdk.ShPayParams;
import com.sh.gamesdk.ShAPI;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.SPUtils;
import com.sh.testsupport.GameHarness;
import com.sh.testsupport.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's jobs through ShAPI, with a plain Activity as the game and the backend stand-in as server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShConnectSDKTest extends GameHarness {
    @Test
    public void agreementAcceptedCallsOnAccept() {
        // The flag must still be false after the dialog appears, which shows that onAccept waits
        // for the tap and does not run on show.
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
        // Init stores its server data in shared preferences under INITLOGINDATA; finding uiConfig
        // in it shows it is the reply and not the empty default.
        assertTrue(((String) SPUtils.get(game, "INITLOGINDATA", "")).contains("uiConfig"));
    }

    @Test
    public void initWithoutNetworkReportsNoNetwork() {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the result is read without waiting, so initSDK must report
        // it before returning.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShAPI.getInstance().initSDK(game, null, callBack);
        assertEquals(0, (int) initCode);
    }

    @Test
    public void loginThroughDialogGivesUserIdAndToken() {
        int uid = loginThroughDialog("hubplayer1", null);
        assertEquals(uid, user.getUserID());
        assertEquals("hubplayer1", user.getUsername());
        assertFalse(user.getToken().isEmpty());
        assertNotNull(ShSDK.getInstance().getUser());
    }

    @Test
    public void tencentBuildWeChatLoginGivesTheSessionsUid() {
        init();
        // gChannelId is global, so it is set back to "1" once the login result has arrived.
        ShBaseInfo.gChannelId = ShBaseInfo.gTencentMtype;
        ShAPI.getInstance().login(game);
        Wait.until("tencent login dialog", () -> view("logindialog", "sh_btn_login_wechat") != null);
        view("logindialog", "sh_btn_login_wechat").performClick();
        Wait.until("onLoginResult", () -> user != null);
        ShBaseInfo.gChannelId = "1";
        // The uid comes from the global session filled in by this login and is compared as text,
        // since getUserID is numeric.
        assertEquals(ShBaseInfo.gSessionObj.getUid(), String.valueOf(user.getUserID()));
    }

    @Test
    public void logoutReportsSuccess() {
        loginThroughDialog("hubplayer2", null);
        ShAPI.getInstance().logout(game);
        Wait.until("onLogoutResult", () -> logoutCode != null);
        assertEquals(8, (int) logoutCode);
        assertNull(ShSDK.getInstance().getUser());
    }

    @Test
    public void deleteAccountAfterConfirmation() {
        loginThroughDialog("hubplayer3", null);
        ShAPI.getInstance().deleteAccount(game);
        Wait.until("confirmation", () -> view("deleteAccountDialog", "sh_btn_left") != null);
        view("deleteAccountDialog", "sh_btn_left").performClick();
        Wait.until("onDeleteAccountResult", () -> deleted != null);
        assertTrue(deleted);
        // A null password shows the account was removed from the Backend, not just on the client.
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
        // The order count is taken after init, so only a request made by payV2 could change it.
        int orders = backend.requests("/v2022/pay/create").size();
        ShPayParams params = new ShPayParams();
        params.setPrice(6);
        params.setProductName("60元宝");
        ShAPI.getInstance().payV2(game, params);
        Wait.until("onPayResult", () -> !payCodes.isEmpty());
        // payCodes is a list, so the last reported code is the one checked, and no new
        // create-order request may reach the Backend.
        assertEquals(11, (int) payCodes.get(payCodes.size() - 1));
        assertEquals(orders, backend.requests("/v2022/pay/create").size());
    }
}
