/*
 * Sends payment requests to the backend and routes the parsed replies to Contract callbacks. The
 * V2 requests (wap payment channel update and order state query) are encrypted POSTs whose replies
 * count as success only when the error code is 0; any other code and any transport error go to
 * onDataNotAvailable. The deprecated channel list instead uses the base URL with a "do" action and
 * a CallBackAdapter, and forwards its bean without a code check.
 */
package com.sh.gamesdk.data.source.payment;

import com.sh.game.sdk.ShPayParams;
import com.sh.gamesdk.net.http.BaseCallback;
import com.sh.gamesdk.net.http.CallBackAdapter;
import com.sh.gamesdk.net.http.ShHttpUtils;
import com.sh.gamesdk.net.model.QueryOrderResultBean;
import com.sh.gamesdk.net.model.RechargeWebJavaBean;
import com.sh.gamesdk.net.model.RetPayTypeBean;

final class PaymentService implements PaymentDataSource {

    @Override
    public void loadPayChannel(final Contract.GetPayChannelCallback callback) {
        // Uses the older request style: postBASE_URL with the action "retPayType" instead of an
        // explicit URL and encryption.
        ShHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("retPayType")
                .build()
                .execute(new CallBackAdapter<RetPayTypeBean>(RetPayTypeBean.class) {
                    @Override
                    protected void onNext(RetPayTypeBean bean) {
                        // Every parsed bean is forwarded as is; no error code is checked on this
                        // path.
                        callback.onPayChannelLoaded(bean);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // Calls the adapter's own onError first, then tells the caller.
                        super.onError(ret, msg);
                        callback.onDataNotAvailable(ret, msg);
                    }
                });
    }

    @Override
    public void loadMarquee(final Contract.GetMarqueeCallback callback) {
    }

    @Override
    public void requestWapPayment(String userId, String username, String payType, ShPayParams payParams,
                                  final Contract.GetPayCallBack callback) {

        ShHttpUtils.getInstance()
                .postV2()
                .url("http://backend.example/v2022/pay/update_channel")
                .setEncrypt(true)
                .addParams("openid",                        userId)
                .addParams("user_id",                       userId)
                .addParams("user_name",                     username)
                .addParams("order_id",                      payParams.getOrderID())
                .addParams("pay_type",                      payType)
                .addParams("server_id",                     payParams.getServerId())
                .addParams("server_name",                   payParams.getServerName())
                .addParams("role_id",                       payParams.getRoleId())
                .addParams("role_name",                     payParams.getRoleName())
                .addParams("money",                         payParams.getPrice() + "")
                .addParams("pay_gold",                      payParams.getCoinNum() + "")
                .addParams("product_id",                    payParams.getProductId())
                .addParams("product_name",                  payParams.getProductName())
                .addParams("product_desc",                  payParams.getProductDesc())
                .addParams("ext",                           payParams.getExtension())
                .addParams("code",                          payParams.getVoucherCode())
                .addParams("is_hb",                         payParams.isHb() + "")
                .build()
                .execute(new BaseCallback<RechargeWebJavaBean>(RechargeWebJavaBean.class) {

                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(RechargeWebJavaBean rechargeWebJavaBean) {

                        // Success only when the error code is 0; otherwise the server code and
                        // message go to onDataNotAvailable, so callers see one failure path for
                        // both server and transport errors.
                        if (rechargeWebJavaBean.getErrorCode() == 0){
                            callback.onPayInfoResult(rechargeWebJavaBean);

                        } else {

                            callback.onDataNotAvailable(rechargeWebJavaBean.getErrorCode(),rechargeWebJavaBean.getErrorMessage());

                        }

                    }
                });
    }

    @Override
    public void query(String orderId, final Contract.QueryCallback callback) {
        // Posts only the order id; the reply carries the order state in a QueryOrderResultBean.
        ShHttpUtils.getInstance()
                .postV2()
                .url("http://backend.example/v2022/order/get_order_state")
                .setEncrypt(true)
                .addParams("order_id", orderId)
                .build()
                .execute(new BaseCallback<QueryOrderResultBean>(QueryOrderResultBean.class) {

                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(QueryOrderResultBean bean) {

                        // Same rule as the wap request: code 0 delivers the bean, any other code
                        // becomes onDataNotAvailable with the server's code and message.
                        if (bean.getErrorCode() == 0){
                            callback.onResultLoaded(bean);
                        } else {
                            callback.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage());
                        }

                    }
                });
    }
}
