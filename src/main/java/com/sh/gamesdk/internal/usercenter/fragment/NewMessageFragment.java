/*
 * Shows the first notice from a NoticeBean event in a WebView. When a session with a user id
 * exists, the notice address is wrapped in a signed login address. EventBus registration runs from
 * onCreateView to onDestroyView, so notices arrive only while the view exists, on the main thread,
 * through onEventMainThread. The inflated view is cached and detached from any old parent on
 * reuse. Links tapped inside the notice stay in the WebView when they contain the notice address;
 * any other link opens in ShCommonWebActivity, wrapped the same way.
 */
package com.sh.gamesdk.internal.usercenter.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sh.gamesdk.activity.ShCommonWebActivity;
import com.sh.gamesdk.internal.MD5;
import com.sh.gamesdk.logreport.LogReportUtils;
import com.sh.gamesdk.net.model.NoticeBean;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.ShUtils;
import de.greenrobot.event.EventBus;

public class NewMessageFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

    private View mConvertView;
    private Context mContext;

    private WebView tanwan_wv_notice;
    private String noticeUrl;

    /**
     * Seconds since the epoch, fixed when the fragment is constructed. The same value goes into
     * the time parameter and into the signed string.
     */
    private final long time = System.currentTimeMillis()/1000;
    /**
     * Built once at construction from the session id, the user id and the time, plus an MD5
     * signature over session id, time, user id and a key. It ends in "url=" so an encoded address
     * can be appended, and it is empty when no session object exists yet.
     */
    private final String urlHead = (ShBaseInfo.gSessionObj == null ? "" : "https://webapi.example/v2022/hd/sdk_verify_login?phpsessid=" + ShBaseInfo.gSessionObj.getSessionid() + "&userid=" + ShBaseInfo.gSessionObj.getUid() + "&time=" + time + "&sign=" + MD5.getMD5String(ShBaseInfo.gSessionObj.getSessionid()+time+ShBaseInfo.gSessionObj.getUid()+"YOUR_SIGN_KEY") + "&url=");

    /**
     * Both onAttach overloads store the context, so mContext is set whichever one the platform
     * calls.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //注册事件
        EventBus.getDefault().register(this);
        // The view is inflated once and reused. It is removed from any old parent first, because
        // Android rejects adding a view that already has a parent.
        if (mConvertView == null)
            mConvertView = inflater.inflate(ShUtils.addRInfo("layout", "tanwan_fragment_notice_newmessage"), null);
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null)
            parent.removeView(mConvertView);
        initView(mConvertView);

        // The listener stays until the first layout pass in which the fragment is visible, then
        // removes itself.
        mConvertView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        return mConvertView;
    }

    /**
     * Sets up the WebView: JavaScript on, zoom allowed without on-screen buttons, cache preferred
     * over network, and link taps handled by NewWebViewClient.
     */
    private void initView(View mConvertView) {
        tanwan_wv_notice = (WebView) mConvertView.findViewById(ShUtils.addRInfo("id", "tanwan_wv_notice"));

        //1.初始化WebView
        //获取webview的设置
        tanwan_wv_notice.getSettings().setJavaScriptEnabled(true);

        //可选功能，给webview设置客户端
        tanwan_wv_notice.getSettings().setSupportZoom(true);//支持缩放
        tanwan_wv_notice.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//优先级别，提高加载速度
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even an expired one, and
        // goes to the network only otherwise.
        tanwan_wv_notice.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        tanwan_wv_notice.setWebViewClient(new NewWebViewClient());

        tanwan_wv_notice.getSettings().setBuiltInZoomControls(false); // 设置是否显示缩放按钮，默认false
        tanwan_wv_notice.getSettings().setUseWideViewPort(true); // 设置此属性，可任意比例缩放，支持双击适应屏幕,默认false
        // Starts the page at 70 percent scale.
        tanwan_wv_notice.setInitialScale(70);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onGlobalLayout() {
        // Reports interval event "480" on the first visible layout, then unregisters so later
        // layouts do not report it again.
        if (isVisible()){
            LogReportUtils.getDefault().onIntervalReport("480");
            if (mConvertView != null)
                mConvertView.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * 三方数据接收 在主线程接收分发的结果
     *
     * @param t
     */
    public void onEventMainThread(NoticeBean t) {
        // Only the first notice is used; a null bean, a null list or an empty list leaves the page
        // as it was.
        if (t != null && t.getData() != null && t.getData().size() > 0){
            // Keeps the raw address so NewWebViewClient can tell the notice's own links from
            // outside ones.
            noticeUrl = t.getData().get(0).getURL();
            String url = t.getData().get(0).getURL();

            if (ShBaseInfo.gSessionObj != null && ShBaseInfo.gSessionObj.getUid() != null){
                // An address already carrying both phpsessid= and time= loads as is. Otherwise it
                // is URL-encoded and appended to urlHead, e.g. a/b?x=1 becomes urlHead +
                // a%2Fb%3Fx%3D1.
                if (url.contains("phpsessid=") && url.contains("time=")){
                    Log.i("GameSdk", "all params url");
                }else{
                    url = urlHead + Uri.encode(url);
                }
                tanwan_wv_notice.loadUrl(url);
            }else{
                // Without a session user id, the raw address is loaded unsigned.
                tanwan_wv_notice.loadUrl(url);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Decides link by link: addresses containing noticeUrl load in place, and all others leave the
     * WebView.
     */
    class NewWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains(noticeUrl)){
                //1.判断页面是否有新闻页
                //2.有 加载新闻页
                view.loadUrl(url);
            }else{
                //3.无 跳转游戏方中间加载页面
                if (getActivity() != null && ShBaseInfo.gSessionObj != null && ShBaseInfo.gSessionObj.getUid() != null){
                    // Uses the same already-signed test as onEventMainThread. With no activity,
                    // session or user id, the tap does nothing.
                    if (url.contains("phpsessid=") && url.contains("time=")){
                        Log.e("GameSdk", "in params url : " + url);
                    }else{
                        url = urlHead + Uri.encode(url);
                    }
                    startActivity(new Intent(mContext, ShCommonWebActivity.class).putExtra("url", url));
                }
            }
            // Returning true tells the WebView the link was handled here, so it never loads the
            // link on its own.
            return  true;
        }
    }
}
