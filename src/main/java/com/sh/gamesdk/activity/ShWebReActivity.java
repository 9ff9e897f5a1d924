package com.sh.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.sh.gamesdk.event.ShGetEventNotify;
import com.sh.gamesdk.utils.ShUtils;
import com.sh.gamesdk.widget.ShLoadingDialog;
import de.greenrobot.event.EventBus;

@SuppressLint("SetJavaScriptEnabled")
public class ShWebReActivity extends Activity {
    private WebView mWeb_Recharge;
    private RelativeLayout mRelativeLayout;
    private String mPath;
    private Dialog mDialog;
    private final static String PAY_URL = "pay_url";
    private final static String BACKGROUND = "bg";
    private final static String BACKGROUND_ALIPAY = "alipay";
    private final static String BACKGROUND_UPMP = "upmp";
    private final static String PAY_WX = "weixin:";
    private final static String PAY_AL = "alipays://";
    /**
     * Payload of the event posted on EventBus whenever the activity is closed by back.
     */
    private final static String CLOSE = "close";

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // fullscreen mode
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // set layout
        setContentView(ShUtils.addRInfo(this, "layout", "sh_web_recharge"));
        // Shown at once; cancelled by onPageFinished, by cancelDialogDelayed, or in onDestroy if
        // still showing.
        mDialog = ShLoadingDialog.showDialogForLoading(this, "请稍等", false);
        mPath = getIntent().getStringExtra(PAY_URL);
        mWeb_Recharge = (WebView) findViewById(ShUtils.addRInfo(this, "id", "tanwan_web_recharge"));
        mRelativeLayout = (RelativeLayout) findViewById(ShUtils.addRInfo(this, "id", "tanwan_web_recharge_layout"));
        // A color of 0 makes the WebView background transparent.
        mWeb_Recharge.setBackgroundColor(0);
        mWeb_Recharge.getSettings().setJavaScriptEnabled(true);
        mWeb_Recharge.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWeb_Recharge.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWeb_Recharge.getSettings().setDomStorageEnabled(true);
        // The "imagelistner" bridge exposes only openImage, which finishes the activity.
        mWeb_Recharge.addJavascriptInterface(new JavascriptInterfaces(ShWebReActivity.this), "imagelistner");
        mWeb_Recharge.setWebViewClient(new SampleWebViewClient());
        mWeb_Recharge.loadUrl(mPath);
    }

    private void openImage() {
        // Binds the first <a> element's click to the bridge; the argument passed is ignored on the
        // Java side.
        mWeb_Recharge.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"a\");"
                + "objs[0].onclick=function(){"
                + "window.imagelistner.openImage(this.src); " + " }" + "})()");
    }

    @Override
    public void onBackPressed() {
        // Clears the WebView background, finishes and posts the close event, as onKeyDown does for
        // the back key.
        super.onBackPressed();
        mWeb_Recharge.setBackground(null);
        finish();
        EventBus.getDefault().post(new ShGetEventNotify(CLOSE));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("sdkweb", "OnKeyDown:" + keyCode);
        // The back key is consumed: no web history step, the activity closes and listeners get the
        // close event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mWeb_Recharge.setBackground(null);
            finish();
            EventBus.getDefault().post(new ShGetEventNotify(CLOSE));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here so a dialog still showing is not left attached to a finished activity.
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    private void finishReDelayed() {
        // Finishes 1500 ms later via the WebView's message queue; used after handing a payment URL
        // to another app.
        mWeb_Recharge.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1500);
    }

    private void cancelDialogDelayed() {
        // Cancels the loading dialog 1500 ms later for navigations the WebView handles itself.
        mWeb_Recharge.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.cancel();
            }
        }, 1500);
    }

    public class JavascriptInterfaces {

        public JavascriptInterfaces(Context context) {
        }

        @JavascriptInterface
        public void openImage(String img) {
            ShWebReActivity.this.finish();
        }
    }

    private class SampleWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        /**
         * 不再重定向，在当前WebView中加载
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("sdkweb", "shouldOverrideUrlLoading-url : " + url);

            try {
                // Payment schemes are launched externally and return true so the WebView does not
                // load them. If no app handles the URL, startActivity throws
                // ActivityNotFoundException, which is caught, and true is still returned.
                if (parseAlipayScheme(url)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    finishReDelayed();
                } else if (url.startsWith(PAY_WX)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    finishReDelayed();
                } else {
                    cancelDialogDelayed();
                    return super.shouldOverrideUrlLoading(view, url);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * 重定向
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Repeats the scheme checks for URLs that start loading without passing
            // shouldOverrideUrlLoading, such as the first loadUrl.
            super.onPageStarted(view, url, favicon);

            try {
                Log.i("sdkweb", "onPageStarted-url : " + url);
                if (parseAlipayScheme(url)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    finishReDelayed();
                } else if (url.startsWith(PAY_WX)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    finishReDelayed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Cancels the dialog and rebinds the first link after every finished page.
            mDialog.cancel();
            openImage();
        }

        /**
         * parse alipay url
         */
        private boolean parseAlipayScheme(String url) {
            boolean isAlipay = false;
            if (url.startsWith("alipays://")) {
                isAlipay = true;
            } else {
                Log.i("pay", "return fasle ");
            }
            return isAlipay;
        }
    }

}
