/*
 * Drives the update dialog in two cases. A forced update found by initSDK hides cancel, and
 * tapping update starts ShDownLoadService, which the helper runs by hand. The test then checks
 * that progress reaches 100 and the service stops itself. It also checks that the saved APK equals
 * the bytes the Backend serves, and that the install intent uses the app's FileProvider authority
 * and can be opened. A non-forced dialog, shown directly with a download expected to fail, shows
 * cancel and reports the failure. It then re-enables the button for a retry and leaves no APK
 * behind.
 */
package com.sh.gamesdk.versionupdates;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sh.gamesdk.ShAPI;
import com.sh.gamesdk.net.model.VersionUpdateBean;
import com.sh.gamesdk.service.ShDownLoadService;
import com.sh.testsupport.GameHarness;
import com.sh.testsupport.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

/**
 * Forced update: init finds a new version, the update dialog downloads its APK through ShDownLoadService
 * (progress on EventBus) and offers it for install through ShFileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest extends GameHarness {
    @After
    public void tearDown() {
        // Resets the update setting so that a later test's init finds no version to offer.
        backend.setUpdate("", false);
    }

    /**
     * Every lookup goes through the fragment tagged twUpdateDialog and yields null until that
     * dialog's view exists, which the Wait conditions rely on.
     */
    private View v(String id) {
        return view("twUpdateDialog", id);
    }

    private String text(String id) {
        return ((TextView) v(id)).getText().toString();
    }

    /** taps "update" and runs the service the dialog started, as Android would */
    private ServiceController<ShDownLoadService> tapUpdate() {
        v("sh_btn_update").performClick();
        // Robolectric only records startService calls. The helper therefore takes the recorded
        // intent, checks that it targets ShDownLoadService, and builds the service from it with
        // flags 0 and start id 1.
        Intent started = shadowOf(game).getNextStartedService();
        assertEquals(ShDownLoadService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(ShDownLoadService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void forcedUpdateDownloadsThroughServiceAndOffersInstall() throws Exception {
        // Version 7 with force true; the APK checked below, TwDownload/ycgm_7.apk, carries the
        // same version in its name.
        backend.setUpdate("7", true);
        ShAPI.getInstance().initSDK(game, null, callBack);
        Wait.until("update dialog", () -> v("sh_btn_update") != null);
        assertEquals("发现新版本 7", text("sh_tv_update_version"));
        // A forced update hides cancel so the player cannot skip it.
        assertEquals(View.GONE, v("sh_btn_update_cancel").getVisibility());

        ServiceController<ShDownLoadService> service = tapUpdate();
        Wait.until("download finished", () -> "下载完成 100%".equals(text("sh_tv_update_progress")));
        assertEquals(100, ((ProgressBar) v("sh_pb_update")).getProgress());
        // The service must have called stopSelf once the download ended.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "TwDownload/ycgm_7.apk");
        // The expected bytes are fetched from the Backend itself, so the test needs no copy of the
        // file.
        byte[] served = new URL(backend.base() + "/download/ycgm_7.apk").openStream().readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install URI must use the FileProvider authority, and opening it through the
        // ContentResolver shows that the provider serves the file.
        assertEquals("com.telvino.ycgm.tanwan.FileProvider", install.getData().getAuthority());
        assertNotNull(game.getContentResolver().openInputStream(install.getData()));
    }

    @Test
    public void failedDownloadLetsThePlayerRetry() {
        // force 0 gives a dialog that can be cancelled, and the download from this url is expected
        // to fail.
        VersionUpdateBean bean = new Gson().fromJson("{\"errorCode\":0,\"data\":{\"version\":\"8\",\"content\":\"c\","
                + "\"url\":\"https://sdkapi.example/download/ycgm_8.apk\",\"force\":0}}", VersionUpdateBean.class);
        UpdateDialog.show(game, bean);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, v("sh_btn_update_cancel").getVisibility());

        ServiceController<ShDownLoadService> service = tapUpdate();
        Wait.until("failure shown", () -> "重新下载".equals(((TextView) v("sh_btn_update")).getText().toString()));
        assertEquals("下载失败", text("sh_tv_update_progress"));
        assertTrue(v("sh_btn_update").isEnabled());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // A failed download must leave no file at the path a successful one would use.
        assertFalse(new File(android.os.Environment.getExternalStorageDirectory(), "TwDownload/ycgm_8.apk").exists());
    }
}
