/*
 * Shows a web page in an activity with a WebView added at runtime and a draggable floating close
 * button over it. The "url" extra is loaded as is, given a close-button flag, or wrapped in a
 * signed login URL built from the current session. Pages call back through two JavaScript bridges
 * to close the screen, switch account, read session and role data or open links externally. After
 * every page load, script binds certain back buttons to the close bridge, and the first finished
 * load may send one report for the "action" extra.
 */
package com.sh.gamesdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.sh.game.sdk.ShUserExtraData;
import com.sh.gamesdk.internal.MD5;
import com.sh.gamesdk.logreport.LogReportUtils;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.DisplayUtil;
import com.sh.gamesdk.utils.JsonUtils;
import com.sh.gamesdk.utils.LogUtil;
import com.sh.gamesdk.utils.ShUtils;
import com.sh.sdk.connect.ShConnectSDK;
import com.sh.sdk.plugin.SDKPlugin;

import org.json.JSONObject;

public class ShCommonWebActivity extends Activity implements View.OnClickListener {
    public static final int FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 = 0x2;
    private static final int FILE_CHOOSER_RESULT_CODE = 0x1;
    /**
     * Raw Y of the last touch event the drag listener accepted; each ACTION_MOVE offset is
     * measured from it.
     */
    private int mLastY = 0;
    /**
     * Set once a drag actually moved the button, so the ACTION_UP that ends the drag is consumed
     * and does not count as a click.
     */
    private boolean mBackButtonIsMove = false;
    /**
     * Largest allowed translation, computed lazily as screen height minus button height; 0 means
     * not yet computed.
     */
    private int mMaxMoveOffsetY = 0;


    public ValueCallback<Uri> mUploadMessage;// 表单的数据信息
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;// 表单的数据信息
    private ProgressBar tanwan_webview_pb;
    private LinearLayout tanwan_ll_blank_view;
    private ImageView mImageViewWebBack;
    private WebView webView;
    /**
     * Set by onKeyDown just before goBack, so that the next shouldOverrideUrlLoading lets the
     * WebView handle that navigation without the host check.
     */
    private boolean isWebViewGoBack;
    private Uri imageUri;
    /**
     * Pending upload callbacks: the single-Uri form from the openFileChooser overloads, the array
     * form from onShowFileChooser. Each is cleared once onActivityResult delivers a value.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;
    /**
     * Value of the "action" extra; when non-empty, the first finished page reports it once, with
     * mIsReport as the guard.
     */
    private String mAction;
    private boolean mIsReport;

    /**
     * Prefix of the signed login URL; the target page is appended URL-encoded after "&url=". It is
     * empty when there was no session when the object was built.
     */
    private final String urlHead;
    private String title;

    {
        // The instance initializer runs before onCreate, so it uses the session present at
        // construction. Time is in seconds, and sign is the MD5 of session id + time + uid + a
        // fixed suffix; for session "abc", time 100 and uid "7" the hashed text starts "abc1007".
        long time = System.currentTimeMillis() / 1000;
        urlHead = ShBaseInfo.gSessionObj == null ? "" : "https://webapi.sample-sdk.example/v2022/hd/sdk_verify_login?phpsessid="
                + ShBaseInfo.gSessionObj.getSessionid()+"&userid="+ShBaseInfo.gSessionObj.getUid()+"&time="+time+"&sign="+ MD5.getMD5String(ShBaseInfo.gSessionObj.getSessionid()+time+ShBaseInfo.gSessionObj.getUid() + "YOUR_SIGN_SALT")+"&url=";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android 8.0/8.1 跟随传感器方向，其余系统锁定竖屏（可随传感器翻转）
        setRequestedOrientation((Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(ShUtils.addRInfo(this, "layout", "sh_activity_common_webview"));
        initView();
    }

    private void initView() {
        tanwan_webview_pb = findViewById(ShUtils.addRInfo(this, "id", "tanwan_webview_pb"));
        tanwan_ll_blank_view = findViewById(ShUtils.addRInfo(this, "id", "tanwan_ll_blank_view"));
        mImageViewWebBack = findViewById(ShUtils.addRInfo(this, "id", "tanwan_iv_back"));
        // The WebView is created in code and placed in the blank container; onDestroy detaches and
        // destroys it.
        webView = new WebView(this);
        LinearLayout.LayoutParams mWebViewParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(mWebViewParams);
        tanwan_ll_blank_view.addView(webView);
        initWebView();
        // The button starts a quarter of the screen down, e.g. 500 px on a 2000 px screen.
        int screenHeight = DisplayUtil.getScreenHeight(this);
        mImageViewWebBack.setTranslationY(screenHeight / 4.0F);
        mImageViewWebBack.setOnClickListener(this);
        mImageViewWebBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 移动当前按钮的逻辑
                int y = (int) event.getRawY();
                // Before layout the measured height is 0, so no limit can be computed and the
                // event is left unhandled.
                if (0 == mImageViewWebBack.getMeasuredHeight()) {
                    return false;
                }
                // Computed only once, e.g. 2000 px screen minus a 120 px button gives 1880.
                if (mMaxMoveOffsetY == 0) {
                    int screenHeight = DisplayUtil.getScreenHeight(ShCommonWebActivity.this);
                    mMaxMoveOffsetY = screenHeight - mImageViewWebBack.getMeasuredHeight();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // New translation is the current one plus the change in raw Y. At 500 with
                    // mLastY 900 and y 940 the button moves to 540. A value outside 0..max returns
                    // false without updating mLastY.
                    int offsetY = y - mLastY;
                    float tranY = mImageViewWebBack.getTranslationY() + offsetY;
                    if (tranY >= 0 && tranY <= mMaxMoveOffsetY) {
                        mBackButtonIsMove = true;
                        mImageViewWebBack.setTranslationY(tranY);
                    } else {
                        return false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // An UP with no drag returns false so the click listener still closes the
                    // activity; an UP after a drag is consumed and resets the flag.
                    if (!mBackButtonIsMove) {
                        return false;
                    } else {
                        mBackButtonIsMove = false;
                    }
                }
                mLastY = y;
                // DOWN returns false so the view's own handling still starts a click; accepted
                // moves and dragged UPs return true.
                return event.getAction() != MotionEvent.ACTION_DOWN;
            }
        });
    }

    private void initWebView() {
        mAction = getIntent().getStringExtra("action");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
        // 设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);
        //扩大比例的缩放
        webView.getSettings().setUseWideViewPort(true);
        //自适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The last setLayoutAlgorithm call, NARROW_COLUMNS, is the one in effect.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDomStorageEnabled(true);
        // "imagelistner" offers only closeActivity and is what the injected back-button scripts
        // call; "shAndMixedSDK" offers the full set below.
        webView.addJavascriptInterface(new JavascriptInterfacesImage(ShCommonWebActivity.this), "imagelistner");
        webView.addJavascriptInterface(new JavascriptInterfaces(ShCommonWebActivity.this), "shAndMixedSDK");
        webView.setWebViewClient(new NewWebViewClient());
        // Replaced further down by the chrome client that tracks progress and file choosers.
        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setBlockNetworkImage(false);
        // Mixed content mode exists only from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        String url = getIntent().getStringExtra("url");
        boolean directLoad = getIntent().getBooleanExtra("directLoad", false);
        // A null or empty url loads nothing. Marker URLs or directLoad load unchanged; chat-host
        // URLs get close_btn=1; with a logged-in uid any other URL is wrapped, e.g. "page?a=1"
        // becomes urlHead + "page%3Fa%3D1".
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("53kf") || directLoad) {
                // 原样加载，不拼接参数
            } else if (url.contains("chat.sample-service.example")) {
                // Picks "&" when a query string already exists, otherwise starts one with "?".
                if (url.contains("?")) {
                    url += "&close_btn=1";
                } else {
                    url += "?close_btn=1";
                }
            } else if (ShBaseInfo.gSessionObj != null && !TextUtils.isEmpty(ShBaseInfo.gSessionObj.getUid())) {
                // A URL that already carries phpsessid= and time= is loaded as is rather than
                // wrapped a second time.
                if (url.contains("phpsessid=") && url.contains("time=")) {
                    LogUtil.e("in params url");
                } else {
                    url = urlHead + Uri.encode(url);
                }
            }

            webView.loadUrl(url);
        }
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (tanwan_webview_pb != null) {
                    // The bar is hidden at 100 while its progress is still set to the new value.
                    if (newProgress == 100) {
                        tanwan_webview_pb.setVisibility(View.GONE);
                    }
                    if (tanwan_webview_pb != null) {
                        tanwan_webview_pb.setProgress(newProgress);
                    }
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LogUtil.i("www", "onJsAlert" + url + "---" + message + "---" + result.toString());
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                LogUtil.i("www", "onJsConfirm" + url + "---" + message + "---" + result.toString());
                return super.onJsConfirm(view, url, message, result);
            }

            // These overloads carry no @Override; each stores the single-Uri callback and opens
            // the same chooser.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                LogUtil.i("test", "openFileChooser 1");
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
                LogUtil.i("test", "openFileChooser 2");
                uploadFile = uploadMsgs;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            // Returning true means this client takes on calling filePathCallback, which
            // onActivityResult does with a Uri or null.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadFiles = filePathCallback;
                openFileChooseProcess();
                return true;
            }
        });

        //设置下载监听
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not saved by the WebView; the URL is passed to whatever app
                // handles ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                LogUtil.i("DownloadListener uri : " + uri);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // On API 16 and up, pages loaded from file URLs may not read other file or cross-origin
        // content; plain file access stays on.
        if (Build.VERSION.SDK_INT > 15) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        webView.getSettings().setAllowFileAccess(true);
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // The back key pressed on the WebView steps back in its history when it can;
                // returning false otherwise lets the activity's onKeyDown handle it.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //按下键时回调
                    if (keyCode == KeyEvent.KEYCODE_BACK) {//是否是返回键
                        if (webView.canGoBack()) {//是否可以后退
                            webView.goBack();//后退

                            return true;
                        }

                    }

                }

                return false;

            }

        });
    }


    /**
     * Exposed to page script as "shAndMixedSDK"; its methods run on a thread owned by the WebView,
     * not the UI thread. The constructor ignores its context.
     */
    public class JavascriptInterfaces {

        public JavascriptInterfaces(Context context) {
        }


        // 点击退出，关闭当前页面
        @JavascriptInterface
        public void closeActivity() {
            LogUtil.i("JavascriptInterfaces -- openImage（）");
            ShCommonWebActivity.this.finish();
        }

        //切换账号，关闭当前页面并通知登出
        @JavascriptInterface
        public void switchUser() {
            // The activity finishes first; then the plugin's result listener is told the user
            // logged out.
            ShCommonWebActivity.this.finish();
            SDKPlugin.getInstance().getPluginResultListener().onLogout();
        }

        // 获取游戏数据，server_name,server_id,role_id,role_name等
        @JavascriptInterface
        public String getUserData() {
            // "appid" is always present. Role fields are added only when the stored extra-data
            // string is non-empty and parses, and session fields only when a session exists; an
            // exception leaves whatever was already put. With neither, the result holds only
            // appid.
            JSONObject obj = new JSONObject();
            try {
                obj.put("appid", ShBaseInfo.gAppId);
                if(!TextUtils.isEmpty(ShConnectSDK.getInstance().getUserExtraDataString())){
                    ShUserExtraData extraData = JsonUtils.fromJson(ShConnectSDK.getInstance().getUserExtraDataString(), ShUserExtraData.class);
                    if (extraData != null) {
                        obj.put("server_id", extraData.getServerID());
                        obj.put("server_name", extraData.getServerName());
                        obj.put("role_id", extraData.getRoleID());
                        obj.put("role_name", extraData.getRoleName());
                        obj.put("role_level", extraData.getRoleLevel());
                    }
                }

                if (ShBaseInfo.gSessionObj != null) {
                    obj.put("session_id", ShBaseInfo.gSessionObj.getSessionid());
                    obj.put("user_id", ShBaseInfo.gSessionObj.getUid());
                    obj.put("user_name", ShBaseInfo.gSessionObj.getUname());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return obj.toString();
        }

        @JavascriptInterface
        public void startActivityUrl(String url) {
            LogUtil.e("url = "+url);
            // The URL is opened outside the WebView through a browsable VIEW intent.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            ShCommonWebActivity.this.startActivity(intent);
        }
    }

    /**
     * Exposed as "imagelistner"; its only method closes the activity and is the target of the
     * scripts from bindBackButtonsToClose.
     */
    public class JavascriptInterfacesImage {

        public JavascriptInterfacesImage(Context context) {
        }


        // 点击退出，关闭当前页面
        @JavascriptInterface
        public void closeActivity() {
            LogUtil.i("JavascriptInterfaces -- openImage（）");
            ShCommonWebActivity.this.finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The WebView is stopped, emptied and detached from the window by clearing the decor
            // view before destroy; any exception during teardown is ignored.
            webView.stopLoading();
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            CookieSyncManager.getInstance().stopSync();
            ViewGroup view = (ViewGroup) getWindow().getDecorView();
            view.removeAllViews();
            //destroy webview
            webView.destroy();
            webView = null;
        } catch (Exception e) {
        }
    }


    class NewWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.i("www", "onPageFinished" + url);
            bindBackButtonsToClose();
            // Reports at most once per activity, and never when no action was passed; the flag is
            // set before the report is sent.
            if (TextUtils.isEmpty(mAction) || mIsReport) {
                return;
            }
            mIsReport = true;
            LogReportUtils.getDefault().onIntervalReport(mAction);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.i("NewWebViewClient url : " + url);
            // Right after a back navigation the next URL is left to the WebView and the flag is
            // reset.
            if (isWebViewGoBack) {
                isWebViewGoBack = false;
                return false;
            }
            // If the decoded starting URL plus urlHead does not contain "://" + host, the link
            // opens in an external app; starting on host A, a link to host B leaves. URLs with no
            // host fall through.
            String host = Uri.parse(url).getHost();
            if (host != null && !(Uri.decode(getIntent().getStringExtra("url")) + urlHead).contains("://" + host)) {
                // 站外链接交给浏览器打开，不在带 JS 接口的页面里加载
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
                return true;
            }
            // URLs on the same site load in this WebView, and true marks the navigation as handled
            // here.
            if (null != view) {
                view.loadUrl(url);
            }

            return true;
        }
    }

    /**
     * Runs after every finished page, since a new page drops earlier handlers. Each script takes
     * the first element of one class; if that element is absent the script fails inside the page,
     * and the Java catch only sees errors raised by loadUrl itself.
     */
    private void bindBackButtonsToClose() {
        if (null != webView) {
            try {
                webView.loadUrl("javascript:(function(){var btnback=document.getElementsByClassName(\"bnt-back\")[0];btnback.onclick=function(){window.imagelistner.closeActivity(); };})();");
                webView.loadUrl("javascript:(function(){var btnback=document.getElementsByClassName(\"goBack\")[0];btnback.onclick=function(){window.imagelistner.closeActivity(); };})();");
                webView.loadUrl("javascript:(function(){var btnback=document.getElementsByClassName(\"back\")[0];btnback.onclick=function(){window.imagelistner.closeActivity(); };})();");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.getMessage() + "---bnt-back is null");
            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With history, the flag is set before goBack so shouldOverrideUrlLoading skips its host
        // check and the key is consumed; otherwise default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() && null != webView) {
            isWebViewGoBack = true;
            webView.goBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    /**
     * Accepts any type; request code 0 is the one onActivityResult matches.
     */
    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "选择操作"), 0x0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On OK with code 0, each pending callback gets data.getData(), or null if there was no
        // data, wrapped in an array for the multi-file form. On cancel each gets null; any other
        // result leaves them pending.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (null != uploadFile) {
                        Uri result = null == data || resultCode != RESULT_OK ? null : data.getData();
                        uploadFile.onReceiveValue(result);
                        uploadFile = null;
                    }
                    if (null != uploadFiles) {
                        Uri result = null == data || resultCode != RESULT_OK ? null : data.getData();
                        uploadFiles.onReceiveValue(new Uri[]{result});
                        uploadFiles = null;
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (null != uploadFile) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (null != uploadFiles) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // A tap on the floating button, one not consumed by a drag, closes the screen.
        if (v == mImageViewWebBack) {
            finish();
        }
    }
}
