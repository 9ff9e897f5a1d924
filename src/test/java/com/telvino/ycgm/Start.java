/*
 * Runs as an interactive driver. The one test method starts the Backend, performs process start by
 * building ShFileProvider, grants permissions and launches MainActivity. It then performs one
 * command per line of standard input, idles about a second, and prints the new logs and every
 * visible window. idle does the system's part: it advances the paused main looper by real elapsed
 * time, runs started services, launches started activities and closes finished ones. find and
 * collect walk the top window's visible views to resolve a command's target by id name, text or
 * hint.
 */
package com.telvino.ycgm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.sh.backend.Backend;
import com.sh.gamesdk.service.ShDownLoadService;
import com.sh.gamesdk.service.ShFileProvider;
import com.sh.gamesdk.utils.Constants;
import com.sh.qrscan.QrScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: a host, not a test (surefire's default names skip it). Starts the backend stand-in, launches
 * MainActivity under Robolectric and plays the device from standard input, one command a line:
 * tap ID|TEXT, type ID|TEXT WORDS, back, game ID MESSAGE, qr, idle [ms], show, shot FILE.png.
 * After each line it prints the app's new log lines (info and above) and what every visible window shows (top
 * window last). While it idles, the main looper's clock moves with the time that passes. Run it in-process
 * (-DforkCount=0): a forked test JVM does not get mvn's standard input.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Static so that the static idle can add the activities it launches; MainActivity is the first
     * entry, and idle removes and closes each one that is finishing.
     */
    private static final List<ActivityController<? extends Activity>> launched = new ArrayList<>();
    private MainActivity activity;
    /**
     * The toast text seen at the last listing, so show prints a toast only when the text changes.
     */
    private String lastToast;
    /**
     * Number of ShadowLog entries already handled, so each listing prints only newer ones.
     */
    private int logsShown;

    @Test
    public void run() throws Exception {
        Backend.start();
        // what Android does when the process starts: the manifest's provider, which runs the start-up initializers
        Robolectric.buildContentProvider(ShFileProvider.class).create();
        // a device whose user has already granted the app's runtime permissions
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(main);
        activity = main.get();
        System.out.println("commands: tap ID|TEXT, type ID|TEXT WORDS, back, game ID MESSAGE, qr, idle [ms], show, shot FILE.png");
        // The first second of idling lets the launch flow bring up its first dialog before the
        // first listing.
        idle(1000);
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // Runs until standard input ends; blank lines are skipped, and a failing command prints
        // its exception and the loop goes on, printing the listing either way.
        for (String line; (line = in.readLine()) != null; ) {
            // The limit of 3 keeps everything after the second word in w[2], so "type
            // sh_et_account two words" keeps its space.
            String[] w = line.trim().split(" ", 3);
            if (w[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                command(w, line.trim());
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            show();
        }
    }

    private void command(String[] w, String line) throws Exception {
        // arg is the rest of the line after the command word, so "tap Log in" gives the key "Log
        // in", spaces included.
        String arg = line.substring(w[0].length()).trim();
        switch (w[0]) {
            case "tap":
                View v = find(arg);
                // The matched view may be a label inside a clickable container, so the tap climbs
                // to the nearest clickable ancestor; if none is clickable, it clicks the last View
                // parent reached.
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
                break;
            case "type":
                ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "back":
                View root = windows().get(windows().size() - 1);
                // The back key goes to the top shown window's root as a down event followed by an
                // up event.
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "game":
                // A false return from sendToNative is reported as no registered callback.
                if (!activity.nativeAndroid.sendToNative(w[1], w.length > 2 ? w[2] : "")) {
                    System.out.println("! the app registered no callback for " + w[1]);
                }
                break;
            case "idle":
                // idle returns early so that the closing idle(1000) is not added; with no argument
                // it idles 1000 ms.
                idle(arg.isEmpty() ? 1000 : Integer.parseInt(arg));
                return;
            case "show":
                break;
            case "qr":
                // The QR token comes from the Backend, and QrScanner.showCode makes it the code
                // the camera sees.
                QrScanner.showCode(Backend.start().newQrToken());
                System.out.println("the camera now sees a new QR login code");
                break;
            case "shot":
                View top = windows().get(windows().size() - 1);
                // The bitmap takes the top window's laid-out size, and NATIVE graphics mode on the
                // class makes draw produce real pixels; the quality of 100 does not matter for
                // PNG.
                Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
                top.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(arg)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved " + arg);
                break;
            default:
                System.out.println("! unknown command " + w[0]);
                // An unknown word returns without idling, while every other command except idle
                // falls through to idle(1000).
                return;
        }
        idle(1000);
    }

    /**
     * Idles the main looper for ms, its clock moving with the time that passes, so replies from the backend (other
     * threads) get handled and timers run; runs started services and activities, destroys those that finish.
     */
    private static void idle(long ms) throws Exception {
        // Each pass advances the looper's clock by the real time since the previous pass, so
        // timers run at wall-clock speed; with the 20 ms sleep, idle(1000) makes at most about 50
        // passes.
        for (long last = System.currentTimeMillis(), end = last + ms; last < end; Thread.sleep(20)) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            // Robolectric records startService calls without running them; each pass takes at most
            // one recorded service and runs it as ShDownLoadService.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(ShDownLoadService.class, service).create().startCommand(0, 1);
            }
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent that names a component is launched and tracked, while one without a
            // component, such as an install view, is only printed.
            if (started != null && started.getComponent() != null) {
                launched.add(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup());
            } else if (started != null) {
                System.out.println("device opens " + started.getAction() + " " + started.getData());
            }
            // The loop runs over a copy because finished controllers are removed from launched
            // inside it.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(launched)) {
                if (controller.get().isFinishing()) {
                    launched.remove(controller);
                    controller.close();
                }
            }
        }
    }

    /**
     * Keeps only the shown window roots in WindowManagerGlobal's order, so the last one is the
     * top.
     */
    private static List<View> windows() {
        List<View> shown = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v.isShown()) {
                shown.add(v);
            }
        }
        return shown;
    }

    /** A view of the top window by resource id name, by its text (or hint), else by a part of its text. */
    private View find(String key) {
        // Makes two passes over the visible views in depth-first order: exact id name, text or
        // hint first, then the first text containing the key. For key "Login", a view "Login"
        // therefore wins over an earlier "Login later".
        List<View> all = new ArrayList<>();
        collect(windows().get(windows().size() - 1), all);
        for (View v : all) {
            if (key.equals(idName(v)) || v instanceof TextView && (key.equals(((TextView) v).getText().toString())
                    || key.equals(String.valueOf(((TextView) v).getHint())))) {
                return v;
            }
        }
        for (View v : all) {
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(key)) {
                return v;
            }
        }
        // run catches this and prints it as a "!" line.
        throw new IllegalArgumentException("no view '" + key + "' in the top window");
    }

    private static void collect(View v, List<View> out) {
        // A view that is not VISIBLE is skipped together with its subtree, so hidden parts of a
        // dialog never match or print.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private String idName(View v) {
        try {
            // getResourceEntryName throws for ids that have no resource entry, and such views are
            // treated as having no id name.
            return v.getId() == View.NO_ID ? null : activity.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private void show() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // Only entries added since the last listing are printed, and type is the Log priority, so
        // INFO, WARN, ERROR and ASSERT pass.
        for (ShadowLog.LogItem log : logs.subList(logsShown, logs.size())) {
            if (log.type >= Log.INFO) {
                System.out.println("[log] " + log.tag + ": " + log.msg);
            }
        }
        logsShown = logs.size();
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            // Windows are numbered from 1 in list order, with the last marked as top.
            System.out.println("[window " + (i + 1) + (i == windows.size() - 1 ? ", top" : "") + "]");
            List<View> all = new ArrayList<>();
            collect(windows.get(i), all);
            for (View v : all) {
                String id = idName(v);
                String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
                if (text.isEmpty() && v instanceof TextView && ((TextView) v).getHint() != null) {
                    text = "(" + ((TextView) v).getHint() + ")";
                }
                // A view is listed if it has text or a hint, or if it is clickable and has an id
                // name, so unlabelled buttons still show as #id; line breaks become " / " to keep
                // one line per view.
                if (!text.isEmpty() || id != null && v.isClickable()) {
                    System.out.println("  " + (id == null ? "" : "#" + id + " ") + text.replace("\n", " / "));
                }
            }
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // A new toast with the same text as the previous one is not printed again.
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("[toast] " + toast);
        }
        lastToast = toast;
    }
}
