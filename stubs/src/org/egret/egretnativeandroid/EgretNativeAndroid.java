// Stand-in for the Egret Native runtime (a game engine, not rebuilt here): a plain FrameLayout
// placeholder that shows the game URL, keeps the native callbacks the app registers, prints what the
// app sends to the game ("game <- ID: MESSAGE") and when it pauses or resumes the game ("game paused"),
// and lets the game side send a message with sendToNative.
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

public class EgretNativeAndroid {
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public int loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    public final Config config = new Config();
    private final Activity activity;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private FrameLayout rootFrameLayout;

    public EgretNativeAndroid(Activity activity) {
        this.activity = activity;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String gameUrl) {
        rootFrameLayout = new FrameLayout(activity);
        rootFrameLayout.setBackgroundColor(Color.rgb(20, 60, 30));
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setText("Egret game\n" + gameUrl);
        rootFrameLayout.addView(text, new FrameLayout.LayoutParams(-1, -1));
        return true;
    }

    public void pause() {
        System.out.println("game paused");
    }

    public void resume() {
        System.out.println("game resumed");
    }

    public View getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String id, INativePlayer.INativeInterface callback) {
        interfaces.put(id, callback);
    }

    public void callExternalInterface(String id, String message) {
        System.out.println("game <- " + id + ": " + message);
    }

    /** The game side: sends a message to the callback registered under id; false when none is. */
    public boolean sendToNative(String id, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(id);
        if (callback == null) {
            return false;
        }
        callback.callback(message);
        return true;
    }
}
