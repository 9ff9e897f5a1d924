/*
 * Lists notices received as NoticeBean events and opens a tapped notice in ShCommonWebActivity
 * while reporting it as read to the server. EventBus registration spans onCreateView to
 * onDestroyView, and onEventMainThread hands each event's list to the shared adapter, which
 * colours every row by its read flag. A successful read report posts a RedPointShowEvent and
 * redraws the rows. The inflated view is cached and detached from any old parent before reuse. A
 * global layout listener reports one visit once the list is visible.
 */
package com.sh.gamesdk.internal.usercenter.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sh.gamesdk.activity.ShCommonWebActivity;
import com.sh.gamesdk.adapter.CommonAdapter;
import com.sh.gamesdk.adapter.ViewHolder;
import com.sh.gamesdk.event.RedPointShowEvent;
import com.sh.gamesdk.logreport.LogReportUtils;
import com.sh.gamesdk.net.http.Callback;
import com.sh.gamesdk.net.http.ShHttpUtils;
import com.sh.gamesdk.net.model.BaseData;
import com.sh.gamesdk.net.model.NoticeBean;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.ShUtils;
import de.greenrobot.event.EventBus;

/**
 * Implements OnGlobalLayoutListener only for the one-shot visit report in onGlobalLayout.
 */
public class NoticeListFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

    private View mConvertView;
    private Context mContext;

    private WebView tanwan_wv_notice;
    private ListView listView;

    /**
     * Values of a notice's read flag; a row whose flag is neither value gets no colour set in
     * convert.
     */
    private final int READ = 1;
    private final int NOREAD = 0;

    private String noticeUrl;
    private String urlHead;
    /**
     * Created in initView, filled by onEventMainThread and redrawn by the read-report callback.
     */
    private CommonAdapter<NoticeBean.DataBean> commonAdapter;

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
        // Inflated once and reused; any old parent is dropped first, since a view cannot be added
        // to two parents.
        if (mConvertView == null)
            mConvertView = inflater.inflate(ShUtils.addRInfo("layout", "tanwan_fragment_notice_list"), null);

        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null)
            parent.removeView(mConvertView);
        initView();

        mConvertView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        return mConvertView;
    }

    private void initView() {
        listView = (ListView) mConvertView.findViewById(ShUtils.addRInfo("id", "listView"));
        // Styling is set in code: white background and cache hint, with no fading edges on either
        // axis.
        if (listView != null){
            // 禁止listview背景色，防止listview划动变黑
            listView.setBackgroundColor(Color.WHITE);
            listView.setCacheColorHint(Color.WHITE);
            // 禁止listview划动时两上下方边缘类似阴影部分
            listView.setVerticalFadingEdgeEnabled(false);
            // 禁止listview划动时最左边与最右边阴影部分,即禁止水平划动条
            listView.setHorizontalFadingEdgeEnabled(false);
        }

        // Each row shows a date and a title, and convert gives both one colour for unread (0) and
        // another for read (1).
        commonAdapter = new CommonAdapter<NoticeBean.DataBean>(mContext, ShUtils.addRInfo("layout", "sh_item_notice")) {
            @Override
            public void convert(ViewHolder holder, NoticeBean.DataBean t, int position, View convertView) {
                holder.setText(ShUtils.addRInfo("id", "tanwan_tv_time"), t.getTdate());
                holder.setText(ShUtils.addRInfo("id", "tanwan_tv_title"), t.getTitle());

                //区分消息是否已读
                if (t.getRead() == NOREAD){
                    //未读
                    Log.i("GameSdk", "第" + position + "条消息未读");
                    //1. 时间和标题颜色变深
                    holder.setTextColor(ShUtils.addRInfo("id", "tanwan_tv_time"), 0xFFFF9A17);
                    holder.setTextColor(ShUtils.addRInfo("id", "tanwan_tv_title"), 0xFFFF9A17);

                }else if (t.getRead() == READ){
                    //已读
                    Log.i("GameSdk", "第" + position + "条消息已读");
                    //1. 恢复时间和标题颜色
                    holder.setTextColor(ShUtils.addRInfo("id", "tanwan_tv_time"), 0xFF616161);
                    holder.setTextColor(ShUtils.addRInfo("id", "tanwan_tv_title"), 0xFF616161);
                }
            }
        };

        listView.setAdapter(commonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, that is, from the list last delivered by
                // onEventMainThread.
                NoticeBean.DataBean dataBean = (NoticeBean.DataBean) parent.getAdapter().getItem(position);
                //跳转页面
                mContext.startActivity(new Intent(mContext, ShCommonWebActivity.class).putExtra("url", dataBean.getURL()));
                //上报已读
                ShHttpUtils.getInstance().postDATAS_URL().addDo("notice_read")
                        .addParams("uname", ShBaseInfo.gSessionObj.getUname())
                        .addParams("notice_id", dataBean.getNotice_id()).build()
                        .execute(new Callback<BaseData>(BaseData.class) {
                            // Errors are ignored, so a failed report posts no event and does not
                            // redraw the list.
                            @Override
                            protected void onError(int ret, String msg) {

                            }

                            @Override
                            protected void onNext(BaseData o) {
                                // On success, posts RedPointShowEvent with "0" for other listeners
                                // and asks the adapter to redraw its rows.
                                Log.i("GameSdk", "已读消息上报成功 : " + dataBean.getNotice_id());
                                //重新通知刷新
                                EventBus.getDefault().post(new RedPointShowEvent("0"));
                                if (commonAdapter != null)
                                    commonAdapter.notifyDataSetChanged();

                            }
                        });
            }
        });
    }

    /**
     * 三方数据接收 在主线程接收分发的结果
     *
     * @param t
     */
    public void onEventMainThread(NoticeBean t) {
        // A non-null bean hands its list to the adapter; a null bean leaves the rows unchanged.
        if (t != null){
            commonAdapter.setDatas(t.getData());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onGlobalLayout() {
        if (isVisible()){
            // The same one-shot visit report as the message page, with event "500", removed after
            // the first visible layout.
            LogReportUtils.getDefault().onIntervalReport("500");
            if (mConvertView != null)
                mConvertView.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Unregisters to match the register call in onCreateView, so events stop once the view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
