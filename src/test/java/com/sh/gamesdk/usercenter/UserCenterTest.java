/*
 * Exercises the user center opened with ShAPI.startGameCenter after a login through the SDK
 * dialog. The tests cover password change by old password or SMS code, notices and their read
 * state, monthly pay records, account switch, and QR login confirmation. view is overridden to
 * search the DialogFragment's dialog. tap waits until a view exists and is shown before clicking,
 * because screens appear asynchronously. Each test instance gets its own uname from a static
 * counter plus the clock, so accounts on the shared backend do not collide. Results of direct
 * repository calls land in result.
 */
package com.sh.gamesdk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.game.sdk.ShPayParams;
import com.sh.gamesdk.ShAPI;
import com.sh.gamesdk.activity.ShCommonWebActivity;
import com.sh.gamesdk.data.source.access.AccessRepository;
import com.sh.gamesdk.data.source.access.Contract;
import com.sh.gamesdk.data.source.order.Contract.LoadOrderCallback;
import com.sh.gamesdk.data.source.order.OrderRepository;
import com.sh.gamesdk.net.model.GetOrderResult;
import com.sh.gamesdk.net.model.LoginInfoBean;
import com.sh.gamesdk.net.model.NoticeBean;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.qrscan.QrScanner;
import com.sh.testsupport.GameHarness;
import com.sh.testsupport.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The user center through ShAPI.startGameCenter(), after a login through the SDK's dialog. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends GameHarness {
    private static final String CENTER = "twUserCenterDialog";
    /**
     * Static, so the count keeps rising across the new instance JUnit makes for each test method.
     */
    private static int seq;
    /**
     * For example the third instance at a clock ending in 12345 gets ucplayer312345.
     */
    private final String uname = "ucplayer" + (++seq) + System.currentTimeMillis() % 100000;
    private Object result;

    /** the user center's screens live in its dialog: looks there rather than in the fragment's view */
    @Override
    protected View view(String tag, String id) {
        DialogFragment f = (DialogFragment) frag(tag);
        // Returns null while the fragment is absent or its dialog not yet created, so Wait
        // predicates can keep polling.
        return f == null || f.getDialog() == null ? null : f.getDialog().findViewById(id(id));
    }

    private void setText(String tag, String id, String text) {
        ((EditText) view(tag, id)).setText(text);
    }

    /** Logs in through the login dialog, then opens the user center as the game does. */
    private void openCenter(String phone) {
        loginThroughDialog(uname, phone);
        ShAPI.getInstance().startGameCenter();
        Wait.until("user center", () -> view(CENTER, "sh_btn_uc_notice") != null);
    }

    private void tap(String tag, String id) {
        // Both presence and visibility are required, since a view can exist in the dialog while
        // its screen is hidden.
        Wait.until(id, () -> view(tag, id) != null && view(tag, id).isShown());
        view(tag, id).performClick();
    }

    @Test
    public void passwordChangedThenOldOneRefused() {
        openCenter(null);
        tap(CENTER, "sh_btn_uc_modify_password");
        setText(CENTER, "tanwan_et_old_password", "secret123");
        setText(CENTER, "tanwan_et_new_password", "newpass456");
        setText(CENTER, "tanwan_et_new_password2", "newpass456");
        tap(CENTER, "tanwan_btn_modify");
        Wait.until("onLogoutResult", () -> logoutCode != null);
        // Code 8 is what the game receives when the password change logs the player out.
        assertEquals(8, (int) logoutCode);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        Wait.until("center closed", () -> frag(CENTER) == null);

        AccessRepository.provide().loginByAccount(uname, "secret123", new Contract.LoginCallback() {
            @Override public void onLoginSuccess(LoginInfoBean bean) { result = bean; }
            @Override public void onLoginFail(int code, String msg, String url, String params) { result = code; }
        });
        Wait.until("old password login", () -> result != null);
        // result holds the boxed failure code here, so the comparison is between two Integers.
        assertEquals(30010002, result);
    }

    @Test
    public void emptyCodeRefusedThenPhoneCodeLetsPasswordChange() {
        // The time is padded to eight digits, for example 4567 giving 13900004567, so the phone
        // number is always eleven digits.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        openCenter(phone);
        tap(CENTER, "sh_btn_uc_modify_password");
        // Counts code-check requests first, so the assertion below proves the empty code was
        // refused without a request.
        int checks = backend.requests("/v2022/reset_password_code_check").size();
        tap(CENTER, "tanwan_btn_ok");
        assertEquals("请输入验证码。", ShadowToast.getTextOfLatestToast());
        assertEquals(checks, backend.requests("/v2022/reset_password_code_check").size());

        tap(CENTER, "tanwan_tv_get_code");
        // Polls until the backend has issued a code for this user, then types that code in.
        Wait.until("sms code", () -> backend.lastSmsCode(uname) != null);
        setText(CENTER, "tanwan_et_verify_code", backend.lastSmsCode(uname));
        tap(CENTER, "tanwan_btn_ok");
        Wait.until("password form", () -> view(CENTER, "tanwan_rl_modify_password").isShown());
        // On the code path the old-password row is hidden, so only the two new-password fields are
        // filled.
        assertEquals(View.GONE, view(CENTER, "tanwan_ll_old_password").getVisibility());
        setText(CENTER, "tanwan_et_new_password", "bycode789");
        setText(CENTER, "tanwan_et_new_password2", "bycode789");
        tap(CENTER, "tanwan_btn_modify");
        Wait.until("onLogoutResult", () -> logoutCode != null);
        assertEquals("bycode789", backend.password(uname));
    }

    @Test
    public void noticeReadTurnsRead() {
        openCenter(null);
        String title = "新活动" + uname;
        // The notice is added after the center opens but before the notice screen is tapped, so
        // the list fetch includes it.
        backend.addNotice(title);
        tap(CENTER, "sh_btn_uc_notice");
        ListView list = (ListView) view(CENTER, "listView");
        Wait.until("notices", () -> list.getAdapter().getCount() > 0);
        NoticeBean.DataBean notice = (NoticeBean.DataBean) list.getAdapter().getItem(0);
        assertEquals(title, notice.getTitle());
        assertEquals(0, notice.getRead());
        // A fresh row is rendered with no recycled view, so its color reflects the item's current
        // read flag.
        TextView row = list.getAdapter().getView(0, null, list).findViewById(id("tanwan_tv_title"));
        assertEquals(0xFFFF9A17, row.getCurrentTextColor());

        // Clicking opens the common web page and marks the notice read, after which the row color
        // changes to 0xFF616161.
        list.performItemClick(null, 0, 0);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(ShCommonWebActivity.class.getName(), page.getComponent().getClassName());
        Wait.until("notice read", () -> ((NoticeBean.DataBean) list.getAdapter().getItem(0)).getRead() == 1);
        row = list.getAdapter().getView(0, null, list).findViewById(row.getId());
        assertEquals(0xFF616161, row.getCurrentTextColor());

        ShCommonWebActivity web = Robolectric.buildActivity(ShCommonWebActivity.class, page).setup().get();
        LinearLayout blank = web.findViewById(id("tanwan_ll_blank_view"));
        android.webkit.WebView webView = (android.webkit.WebView) blank.getChildAt(0);
        String shown = shadowOf(webView).getLastLoadedUrl();
        // The notice URL travels as the url query parameter of the page the web view loads.
        assertEquals(notice.getURL(), android.net.Uri.parse(shown).getQueryParameter("url"));
        // a link to another site opens in the browser, not in the page that holds the JS bridge
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://elsewhere.example/a");
        assertEquals("https://elsewhere.example/a", shadowOf(web).getNextStartedActivity().getDataString());
        // The web view's loaded URL is unchanged, so the outside link did not replace the page.
        assertEquals(shown, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void recordsListedForAMonthWithAPaidOrder() {
        openCenter(null);
        ShPayParams params = new ShPayParams();
        params.setPrice(30);
        params.setProductName("月卡" + uname);
        params.setServerId("1");
        OrderRepository.provide().loadOrder(user.getUserID() + "", uname, params, new LoadOrderCallback() {
            @Override public void onGetOrderSuccess(GetOrderResult r) { result = r; }
            @Override public void onGetOrderFailData(GetOrderResult r) { result = r.getErrorMessage(); }
            @Override public void onDataNotAvailable(int code, String msg) { result = msg; }
        });
        Wait.until("order", () -> result != null);
        // markOrderPaid must find the new order, so the month's records will contain one paid
        // entry.
        assertTrue(backend.markOrderPaid(((GetOrderResult) result).getData().getOrderId()));

        tap(CENTER, "sh_btn_uc_pay_record");
        String picker = "twSelectPayRecordDialog";
        Wait.until("picker laid out", () -> view(picker, "tanwan_rl_select_moon") != null && view(picker, "tanwan_rl_select_moon").getWidth() > 0);
        view(picker, "tanwan_rl_select_moon").performClick();
        // Calendar.MONTH counts from zero: in March it is 2, so item 2 is picked and the label
        // reads 03月, while October gives 9 and the label reads 10月.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, month, month);
        assertEquals((month >= 9 ? "" : "0") + (month + 1) + "月", ((TextView) view(picker, "tanwan_tv_select_moon")).getText().toString());
        view(picker, "tanwan_btn_getselect_payrecord_date").performClick();

        ListView records = (ListView) view(CENTER, "sh_lv_uc_pay_record");
        Wait.until("records", () -> records.getAdapter() != null && records.getAdapter().getCount() > 0);
        // Exactly one record is expected for the month: the order just paid.
        assertEquals(1, records.getAdapter().getCount());
        assertTrue(String.valueOf(records.getAdapter().getItem(0)).contains("月卡" + uname));
    }

    @Test
    public void switchAccountOpensLoginDialogWithoutAutoLogin() {
        openCenter(null);
        tap(CENTER, "sh_btn_uc_switch_account");
        Wait.until("onLogoutResult", () -> logoutCode != null);
        Wait.until("center closed", () -> frag(CENTER) == null);
        // After a switch, login must open the login dialog rather than log the old account back
        // in.
        ShAPI.getInstance().login(game);
        Wait.until("login dialog", () -> frag("logindialog") != null);
    }

    @Test
    public void qrTokenConfirmedLogsLocalAccountOut() {
        openCenter(null);
        String token = backend.newQrToken();
        // Hands the backend's new token to QrScanner before the scan button is tapped.
        QrScanner.showCode(token);
        tap(CENTER, "sh_btn_uc_qr_login");
        tap("twQrLoginDialog", "tanwan_btn_qr_login");
        Wait.until("onLogoutResult", () -> logoutCode != null);
        assertEquals(8, (int) logoutCode);
        // The backend records state 100 for the token once the confirmation goes through.
        assertEquals(100, (int) backend.qrState(token));
        assertEquals("扫码登录成功，本机账号已退出登录", ShadowToast.getTextOfLatestToast());
        // The local session's user name is cleared to an empty string.
        assertEquals("", ShBaseInfo.gSessionObj.getUname());
        Wait.until("center closed", () -> frag(CENTER) == null);
    }
}
