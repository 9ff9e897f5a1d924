/*
 * Runs MainActivity against the Backend and captures System.out to read what the app prints about
 * its exchanges with the game. The tests cover the full launch (agreement, possible announcement,
 * login) ending in a game view whose text holds the game URL with userid and token. They also
 * cover a hot update unpacking a newer version into the game directory, the answer to an empty
 * version, the role log sent for message 1004, and the pause and resume messages. startGame skips
 * the login by setting userid and token directly.
 */
package com.telvino.ycgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.sh.backend.Backend;
import com.sh.gamesdk.utils.Constants;
import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.testsupport.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Collects everything printed during a test; printed() decodes it with the same UTF-8 charset
     * the stream was made with, so the non-ASCII strings checked below survive.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The real System.out, restored in tearDown so that later tests print normally.
     */
    private final PrintStream stdout = System.out;
    private Backend backend;
    private MainActivity activity;
    private ActivityController<MainActivity> controller;

    @After
    public void settleRequests() {
        Wait.settle();
    }

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        // a device whose user has already granted the app's runtime permissions
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
        // setup() runs create, start and resume, so the app's launch flow has already begun when
        // each test starts.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
    }

    private String printed() {
        return new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A view of the top window (dialogs included). */
    private View top(int id) {
        // The last view in the list is the most recently added window, so an open dialog is found
        // before the activity.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View v = windows.get(windows.size() - 1).findViewById(id);
        // A view that exists but is not shown counts as absent, so a Wait condition passes only
        // once it is visible.
        return v != null && v.isShown() ? v : null;
    }

    private void startGame() {
        // Setting userid and token and calling linkGame opens the game view without going through
        // the agreement and login dialogs.
        activity.userid = "100";
        activity.token = "tok";
        activity.linkGame();
    }

    @Test
    public void launchAgreementLoginStartsGameWithUserIdAndToken() {
        int uid = backend.addAccount("shellp1", "shellpw1", "");
        // Nothing is tapped first, because launching MainActivity in setUp brings up the agreement
        // by itself.
        Wait.until("agreement", () -> top(R.id.sh_btn_left) != null);
        top(R.id.sh_btn_left).performClick();
        // the announcement (知道了) may come up over the login dialog
        Wait.until("login dialog", () -> {
            if (top(R.id.sh_btn_left) != null) {
                top(R.id.sh_btn_left).performClick();
            }
            return top(R.id.sh_et_account) != null;
        });
        ((TextView) top(R.id.sh_et_account)).setText("shellp1");
        ((TextView) top(R.id.sh_et_password)).setText("shellpw1");
        top(R.id.sh_btn_login).performClick();
        // startGame is not called here, so token stays null until the login hands it to the game.
        Wait.until("game started", () -> activity.token != null);

        assertEquals(uid + "", activity.userid);
        assertFalse(activity.token.isEmpty());
        // The first child of the root frame layout is the game view, and its text ends with the
        // URL built from the game address, uid and token.
        TextView game = (TextView) ((android.view.ViewGroup) activity.nativeAndroid.getRootFrameLayout()).getChildAt(0);
        assertTrue(game.getText().toString().endsWith(APPConfig.ins.getAPP_gameUrl() + "?userid=" + uid
                + "&token=" + activity.token + "&safeTop=0&ingameVersion="));
    }

    @Test
    public void hotUpdateUnpacksTheZipsOfEachNewerVersion() throws Exception {
        startGame();
        // the game asks for its version at every start: the current one is recorded at once
        activity.nativeAndroid.sendToNative("ReqGetVersion", "1");
        assertTrue(printed().contains("game <- ResVersionFinish: 版本ok"));

        activity.nativeAndroid.sendToNative("ReqGetVersion", "2");
        // Version 2 counts as done once its download has started, a finish message was printed
        // after the update message, and needVersionList has been cleared.
        Wait.until("version 2", () -> printed().contains("ResVersionUpdate: 开始下载版本:2")
                && printed().lastIndexOf("ResVersionFinish: 版本ok") > printed().indexOf("ResVersionUpdate")
                && APPVersion.ins.needVersionList == null);

        File dir = new File(APPConfig.ins.getAPP_gameDir());
        // version.txt records the installed version, both res files come from the unpacked
        // archives, and the temporary zip is gone afterwards.
        assertEquals("2", new String(Files.readAllBytes(new File(dir, "version.txt").toPath()), "UTF-8"));
        assertTrue(new File(dir, "res/a.txt").exists());
        assertTrue(new File(dir, "res/b.txt").exists());
        assertFalse(new File(dir, "tmpGame.zip").exists());
        assertEquals("2", APPVersion.ins.getVersion());
    }

    @Test
    public void emptyVersionAnswersAtOnce() {
        startGame();
        activity.nativeAndroid.sendToNative("ReqGetVersion", "");
        // The empty version is answered at once, so the message is checked without waiting.
        assertTrue(printed().contains("game <- ResVersionFinish: 版本号空的"));
    }

    @Test
    public void createRoleReachesTheRoleLog() {
        startGame();
        // Counting first makes get(before) the first role-log request that this message caused.
        int before = backend.requests("/v2022/user_game_log").size();
        activity.nativeAndroid.sendToNative("1004",
                "{\"sid\":\"7\",\"serverName\":\"S7\",\"roleName\":\"Hero\",\"roleId\":\"r9\"}");
        Wait.until("role log", () -> backend.requests("/v2022/user_game_log").size() > before);
        Map<String, String> log = backend.requests("/v2022/user_game_log").get(before);
        assertEquals("2", log.get("data_type"));
        // The JSON fields map onto request fields: roleName to role_name, roleId to role_id and
        // sid to server_id.
        assertEquals("Hero", log.get("role_name"));
        assertEquals("r9", log.get("role_id"));
        assertEquals("7", log.get("server_id"));

        // an atk that is no whole number is not reported, and the game goes on
        activity.nativeAndroid.sendToNative("1004",
                "{\"sid\":\"7\",\"serverName\":\"S7\",\"roleName\":\"Hero\",\"roleId\":\"r9\",\"atk\":\"1.5\"}");
    }

    @Test
    public void gamePausesInTheBackgroundAndResumes() {
        startGame();
        // Each check reads only what was printed after the saved offset, so output from earlier
        // steps cannot satisfy it.
        int before = printed().length();
        controller.pause();
        assertTrue(printed().substring(before).contains("game paused"));
        before = printed().length();
        controller.resume();
        assertTrue(printed().substring(before).contains("game resumed"));
    }
}
