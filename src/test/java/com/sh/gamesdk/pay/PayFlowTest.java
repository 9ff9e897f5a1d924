/*
 * Drives a payment through ShAPI.payV2 after a dialog login. payUpToWebPage runs first: it opens
 * the pay dialog, checks the product and the stored order row, taps Alipay, and captures the
 * ShWebReActivity intent. Each test then ends the payment a different way: back key on the web
 * page, close button on the dialog, or a fail activity result. It then checks the code list
 * payCodes handed to the game and whether the local order row survives. The expected codes are 10
 * for paid, 33 for closed unpaid and 11 for fail, and only a paid order removes its row.
 */
package com.sh.gamesdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sh.game.sdk.ShPayParams;
import com.sh.gamesdk.ShAPI;
import com.sh.gamesdk.activity.ShWebReActivity;
import com.sh.gamesdk.sql.dao.Order;
import com.sh.gamesdk.sql.utils.OrderDbUtils;
import com.sh.gamesdk.utils.Constants;
import com.sh.testsupport.GameHarness;
import com.sh.testsupport.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Pay through ShAPI.payV2 after a login: pay dialog, web pay page, order query, result to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest extends GameHarness {
    /**
     * Scans every locally stored order row for the given order id.
     */
    private boolean hasRow(String orderId) {
        for (Order o : OrderDbUtils.getDefault().queryOrderInfo(game)) {
            if (orderId.equals(o.getOrderId())) {
                return true;
            }
        }
        return false;
    }

    /** Logs in, pays 6 yuan by Alipay up to the web pay page; returns the params (order id set). */
    private ShPayParams payUpToWebPage(String uname) {
        loginThroughDialog(uname, null);
        ShPayParams params = new ShPayParams();
        params.setPrice(6);
        params.setProductName("60元宝");
        params.setProductId("p60");
        params.setServerId("1");
        params.setRoleId("r1");
        ShAPI.getInstance().payV2(game, params);
        Wait.until("pay dialog", () -> view("twPayDialog", "sh_btn_pay_alipay") != null);
        assertEquals("60元宝", ((TextView) view("twPayDialog", "sh_tv_pay_product")).getText().toString());
        assertTrue(Constants.SHPAYDIALOGSHOWING);
        // The order id is already set on params and written to the database by the time the dialog
        // shows.
        assertTrue(hasRow(params.getOrderID()));
        view("twPayDialog", "sh_btn_pay_alipay").performClick();
        Wait.until("web pay page", () -> shadowOf(game).peekNextStartedActivity() != null);
        // Unlike the peek in the wait above, this call takes the intent off the queue.
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(ShWebReActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("pay_url").contains(params.getOrderID()));
        return params;
    }

    private void closeWebPage() {
        // Builds a fresh page on about:blank instead of the captured pay URL, so closing needs no
        // network.
        Intent page = new Intent(game, ShWebReActivity.class).putExtra("pay_url", "about:blank");
        Activity web = Robolectric.buildActivity(ShWebReActivity.class, page).setup().get();
        WebView webView = web.findViewById(id("tanwan_web_recharge"));
        // A finished page load must hide the loading dialog, or it would stay over the pay page.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        assertFalse("loading covers the pay page", ShadowDialog.getLatestDialog().isShowing());
        // Leaving the page with back makes the SDK query the order, so the wait covers both the
        // reported code and the pay dialog's removal.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Wait.until("onPayResult", () -> !payCodes.isEmpty() && frag("twPayDialog") == null);
        assertFalse(Constants.SHPAYDIALOGSHOWING);
    }

    @Test
    public void paidOrderReportsSuccessAndRemovesRow() {
        ShPayParams params = payUpToWebPage("payplayer1");
        // The order is marked paid on the backend before the page closes, so the query that
        // follows sees it paid.
        assertTrue(backend.markOrderPaid(params.getOrderID()));
        closeWebPage();
        assertEquals(List.of(10), payCodes);
        assertFalse(hasRow(params.getOrderID()));
    }

    @Test
    public void unpaidOrderClosedReportsCancelAndKeepsRow() {
        ShPayParams params = payUpToWebPage("payplayer2");
        closeWebPage();
        assertEquals(List.of(33), payCodes);
        assertTrue(hasRow(params.getOrderID()));
    }

    @Test
    public void closeButtonAfterPageLeftByLinkQueriesOrder() {
        ShPayParams params = payUpToWebPage("payplayer4");
        backend.markOrderPaid(params.getOrderID());
        // Here the web page is never closed: the close button on the pay dialog alone triggers the
        // order query.
        view("twPayDialog", "sh_tv_pay_close").performClick();
        Wait.until("onPayResult", () -> !payCodes.isEmpty());
        assertEquals(List.of(10), payCodes);
        assertFalse(hasRow(params.getOrderID()));
    }

    @Test
    public void failFromActivityResultReportsFailOnce() {
        ShPayParams params = payUpToWebPage("payplayer3");
        // A result with pay_result set to fail reports 11 once, and the order row is kept.
        ShAPI.getInstance().onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        Wait.until("pay dialog closed", () -> frag("twPayDialog") == null);
        assertEquals(List.of(11), payCodes);
        assertTrue(hasRow(params.getOrderID()));
    }
}
