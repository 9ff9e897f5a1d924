/*
 * Sends order requests to the backend and turns the replies into callback calls. Each method
 * builds an encrypted POST with ShHttpUtils, parses the reply into a bean and routes it: error
 * code 0 goes to the success method, transport errors go to onDataNotAvailable, and other codes go
 * either to onGetOrderFailData (both order paths) or to onDataNotAvailable (pay switch). The two
 * order paths also catch exceptions thrown while the request is built and report them with their
 * own fixed codes.
 */
package com.sh.gamesdk.data.source.order;

import com.sh.game.sdk.ShCode;
import com.sh.game.sdk.ShPayParams;
import com.sh.gamesdk.net.http.BaseCallback;
import com.sh.gamesdk.net.http.ShHttpUtils;
import com.sh.gamesdk.net.model.GetOrderResult;
import com.sh.gamesdk.net.model.SwitchPlatformBean;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.FromMateDataUtils;
import com.sh.gamesdk.utils.LogUtil;

final class OrderService implements OrderDataSource {
    @Override
    public void loadOrder(String userId, String username, ShPayParams payParams,
                          final Contract.LoadOrderCallback callback) {
        try {

            // openid and user_id both carry userId here, while loadOrderByChannel puts sdkUserId
            // into openid.
            ShHttpUtils.getInstance()
                    .postV2()
                    .url("http://backend.example/v2022/pay/create")
                    .setEncrypt(true)
                    .addParams("openid",                        userId)
                    .addParams("user_id",                       userId)
                    .addParams("user_name",                     username)
                    .addParams("server_id",                     payParams.getServerId())
                    .addParams("server_name",                   payParams.getServerName())
                    .addParams("role_id",                       payParams.getRoleId())
                    .addParams("role_name",                     payParams.getRoleName())
                    .addParams("money",                         payParams.getPrice() + "")
                    .addParams("pay_gold",                      payParams.getCoinNum() + "")
                    .addParams("product_id",                    payParams.getProductId())
                    .addParams("product_name",                  payParams.getProductName())
                    .addParams("product_desc",                  payParams.getProductDesc())
                    .addParams("cp_order_id",                   payParams.getOrderID())
                    .addParams("ext",                           payParams.getExtension())
                    .build()
                    .execute(new BaseCallback<GetOrderResult>(GetOrderResult.class) {

                        @Override
                        protected void onError(int ret, String msg, String url, String params) {
                            callback.onDataNotAvailable(ret, msg);
                        }

                        @Override
                        protected void onNext(GetOrderResult getOrderResult) {
                            // The reply is only a success when its error code is exactly 0; any
                            // other code still hands over the whole result so the caller can read
                            // the server's message.
                            if (getOrderResult.getErrorCode() == 0) {
                                callback.onGetOrderSuccess(getOrderResult);
                            } else {
                                callback.onGetOrderFailData(getOrderResult);
                            }
                        }
                    });

        } catch (Exception e) {
            // Reached when building or sending throws, for example a NullPointerException from a
            // null payParams; the code 500846 differs from the 500845 used by loadOrderByChannel.
            callback.onDataNotAvailable(500846, e.getMessage());
            LogUtil.e("getOrder::" + e.getMessage());
        }
    }

    @Override
    public void loadOrderByChannel(String userId, String username, String sdkUserId,
                                   ShPayParams payParams,
                                   final Contract.LoadOrderCallback callback) {
        try {

            // Reads the ratio from the app metadata with "0" as the default; concatenating with ""
            // turns whatever object comes back into a String, so an Integer 10 is sent as "10".
            String ratio = "" + FromMateDataUtils.getObjectFromMateData(ShBaseInfo.gContext, ShCode.SH_RATIO, "0");

            ShHttpUtils.getInstance()
                    .postV2()
                    .url("http://backend.example/v2022/ly/sy_make_order")
                    .setEncrypt(true)
                    .addParams("user_id",                       userId)
                    .addParams("user_name",                     username)
                    .addParams("openid",                     sdkUserId)
                    .addParams("server_id",                     payParams.getServerId())
                    .addParams("server_name",                   payParams.getServerName())
                    .addParams("role_id",                       payParams.getRoleId())
                    .addParams("role_name",                     payParams.getRoleName())
                    .addParams("money",                         payParams.getPrice() + "")
                    .addParams("pay_gold",                      payParams.getCoinNum() + "")
                    .addParams("product_id",                    payParams.getProductId())
                    .addParams("product_name",                  payParams.getProductName())
                    .addParams("product_desc",                  payParams.getProductDesc())
                    .addParams("cp_order_id",                   payParams.getOrderID())
                    .addParams("ratio",                         ratio)
                    .addParams("ext",                           payParams.getExtension())
                    .build()
                    .execute(new BaseCallback<GetOrderResult>(GetOrderResult.class) {

                        @Override
                        protected void onError(int ret, String msg, String url, String params) {
                            callback.onDataNotAvailable(ret, msg);
                        }

                        @Override
                        protected void onNext(GetOrderResult getOrderResult) {
                            // Same routing as loadOrder: code 0 goes to onGetOrderSuccess, other
                            // codes to onGetOrderFailData.
                            if (getOrderResult.getErrorCode() == 0) {
                                callback.onGetOrderSuccess(getOrderResult);
                            } else {
                                callback.onGetOrderFailData(getOrderResult);
                            }
                        }
                    });

        } catch (Exception e) {
            // Uses 500845 so a failure here can be told apart from loadOrder's 500846 in the
            // callback.
            callback.onDataNotAvailable(500845, e.getMessage());
            LogUtil.e("getOrder::" + e.getMessage());
        }
    }

    @Override
    public void loadPaySwitch(String channel_id, String site_id, String username, Contract.loadPaySwitchCallBack callBack) {
        // Has no try/catch, so an exception thrown while the request is built reaches the caller
        // and no callback is invoked.
        ShHttpUtils.getInstance()
                .postV2()
                .url("http://backend.example/v2022/ly/pay_switch")
                .setEncrypt(true)
                .addParams("channel_id",channel_id)
                .addParams("site_id",site_id)
                .addParams("user_name",username)
                .build()
                .execute(new BaseCallback<SwitchPlatformBean>(SwitchPlatformBean.class) {

                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(SwitchPlatformBean switchPlatformBean) {

                        // There is no separate fail method here; a non-zero code is passed to
                        // onDataNotAvailable with the server's code and message, e.g. code 1
                        // arrives as onDataNotAvailable(1, message).
                        if (switchPlatformBean.getErrorCode() == 0){
                            callBack.onPaySwitch(switchPlatformBean);

                        } else {

                            callBack.onDataNotAvailable(switchPlatformBean.getErrorCode(),switchPlatformBean.getErrorMessage());
                        }

                    }
                });

    }


}
