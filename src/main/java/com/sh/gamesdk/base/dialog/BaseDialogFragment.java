/*
 * Base class for the SDK's dialogs. onAttach records the host activity, onCreate sets a titleless
 * style, and onCreateView inflates the subclass's named layout and passes the view to initView
 * before returning it.
 */
package com.sh.gamesdk.base.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sh.gamesdk.utils.ShUtils;

/**
 * SDK 弹窗基类（android.app.DialogFragment）。
 * 子类在 getLayoutId() 返回布局名称（按名称经 ShUtils.addRInfo 查找），在 initView(View) 中找控件。
 * initView 在 onCreateView 里执行，早于 onViewCreated。
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected Activity mContext;

    /**
     * @return 布局名称，如 "sh_dialog_qr_login"
     */
    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Takes getActivity() rather than the passed context; it is null until the fragment is
        // attached.
        mContext = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the dialog framework adds the view itself and the container
        // only supplies layout params.
        View view = inflater.inflate(ShUtils.addRInfo(getActivity(), "layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }
}
