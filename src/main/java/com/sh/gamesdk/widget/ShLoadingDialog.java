/*
 * Keeps at most one loading dialog in a static field. Each show call first cancels the previous
 * dialog, then inflates the layout, sets the message and shows a new Dialog.
 * cancelDialogForLoading closes and forgets whichever dialog is current. The layout, the view id
 * and the style are looked up by name through ShUtils.addRInfo at run time.
 */
package com.sh.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.gamesdk.utils.ShUtils;

/**
 * 全局唯一的加载框（布局 sh_dialog_loading，样式 tw_CustomDialog）。
 */
public class ShLoadingDialog {

    private static Dialog mLoadingDialog;

    public static void showDialogForLoading(Activity context) {
        showDialogForLoading(context, "加载中...", true);
    }

    public static Dialog showDialogForLoading(Activity context, String msg, boolean cancelable) {
        // Without this, a second show would overwrite the field and leave the earlier dialog on
        // screen with nothing left to close it.
        cancelDialogForLoading();
        View view = LayoutInflater.from(context).inflate(ShUtils.addRInfo(context, "layout", "sh_dialog_loading"), null);
        TextView tvLoadingMsg = (TextView) view.findViewById(ShUtils.addRInfo(context, "id", "tv_loadview_msg"));
        tvLoadingMsg.setText(msg);
        mLoadingDialog = new Dialog(context, ShUtils.addRInfo(context, "style", "tw_CustomDialog"));
        mLoadingDialog.setCancelable(cancelable);
        // A touch outside never dismisses it, so cancelable only decides whether the back key can
        // close it.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.cancel();
            }
            // Cleared even when the dialog had already been closed, for example by the back key,
            // so the field never holds a stale dialog.
            mLoadingDialog = null;
        }
    }
}
