/*
 * onCreate sets Constants.SHPAYDIALOGSHOWING and registers with EventBus, and onDestroy undoes
 * both. A pay button requests a wap payment and opens the returned URL in ShWebReActivity; after
 * that the close button, a "close" notify event or a PayResultEvent runs queryOrder, whose status
 * picks the code sent to the plugin listener. The reported flag lets at most one result reach the
 * game, and every ending path calls close.
 */
package com.sh.gamesdk.internal.pay.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sh.game.sdk.ShCode;
import com.sh.game.sdk.ShPayParams;
import com.sh.gamesdk.activity.ShWebReActivity;
import com.sh.gamesdk.base.dialog.BaseDialogFragment;
import com.sh.gamesdk.data.source.payment.Contract;
import com.sh.gamesdk.data.source.payment.PaymentRepository;
import com.sh.gamesdk.event.PayResultEvent;
import com.sh.gamesdk.event.ShGetEventNotify;
import com.sh.gamesdk.net.model.QueryOrderResultBean;
import com.sh.gamesdk.net.model.RechargeWebJavaBean;
import com.sh.gamesdk.statistics.util.ToastUtils;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.Constants;
import com.sh.gamesdk.utils.ShUtils;
import com.sh.sdk.plugin.SDKPlugin;
import de.greenrobot.event.EventBus;

/**
 * 支付弹窗：显示商品和金额，选择支付方式，拉起web支付页（ShWebReActivity），
 * 支付页关闭或onActivityResult之后查询订单并通过PluginResultListener回调。
 */
public class PayDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Argument key for the serializable ShPayParams; initView reads it, so the caller must set it
     * before the dialog is shown.
     */
    public static final String PAY_PARAMS = "TWPayParams";
    /**
     * Pay type strings passed to requestWapPayment.
     */
    public static final String PAY_ALIPAY = "alipay";
    public static final String PAY_WECHAT = "wxpay";

    private ShPayParams payParams;
    //是否已经回调给游戏
    private boolean reported;
    //是否已经拉起支付页
    private boolean payStarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static flag other code can read; true from creation until onDestroy.
        Constants.SHPAYDIALOGSHOWING = true;
        EventBus.getDefault().register(this);
    }

    @Override
    public String getLayoutId() {
        return "sh_dialog_pay";
    }

    @Override
    public void initView(View view) {
        // Not cancelable, so back or outside taps cannot close it without a result; only the close
        // button and the callbacks end it.
        setCancelable(false);
        payParams = (ShPayParams) getArguments().getSerializable(PAY_PARAMS);
        ((TextView) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_tv_pay_product")))
                .setText(payParams.getProductName());
        ((TextView) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_tv_pay_price")))
                .setText("￥" + payParams.getPrice());
        view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_btn_pay_alipay")).setOnClickListener(this);
        view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_btn_pay_wechat")).setOnClickListener(this);
        view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_tv_pay_close")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click and compared with the clicked view's id; anything
        // else is the close button, the only other view given this listener.
        if (v.getId() == ShUtils.addRInfo(getActivity(), "id", "sh_btn_pay_alipay")) {
            requestPay(PAY_ALIPAY);
        } else if (v.getId() == ShUtils.addRInfo(getActivity(), "id", "sh_btn_pay_wechat")) {
            requestPay(PAY_WECHAT);
        } else if (payStarted) {
            queryOrder();
        } else {
            // 未支付直接关闭
            report(ShCode.CODE_PAY_CANCEL, "pay cancel");
            close();
        }
    }

    private void requestPay(String payType) {
        PaymentRepository.provide().requestWapPayment(ShBaseInfo.gSessionObj.getUid(),
                ShBaseInfo.gSessionObj.getUname(), payType, payParams, new Contract.GetPayCallBack() {
                    @Override
                    public void onPayInfoResult(RechargeWebJavaBean bean) {
                        // The response can arrive after the dialog is gone; then nothing starts
                        // and payStarted stays false.
                        if (getActivity() == null) {
                            return;
                        }
                        // Set before the page opens, so any later close goes through queryOrder.
                        payStarted = true;
                        Intent intent = new Intent(getActivity(), ShWebReActivity.class);
                        intent.putExtra("pay_url", bean.getData().getPay_url());
                        getActivity().startActivity(intent);
                    }

                    @Override
                    public void onDataNotAvailable(int code, String msg) {
                        Log.e("examplesdk", "requestWapPayment fail: " + code + " " + msg);
                        if (getActivity() != null) {
                            ToastUtils.toastShow(getActivity(), TextUtils.isEmpty(msg) ? "支付请求失败" : msg);
                        }
                        // A failed request reports through onResult and ends the dialog.
                        report(ShCode.CODE_PAY_FAIL, msg);
                        close();
                    }
                });
    }

    /**
     * 支付页关闭
     */
    public void onEventMainThread(ShGetEventNotify event) {
        // Other notify messages are ignored.
        if ("close".equals(event.getMsg())) {
            queryOrder();
        }
    }

    /**
     * onActivityResult的支付结果，能识别的结果ShLifecycleListener已回调游戏
     */
    public void onEventMainThread(PayResultEvent event) {
        // Such a code was already passed to the game, so reported blocks a second callback; the
        // query still runs to clear a paid order and close. A success code, for example, marks
        // reported, and a paid status then only deletes the stored order.
        if (event.getCode() != Constants.PAYRESULTEND) {
            reported = true;
        }
        queryOrder();
    }

    /**
     * 查询订单状态：1已支付 0未支付 2失败
     */
    private void queryOrder() {
        // Can run more than once, from the close button and both events; reported keeps the game
        // callback to one and close tolerates repeats.
        PaymentRepository.provide().query(payParams.getOrderID(), new Contract.QueryCallback() {
            @Override
            public void onResultLoaded(QueryOrderResultBean result) {
                int status = result.getData().getStatus();
                if (status == 1) {
                    // The stored order is deleted whenever the order is paid, even if the result
                    // was already reported.
                    SDKPlugin.getInstance().getPluginResultListener().deleteDatabaseOrder(payParams);
                }
                if (!reported) {
                    reported = true;
                    if (status == 1) {
                        SDKPlugin.getInstance().getPluginResultListener().checkOrderResult(ShCode.CODE_PAY_SUCCESS, "pay success");
                    } else if (status == 2) {
                        SDKPlugin.getInstance().getPluginResultListener().checkOrderResult(ShCode.CODE_PAY_FAIL, "pay fail");
                    } else {
                        SDKPlugin.getInstance().getPluginResultListener().checkOrderResult(ShCode.CODE_PAY_CANCEL, "pay cancel");
                    }
                }
                close();
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                Log.e("examplesdk", "query order fail: " + code + " " + msg);
                if (!reported) {
                    reported = true;
                    // A failed query reports a pay failure with the server message.
                    SDKPlugin.getInstance().getPluginResultListener().checkOrderResult(ShCode.CODE_PAY_FAIL, msg);
                }
                close();
            }
        });
    }

    /**
     * Unlike queryOrder, which uses checkOrderResult, this goes through onResult.
     */
    private void report(int code, String msg) {
        if (!reported) {
            reported = true;
            SDKPlugin.getInstance().getPluginResultListener().onResult(code, msg);
        }
    }

    private void close() {
        // Callbacks can come after the dialog was removed; isAdded turns a repeat close into a
        // no-op.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Constants.SHPAYDIALOGSHOWING = false;
        EventBus.getDefault().unregister(this);
    }
}
