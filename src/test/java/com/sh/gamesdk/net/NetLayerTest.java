/*
 * Runs the repositories and the business service over the HTTP layer: register, account login,
 * order creation and query, the encrypted init call, and a refused connection. A new Backend is
 * started before each test. Each callback writes its outcome into the shared result field, either
 * a bean on success or a pipe-joined failure string. await polls until that field is set, so a
 * test clears result before each new request. After each test, Wait.settle lets requests still in
 * flight finish.
 */
package com.sh.gamesdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sh.backend.Backend;
import com.sh.game.sdk.ShPayParams;
import com.sh.gamesdk.data.source.access.AccessRepository;
import com.sh.gamesdk.data.source.access.Contract;
import com.sh.gamesdk.data.source.business.Contract.GetInitCallBack;
import com.sh.gamesdk.data.source.order.Contract.LoadOrderCallback;
import com.sh.gamesdk.data.source.order.OrderRepository;
import com.sh.gamesdk.data.source.payment.Contract.QueryCallback;
import com.sh.gamesdk.data.source.payment.PaymentRepository;
import com.sh.gamesdk.net.http.HostSetting;
import com.sh.gamesdk.net.model.GetOrderResult;
import com.sh.gamesdk.net.model.InitBean;
import com.sh.gamesdk.net.model.LoginInfoBean;
import com.sh.gamesdk.net.model.QueryOrderResultBean;
import com.sh.gamesdk.net.model.RegisterBean;
import com.sh.gamesdk.source.business.BusinessService;
import com.sh.testsupport.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

/** The HTTP layer under the data sources, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetLayerTest {
    private Backend backend;
    /** what a callback delivered: a bean, or "code|msg|url|params" for a failure */
    private Object result;

    @After
    public void settleRequests() {
        Wait.settle();
    }

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    /**
     * Returns whatever the callback stored, so a failure string where a bean was expected surfaces
     * as a ClassCastException at the caller's cast.
     */
    private Object await(String what) {
        Wait.until(what, () -> result != null);
        return result;
    }

    private Contract.LoginCallback login() {
        return new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean bean) {
                result = bean;
            }

            @Override
            public void onLoginFail(int code, String msg, String url, String params) {
                // The failure string keeps empty url or params as empty segments, which the tests'
                // patterns rely on.
                result = code + "|" + msg + "|" + url + "|" + params;
            }
        };
    }

    /**
     * Registers with the fixed password secret1 and checks that the name is echoed back, then logs
     * in with the same pair and returns the login bean.
     */
    private LoginInfoBean registerAndLogin(String uname) {
        AccessRepository.provide().register(uname, "secret1", new Contract.RegisterCallback() {
            @Override
            public void onRegistered(RegisterBean bean) {
                result = bean;
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                result = code + "|" + msg;
            }
        });
        assertEquals(uname, ((RegisterBean) await("register")).getData().getUname());
        // Without this reset, await would return the register bean at once and the LoginInfoBean
        // cast would fail.
        result = null;
        AccessRepository.provide().loginByAccount(uname, "secret1", login());
        return (LoginInfoBean) await("login");
    }

    private static String name() {
        // nanoTime modulo 100000000 gives up to eight digits, for example net12345678, so each
        // test works on a name not yet registered.
        return "net" + (System.nanoTime() % 100000000);
    }

    @Test
    public void registerThenLogIn() {
        String uname = name();
        LoginInfoBean bean = registerAndLogin(uname);
        assertEquals(0, bean.getErrorCode());
        assertEquals(uname, bean.getData().getUname());
        assertTrue(bean.getData().getUid() > 0);
        assertFalse(bean.getSessionId().isEmpty());
    }

    @Test
    public void wrongPasswordReachesLoginFailWithServerMessage() {
        String uname = name();
        registerAndLogin(uname);
        result = null;
        AccessRepository.provide().loginByAccount(uname, "wrong99", login());
        String fail = (String) await("login fail");
        // The pattern needs a nonzero code, a non-empty message and empty url and params, so a
        // string like 123|msg|| matches while a transport failure with code 0 does not.
        assertTrue(fail, fail.matches("[1-9]\\d*\\|.+\\|\\|"));
    }

    @Test
    public void orderCreatedThenQueriedUnpaid() {
        String uname = name();
        LoginInfoBean user = registerAndLogin(uname);
        ShPayParams params = new ShPayParams();
        params.setPrice(6);
        params.setCoinNum(60);
        params.setProductId("p1");
        params.setProductName("60钻石");
        params.setServerId("1");
        result = null;
        // The uid goes in as a string, built by concatenating the number with an empty string.
        OrderRepository.provide().loadOrder(user.getData().getUid() + "", uname, params, new LoadOrderCallback() {
            @Override
            public void onGetOrderSuccess(GetOrderResult orderResult) {
                result = orderResult;
            }

            @Override
            public void onGetOrderFailData(GetOrderResult orderResult) {
                result = orderResult.getErrorMessage();
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                result = code + "|" + msg;
            }
        });
        String orderId = ((GetOrderResult) await("order")).getData().getOrderId();
        assertNotNull(orderId);
        result = null;
        PaymentRepository.provide().query(orderId, new QueryCallback() {
            @Override
            public void onResultLoaded(QueryOrderResultBean bean) {
                result = bean;
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                result = code + "|" + msg;
            }
        });
        QueryOrderResultBean state = (QueryOrderResultBean) await("query");
        assertEquals(orderId, state.getData().getOrderId());
        // Status 0 is what a fresh order that no one has paid reports here.
        assertEquals(0, state.getData().getStatus());
    }

    @Test
    public void encryptedRequestIsDecryptedByServerAndAnswerParses() {
        new BusinessService().loadInitData(new GetInitCallBack() {
            @Override
            public void onInitSuccess(InitBean initBean) {
                result = initBean;
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                result = code + "|" + msg;
            }
        });
        InitBean bean = (InitBean) await("init");
        assertNotNull(bean.getData().getUiConfig().getOnceLoginData());
        // The last recorded init request must show plain app_id and a ten-digit time in seconds,
        // which proves the server read the encrypted body.
        List<Map<String, String>> seen = backend.requests("/v2022/init");
        Map<String, String> last = seen.get(seen.size() - 1);
        assertTrue(last.toString(), last.containsKey("app_id") && last.get("time").matches("\\d{10}"));
    }

    @Test
    public void transportErrorReachesOnError() throws Exception {
        int port;
        // Binding to port 0 picks a free port, and closing the socket leaves nothing listening
        // there, so the next request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Only the trailing :port of the backend base is swapped for the dead port, so the host
        // stays the same.
        System.setProperty(HostSetting.PROPERTY, backend.base().replaceAll(":\\d+$", ":" + port));
        try {
            AccessRepository.provide().loginByAccount("nobody1", "secret1", login());
            String fail = (String) await("transport error");
            // A transport failure arrives with code 0 and still carries the public login URL and
            // the form params, which include the user name.
            assertTrue(fail, fail.startsWith("0|") && fail.contains("|https://sdkapi.example/v2022/login|")
                    && fail.contains("nobody1"));
        } finally {
            // Runs whether or not the assertion passes.
            Backend.start();
        }
    }
}
