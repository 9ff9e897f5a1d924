package com.sh.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.sh.backend.Backend;
import com.sh.gamesdk.ShAPI;
import com.sh.gamesdk.net.model.ExtensionBean;
import com.sh.gamesdk.net.model.ShUser;
import com.sh.gamesdk.status.LoginReturnWrap;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.Constants;
import com.sh.sdk.ShSDK;
import com.sh.sdk.ShSDKCallBack;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Set-up shared by the tests that drive the SDK from a plain Activity as the game, with the backend
 * stand-in as server: a callback that records what the SDK reports, init and a login through the dialog.
 */
public abstract class GameHarness {
    protected Backend backend;
    protected Activity game;
    protected Integer initCode, logoutCode;
    protected Boolean deleted, exit;
    protected ShUser user;
    protected final List<Integer> payCodes = new ArrayList<>();

    protected final ShSDKCallBack callBack = new ShSDKCallBack() {
        @Override public void onInitResult(int code) { initCode = code; }
        @Override public void onLoginResult(ShUser u) { user = u; }
        @Override public void onLogoutResult(int code) { logoutCode = code; }
        @Override public void onPayResult(int code) { payCodes.add(code); }
        @Override public void onDeleteAccountResult(boolean ok) { deleted = ok; }
        @Override public void onExtension(ExtensionBean bean) { }
        @Override public void onExitResult(boolean isExit) { exit = isExit; }
    };

    @After
    public void settleRequests() {
        Wait.settle();
    }

    @Before
    public void setUpGame() {
        backend = Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
        ShSDK.getInstance().setUser(null);
        ShBaseInfo.gSessionObj = new LoginReturnWrap();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The fragment tagged {@code tag}, or null. */
    protected Fragment frag(String tag) {
        return game.getFragmentManager().findFragmentByTag(tag);
    }

    /** The resource id named {@code name}. */
    protected int id(String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    /** The view with resource id name {@code id} in the fragment tagged {@code tag}, or null. */
    protected View view(String tag, String id) {
        Fragment f = frag(tag);
        return f == null || f.getView() == null ? null : f.getView().findViewById(id(id));
    }

    protected void init() {
        ShAPI.getInstance().initSDK(game, null, callBack);
        Wait.until("init result", () -> initCode != null);
    }

    /** Logs in through the SDK's login dialog with a fresh account; returns its uid. */
    protected int loginThroughDialog(String uname, String phone) {
        int uid = backend.addAccount(uname, "secret123", phone);
        init();
        ShAPI.getInstance().login(game);
        Wait.until("login dialog", () -> view("logindialog", "sh_btn_login") != null);
        ((EditText) view("logindialog", "sh_et_account")).setText(uname);
        ((EditText) view("logindialog", "sh_et_password")).setText("secret123");
        view("logindialog", "sh_btn_login").performClick();
        Wait.until("onLoginResult", () -> user != null);
        return uid;
    }
}
