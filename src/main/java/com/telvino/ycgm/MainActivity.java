/*
 * Hosts the Egret runtime for a landscape game and drives start-up: onCreate sets up the window,
 * version data and the Egret container, then shows the SDK agreement. Accepting it initializes the
 * SDK; its init callback starts login, and the login callback stores the user id and token and
 * calls linkGame. linkGame opens the game URL with those credentials and the safe-area top margin,
 * registers the ReqGetUserName interface and swaps the launcher screen for the game view.
 * Lifecycle, intent, configuration and activity-result events are forwarded to the SDK, and back
 * presses go to the SDK's exit flow, which ends in a confirm dialog.
 */
package com.telvino.ycgm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.game.sdk.ShCode;
import com.sh.gamesdk.ShAPI;
import com.sh.gamesdk.net.model.ExtensionBean;
import com.sh.gamesdk.net.model.ShUser;
import com.sh.msg.MessageManager;
import com.sh.sdk.ShSDKAgreementCallBack;
import com.sh.sdk.ShSDKCallBack;
import com.sh.utils.MessageDialog;

import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Created in onCreate; onResume and onPause resume and pause it.
     */
    public   EgretNativeAndroid nativeAndroid;
    private Bundle savedInstanceState;
    public final String TAG ="MainActivity";
    /**
     * Created once by the ReqGetUserName handler and disabled in onDestroy.
     */
    public OrientationEventListener myOrientation;
    /**
     * Safe-area insets in pixels, filled by getCutoutInfor and sent to the game by the
     * ReqGetUserName handler.
     */
    public int screenTopMargin = 0;
    private int screenBottomMargin = 0;
    private int screenleftMargin = 0;
    private int screenrightMargin = 0;

    /**
     * Set by the login callback and placed in the game URL by linkGame.
     */
    public String userid;
    public String token;
    /**
     * Looks up the system status_bar_height dimension and returns it in pixels; used as the top
     * margin below API 28.
     */
    public static int getStatusBarHeight(Resources res){
        int resourceId=res.getIdentifier("status_bar_height","dimen","android");
        int height=res.getDimensionPixelSize(resourceId);
        return height;
    }
    /**
     * On API 28 and up, registers an insets listener that fills all four margins from the display
     * cutout when the system dispatches insets, not during this call, so values read right
     * afterwards may still be the earlier ones; below 28 only top and bottom are set and left and
     * right keep their values.
     */
    public void getCutoutInfor() {
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {

                    if (insets == null) {
                        return insets;
                    }
                    final DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout == null) {
                        Log.e("notch","无刘海");
                    } else {
                        final List<Rect> boundingRects = cutout.getBoundingRects();
                        // A cutout with no bounding rectangles leaves every margin unchanged.
                        if (boundingRects == null || boundingRects.size() == 0) {

                        } else {
                            Log.e(" ", "该手机有刘海");
                            //安全区域距离屏幕左边的距离 SafeInsetLeft
                            screenleftMargin = cutout.getSafeInsetLeft();
                            //安全区域距离屏幕下部的距离 SafeInsetBottom
                            screenBottomMargin = cutout.getSafeInsetBottom();
                            //安全区域距离屏幕上部的距离 SafeInsetTop
                            screenTopMargin = cutout.getSafeInsetTop();
                            //安全区域距离屏幕右边的距离 SafeInsetRight
                            screenrightMargin = cutout.getSafeInsetRight();
                        }
                    }
                    // The listener only reads the insets and returns them unchanged.
                    return insets;
                }
            });
        } else {
            screenTopMargin = getStatusBarHeight(getResources());
            screenBottomMargin=0;
        }

    }

    public void linkGame() {
        getCutoutInfor();
        // Example URL: <gameUrl>?userid=42&token=abc&safeTop=80&ingameVersion=5; if initialization
        // fails a toast is shown and the launcher screen stays.
        if (!nativeAndroid.initialize(APPConfig.ins.getAPP_gameUrl() + "?userid=" + userid + "&token=" + token + "&safeTop=" + screenTopMargin+"&ingameVersion="+APPVersion.ins.getIngameVersion())) {
            Toast.makeText(this, "602 Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        this.setExternalInterfaces();
        MessageManager.ins.initMsgs(this);
        View rootFrameLayout = nativeAndroid.getRootFrameLayout();
        setContentView(rootFrameLayout);
    }


    /**
     * One callback object receives every SDK result: init leads to login and login leads to
     * linkGame.
     */
    private void initTanWanSDK() {
        ShAPI.getInstance().initSDK(this, savedInstanceState, new ShSDKCallBack() {
            @Override
            public void onInitResult(int code) {
                //初始化完成
                System.out.println("sdk_debug 初始化: "+code);
                // Login is requested for any init code; the code is only printed.
                loginSDK();
            }

            @Override
            public void onLoginResult(ShUser user) {
                //登录回调
                userid = user.getUserID() + "";
                token = user.getToken();
                System.out.println("sdk_debug 登录 userid: "+userid);
                System.out.println("sdk_debug 登录 token: "+token);

                linkGame();
            }

            @Override
            public void onLogoutResult(int code) {
                // After a logout the launcher screen comes back and login is requested again at
                // once.
                showLoginBg();
                loginSDK();
            }

            @Override
            public void onPayResult(int code) {
                // Payment results are only logged, and codes other than these three are not logged
                // at all.
                switch (code) {
                    case ShCode.CODE_PAY_SUCCESS://成功
                        Log.i("tanwan", "pay success");
                        break;
                    case ShCode.CODE_PAY_FAIL://失败
                        Log.i("tanwan", "pay fail");
                        break;
                    case ShCode.CODE_PAY_CANCEL://取消放弃
                        Log.i("tanwan", "pay cancel");
                        break;
                }
            }

            @Override
            public void onDeleteAccountResult(boolean isSuccess) {

            }

            @Override
            public void onExtension(ExtensionBean bean) {

            }

            @Override
            public void onExitResult(boolean isExit) {
                // The dialog is shown whatever isExit says: 继续游戏 only closes it, while 退出游戏
                // finishes the activity and then ends the process with System.exit(0).
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("退出提示");//设置对话框标题
                builder.setMessage("是否退出游戏？");//设置显示的内容
                builder.setCancelable(true);
                builder.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {//添加确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件

                    }
                });
                builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {//添加返回按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//响应事件
                        MainActivity.this.finish();
                        System.exit(0);
                    }
                });
                builder.show();//显示对话框

            }
        });
    }

    public void loginSDK() {
        System.out.println("sdk_debug sdk登录 ");
        ShAPI.getInstance().login(this);
    }

    @Override
    public void onClick(View v) {
        // Only the launcher background R.id.bg is handled; tapping it requests login again.
        switch (v.getId()) {
            case R.id.bg:
                loginSDK();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ShAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //旋转屏幕
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Hides both system bars and lets the layout extend under them; with IMMERSIVE set, a
        // swipe from an edge brings the bars back.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE// 保持布局稳定
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION// 隐藏导航栏
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 隐藏状态栏
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                        | View.SYSTEM_UI_FLAG_FULLSCREEN); // 全屏
        // The launcher layout goes up first, so a tappable screen is shown while the agreement and
        // login are pending.
        showLoginBg();
        //初始化版本信息
        APPVersion.ins.init(this);
        //初始化信息弹窗
        MessageDialog.ins.init(this.getApplicationContext());
        // 创建Egret容器
        nativeAndroid = new EgretNativeAndroid(this);

        //判断是否支持OpenGL ES 2.0
        //Check whether OpenGL ES2.0 is supported.
        if (!nativeAndroid.checkGlEsVersion()) {
            // Returning here skips the agreement and SDK setup, leaving the app on the launcher
            // screen.
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        /**
         * 设置调试模式
         * Set debug mode.
         */
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 60;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        /**
         * 设置是否启用沉浸式
         * config.useCutout 用于设置是否启用刘海屏
         *
         * Sets whether to enable immersive mode.
         * config.useCutout is used to set whether to enable the bangs screen.
         */
        nativeAndroid.config.immersiveMode = true;
        nativeAndroid.config.useCutout = true;

        // Points the runtime at the same preload folder that VersionTool.copyCacheFiles reads
        // version folders from.
        nativeAndroid.config.preloadPath = APPConfig.ins.getAPP_preloadPath();
        System.out.println("预加载路径："+nativeAndroid.config.preloadPath);

        ShAPI.getInstance().setScreenOrientation(ShAPI.SCREEN_ORIENTATION_LANDSCAPE);
        // Nothing after this runs until the user accepts; the SDK chain starts in onAccept.
        ShAPI.getInstance().showAgreement(this, new ShSDKAgreementCallBack() {
            @Override
            public void onAccept() {

                initTanWanSDK();
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ShAPI.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myOrientation != null) {
            // The orientation listener is stopped before the SDK is told of destruction.
            myOrientation.disable();
        }
        ShAPI.getInstance().onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ShAPI.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ShAPI.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ShAPI.getInstance().onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // nativeAndroid is assigned before the GL check in onCreate, so it is already set here
        // even when onCreate returned early.
        nativeAndroid.resume();
        ShAPI.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        nativeAndroid.pause();
        ShAPI.getInstance().onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ShAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ShAPI.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key opens the SDK exit flow, and the method returns false for every key, so
            // the event is reported as not consumed.
            case KeyEvent.KEYCODE_BACK:
                ShAPI.getInstance().exit(MainActivity.this);
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        ShAPI.getInstance().exit(MainActivity.this);
    }

    public void setExternalInterfaces() {
        //初始化游戏数据
        this.nativeAndroid.setExternalInterface("ReqGetUserName", new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String message) {
                        getWindowManager().getDefaultDisplay();
                        // 创建一个Point用来存放屏幕的大小
                        Point point = new Point();
                        // 获取屏幕大小
                        getWindowManager().getDefaultDisplay().getRealSize(point);
                        Log.e("进入游戏,刘海高：",(1136* screenleftMargin/point.x)+"");
                        // Example: top 80, bottom 0, left 100, width 2272 and right 0 give
                        // 80:0:50:0:.
                        String data=screenTopMargin+":"+screenBottomMargin+":"+(1136* screenleftMargin/point.x)+":"+screenrightMargin+":";
                        nativeAndroid.callExternalInterface("ResSafeInsetTop", data);
                        // The listener is created and enabled only on the first call; later calls
                        // only resend the insets.
                        if(myOrientation==null){
                            myOrientation = new OrientationEventListener(MainActivity.this) {
                                @Override
                                public void onOrientationChanged(int orientation) {
                                    if (orientation == ORIENTATION_UNKNOWN) return;

                                    // Only readings strictly within 10 degrees of 90 or 270 are
                                    // sent as ResOrientationChange, e.g. 85 sends 90 and 272 sends
                                    // 270; readings near 0 or 180, and all other angles, send
                                    // nothing.
                                    if (orientation > 350 || orientation < 10) {
                                        //0度:手机默认竖屏状态（home键在正下方）
                                    } else if (orientation > 80 && orientation < 100) {
                                        //90度： 手机顺时针旋转90度横屏（home键在左侧）
                                        nativeAndroid.callExternalInterface("ResOrientationChange", 90 + "");
                                    } else if (orientation > 170 && orientation < 190) {
                                        //180度：手机顺时针旋转180度竖屏 （home建在上方）
                                    } else if (orientation > 260 && orientation < 280) {
                                        //270度：手机顺时针旋转270度横屏，（home建在右侧）
                                        nativeAndroid.callExternalInterface("ResOrientationChange", 270 + "");
                                    }
                                }
                            };
                            myOrientation.enable();
                        }
                    }
                }
        );
    }
    /**
     * Reassigned each time showLoginBg inflates the launcher layout.
     */
    private RelativeLayout btnLogin;
    public void showLoginBg(){
        // Posted to the UI thread so callers on any thread can use it; it replaces the whole
        // content view, including the game view if one is shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.setContentView(R.layout.activity_launcher);
                btnLogin= (RelativeLayout) findViewById(R.id.bg);
                btnLogin.setOnClickListener(MainActivity.this);
            }
        });
    }

}
