/*
 * Confirms a QR-code login for the token passed in under QR_TOKEN, then polls the server until the
 * scan resolves. initView wires the confirm button and the close icon, and it schedules a
 * 60-second expiry that sets the timeout flag and relabels the views. When the code has not
 * expired, pressing confirm shows a loading dialog and sends step AFFIRM. loopCheckQrLoginState
 * then re-sends step POLL from a background thread every 2 s while the server reports waiting.
 * Every other outcome closes both dialogs and shows a toast, and success also calls the registered
 * QrLoginSuccessListener. onDismiss drops any pending expiry callback.
 */
package com.sh.gamesdk.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.gamesdk.base.dialog.BaseDialogFragment;
import com.sh.gamesdk.base.dialog.WeakDialog;
import com.sh.gamesdk.net.http.BaseCallback;
import com.sh.gamesdk.net.http.ShHttpUtils;
import com.sh.gamesdk.net.model.QRLoginBean;
import com.sh.gamesdk.statistics.util.ToastUtils;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.ShUtils;

public class ShQrLoginDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Argument key for the login token; initView reads it through getArguments(), so arguments
     * must be set before the dialog is shown.
     */
    public static final String QR_TOKEN = "qr_token";

    /**
     * Step value for every follow-up request after the first.
     */
    public static final String POLL = "poll";

    /**
     * Step value sent once, when the user presses confirm before expiry.
     */
    public static final String AFFIRM = "affirm";

    private String token;

    private ImageView tanwan_iv_close_dia;

    private Button tanwan_btn_qr_login;

    private TextView tanwan_tv_top_content;

    private WeakDialog mLoadingDialog;

    private QrLoginSuccessListener qrLoginSuccessListener;

    private Handler timeOutHandler;

    /**
     * Set to true only by the expiry runnable and never reset; onClick reads it to choose between
     * closing and confirming.
     */
    private boolean timeout;

    @Override
    public String getLayoutId() {
        return "sh_dialog_qr_login";
    }

    @Override
    public void initView(View view) {
        token = getArguments().getString(QR_TOKEN);
        Log.i("GameSdk","token:" + token);
        tanwan_tv_top_content = view.findViewById(ShUtils.addRInfo(getActivity(),"id","tanwan_tv_top_content"));

        tanwan_btn_qr_login = view.findViewById(ShUtils.addRInfo(getActivity(),"id","tanwan_btn_qr_login"));
        tanwan_btn_qr_login.setOnClickListener(this);

        tanwan_iv_close_dia = view.findViewById(ShUtils.addRInfo(getActivity(),"id","tanwan_iv_close_dia"));
        tanwan_iv_close_dia.setOnClickListener(this);

        // 二维码 60 秒后过期
        timeOutHandler = new Handler();
        // The handler belongs to the thread that ran initView, and the runnable fires after 60000
        // ms; the inner runOnUiThread on mContext keeps the view updates on the UI thread.
        timeOutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeout = true;
                        tanwan_tv_top_content.setText("二维码已过期，请重新扫码登录");
                        // After expiry the button only closes the dialog, because onClick sees
                        // timeout set to true.
                        tanwan_btn_qr_login.setText("确定");
                    }
                });
            }
        },60000);
    }

    /**
     * step is AFFIRM on the first call and POLL on each retry; a retry starts a fresh thread that
     * calls this method again, so waiting is handled by repeated calls rather than by a loop.
     */
    private void loopCheckQrLoginState(String step){
        ShHttpUtils.getInstance().postV2().url("https://sdkapi.sdkhost.example/v2022/scan_qr_login")
                .addParams("token",token)
                .addParams("step",step)
                .build()
                .execute(new BaseCallback<QRLoginBean>(QRLoginBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        // A transport or server error ends the flow at once, both the loading
                        // dialog and this dialog close, and ret and msg are shown.
                        dismissLoadingDialog();
                        dismiss();
                        ToastUtils.toastShow(getActivity(), "错误信息：" + ret + "   " + msg);
                    }

                    @Override
                    protected void onNext(QRLoginBean qrLoginBean) {
                        // A nonzero error code counts as failure before getData() is read, so
                        // scanStatus is only read when the error code is 0.
                        if (qrLoginBean.getErrorCode() != 0) {
                            dismissLoadingDialog();
                            dismiss();
                            ToastUtils.toastShow(getActivity(),"错误信息：" + qrLoginBean.getErrorMessage());
                        } else {
                            // Status 100 ends in success, 101 and 102 poll again after 2 s, and
                            // any other value ends in failure. No attempt limit exists, so polling
                            // continues for as long as 101 or 102 come back and the dialog is open.
                            int scanStatus = qrLoginBean.getData().getScanStatus();
                            Log.i("GameSdk", "qr scanStatus:" + scanStatus);
                            if (scanStatus == 100) {
                                Log.i("GameSdk","qr login success");
                                dismissLoadingDialog();
                                dismiss();
                                if (qrLoginSuccessListener != null) {
                                    qrLoginSuccessListener.qrLoginSuccess();
                                }
                                // The toast uses ShBaseInfo.gContext rather than getActivity(), so
                                // it does not depend on this fragment staying attached after
                                // dismiss().
                                ToastUtils.toastLongShow(ShBaseInfo.gContext,"扫码登录成功，本机账号已退出登录");

                            } else if (scanStatus == 101 || scanStatus == 102) {
                                Log.i("GameSdk","qr login wait, request");
                                // 等待 2 秒后在后台线程再次轮询
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(2000);
                                            // 弹框关闭后不再轮询
                                            if (isAdded()) {
                                                loopCheckQrLoginState(POLL);
                                            }
                                        } catch (InterruptedException e) {
                                            // An interrupt prints the trace and ends polling,
                                            // since no further request is scheduled from this
                                            // branch.
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }else {
                                Log.i("GameSdk","qr login fail");
                                dismissLoadingDialog();
                                dismiss();
                                //扫码登录失败，或其他原因
                                ToastUtils.toastShow(ShBaseInfo.gContext,qrLoginBean.getErrorMessage());
                            }

                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == tanwan_btn_qr_login) {
            // Disabling the button stops a second AFFIRM request and a second loading dialog;
            // nothing in this class enables it again.
            tanwan_btn_qr_login.setEnabled(false);
            if (timeout) {
                dismiss();
            }else {
                showLoadingDialog();
                loopCheckQrLoginState(AFFIRM);
                Log.i("GameSdk","qr login");
            }

        }
        // This check is separate from the one above, so the close icon dismisses even while a
        // request is in flight; polling then stops at the next isAdded() check.
        if (v == tanwan_iv_close_dia) {
            dismiss();
        }
    }

    /**
     * Builds a new WeakDialog on each call and replaces mLoadingDialog, so dismissLoadingDialog
     * cancels only the latest one; touching outside does not cancel it.
     */
    private void showLoadingDialog() {
        View view = LayoutInflater.from(ShBaseInfo.gContext).inflate(ShUtils.addRInfo(ShBaseInfo.gContext, "layout", "sh_dialog_loading"), null);
        TextView tvLoadvieMsg = (TextView) view.findViewById(ShUtils.addRInfo(ShBaseInfo.gContext, "id", "tv_loadview_msg"));
        tvLoadvieMsg.setText("正在登录，请稍候...");
        mLoadingDialog = new WeakDialog(ShBaseInfo.gContext, ShUtils.addRInfo(ShBaseInfo.gContext, "style", "tw_CustomDialog"));
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
    }

    /**
     * Clearing the field turns later calls into no-ops, which matters because the error, failure
     * and success paths all call this.
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

    public void setQrLoginSuccessListener(QrLoginSuccessListener qrLoginSuccessListener) {
        this.qrLoginSuccessListener = qrLoginSuccessListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (timeOutHandler != null) {
            // Passing null removes every pending callback, so the expiry runnable cannot touch the
            // views after the dialog has closed.
            timeOutHandler.removeCallbacksAndMessages(null);
            timeOutHandler = null;
        }
    }

    /**
     * Called once, after dismissal, when the server reports status 100.
     */
    public interface QrLoginSuccessListener{

        void qrLoginSuccess();
    }
}
