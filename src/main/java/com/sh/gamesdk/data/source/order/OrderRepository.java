/*
 * Gives the rest of the SDK one shared entry point for order requests. provide() obtains the
 * instance through the Singleton helper, whose of() builds it, and each method passes its
 * arguments unchanged to an OrderService, which sends the HTTP requests and answers through the
 * callbacks.
 */
package com.sh.gamesdk.data.source.order;

import com.sh.game.sdk.ShPayParams;
import com.sh.gamesdk.internal.Singleton;

public final class OrderRepository implements OrderDataSource {

    private static final Singleton<OrderRepository> singleton
            = new Singleton<OrderRepository>() {
        @Override
        public OrderRepository of() {
            return new OrderRepository();
        }
    };

    /**
     * Bound to OrderService when the object is built; every order call made through the repository
     * goes through this field.
     */
    private final OrderDataSource dataSource = new OrderService();

    private OrderRepository() {
    }

    public static OrderRepository provide() {
        return singleton.create();
    }

    @Override
    public void loadOrder(String userId, String username, ShPayParams payParams,
                          Contract.LoadOrderCallback callback) {
        dataSource.loadOrder(userId, username, payParams,
                callback);
    }

    @Override
    public void loadOrderByChannel(String userId, String username, String sdkUserId,
                                   ShPayParams payParams,
                                   Contract.LoadOrderCallback callback) {
        dataSource.loadOrderByChannel(userId, username, sdkUserId,payParams,
                callback);
    }

    @Override
    public void loadPaySwitch(String channel_id, String site_id, String username, Contract.loadPaySwitchCallBack callBack) {
        dataSource.loadPaySwitch(channel_id, site_id, username, callBack);
    }


}
