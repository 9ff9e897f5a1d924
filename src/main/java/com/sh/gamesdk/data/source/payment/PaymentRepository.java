/*
 * Gives callers one shared entry point for payment requests: provide() hands out a single
 * instance, and each method forwards its arguments unchanged to a PaymentService that sends the
 * requests and answers through the callbacks.
 */
package com.sh.gamesdk.data.source.payment;

import com.sh.game.sdk.ShPayParams;

public final class PaymentRepository implements PaymentDataSource {

    private static PaymentRepository repository;

    private final PaymentDataSource dataSource = new PaymentService();

    private PaymentRepository() {
    }

    /**
     * Creates the repository on the first call and returns that same object on each later call.
     */
    public static PaymentRepository provide() {
        if (repository == null) {
            repository = new PaymentRepository();
        }
        return repository;
    }

    @Override
    public void loadPayChannel(Contract.GetPayChannelCallback callback) {
        dataSource.loadPayChannel(callback);
    }

    @Override
    public void loadMarquee(final Contract.GetMarqueeCallback callback) {
        dataSource.loadMarquee(callback);
    }

    @Override
    public void requestWapPayment(String userId, String username, String payType, ShPayParams payParams, Contract.GetPayCallBack callback) {
        dataSource.requestWapPayment(userId, username, payType, payParams, callback);
    }

    @Override
    public void query(String orderId, Contract.QueryCallback callback) {
        dataSource.query(orderId, callback);
    }


}
