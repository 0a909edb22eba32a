/*
 * Exercises the balance and top-up screens through Robolectric activity controllers while the pay
 * server answers on background threads. waitFor polls in real time, idling the main looper until a
 * screen shows the expected value, then asserts; pass only advances looper time for delayed
 * main-thread work such as timeouts. Each test reaches MainActivity through the splash, optionally
 * logs in, and checks amounts, toasts, dialogs and the server-side balance kept in HostState. The
 * controllers are kept so a test can pause and resume the top-up screen, which these tests use to
 * make it show the balance again.
 */
package com.yy.medical.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.medical.app.MainActivity;
import com.yy.medical.app.SplashActivity;
import com.yy.medical.host.http.HostHttpServer;
import com.yy.medical.host.sdk.HostState;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.dialog.Dialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The balance and top-up screens against the pay stand-in, which holds 25 coins and 12.5 Y币 for zhangsan. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Advances virtual looper time only; work that another thread posts after this returns is left
     * unrun.
     */
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The servers answer on their own threads: waits for the answer to reach the screens. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms real sleep, about five seconds, each followed by idling the
        // looper so that posted callbacks run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A condition that is still false fails the test here instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Returns the controller rather than the activity, so callers can drive its lifecycle
        // later.
        return Robolectric.buildActivity(expected, next).setup();
    }

    private static MainActivity start(boolean loggedIn) throws InterruptedException {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_guide_1", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        pass(1500);
        MainActivity main = follow(splash, MainActivity.class).get();
        // Login happens after the main screen exists; the wait on imModel's own info treats that
        // info arriving as the end of login.
        if (loggedIn) {
            YYAppModel.INSTANCE.loginModel().login("zhangsan", "zs2014");
            waitFor(() -> YYAppModel.INSTANCE.imModel().getMyInfo() != null);
        }
        return main;
    }

    /** The profile tab's account row opens the top-up screen so. */
    private static ActivityController<MoneyPayActivity> topUp(MainActivity main) {
        // Calls the navigation helper directly, and the start it queues is then followed just as a
        // click's would be.
        NavigationUtil.toMoneyPayActivity(main);
        return follow(main, MoneyPayActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String lastToast() {
        // The app's toast has a custom view, so its text is read from tv_toast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // getFragments may be null before any fragment is added, so the loop falls back to an
        // empty list. The helper returns null when no added fragment of the type is found, and
        // isAdded leaves out dismissed ones.
        for (Fragment fragment : fragments != null ? fragments : new ArrayList<Fragment>()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void theBalanceShowsAndATopUpThroughAlipayEndsUnpaidWithTheBalanceUnchanged() throws Exception {
        MainActivity main = start(true);
        MyYbActivity balance = Robolectric.buildActivity(MyYbActivity.class).setup().get();
        // The balance screen shows its value with two decimals and the unit appended.
        waitFor(() -> text(balance, R.id.tv_YB).equals("12.50 Y币"));

        balance.findViewById(R.id.btn_yb_charge).performClick();
        ActivityController<MoneyPayActivity> controller = follow(balance, MoneyPayActivity.class);
        MoneyPayActivity pay = controller.get();
        // credit_count shows the coin count as a plain integer.
        waitFor(() -> text(pay, R.id.credit_count).equals("25"));
        GridView amounts = (GridView) pay.findViewById(R.id.credit_item_container);
        List<String> listed = new ArrayList<String>();
        for (int i = 0; i < amounts.getAdapter().getCount(); i++) {
            // Builds each cell through the adapter instead of reading laid-out children, so all
            // six amounts are read even if the grid has not laid them out.
            listed.add(((TextView) amounts.getAdapter().getView(i, null, amounts).findViewById(R.id.item_rmb)).getText().toString());
        }
        assertEquals(Arrays.asList("6元", "18元", "30元", "108元", "308元", "518元"), listed);

        // Selects the third amount, the 30元 cell at index 2, without a view.
        amounts.performItemClick(null, 2, 0);
        pay.findViewById(R.id.btn_pay).performClick();
        // The order is created on a server thread, so the start of the payment screen is polled
        // with peek, which leaves the intent in place for follow to take.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        PayAlipayViewActivity alipay = follow(pay, PayAlipayViewActivity.class).get();
        // The payment screen finishes by itself without paying; waiting on isFinishing catches
        // that moment.
        waitFor(alipay::isFinishing);
        assertEquals("未支付", lastToast());

        // Pausing and resuming the top-up screen makes it read the balance again; the six seconds
        // that follow let any delayed work run first.
        controller.pause().resume();
        pass(6000);
        waitFor(() -> text(pay, R.id.credit_count).equals("25"));
        // The server still holds 25000 for this user and currency, the same balance the screen
        // shows as 25.
        assertEquals(25000, HostState.get().pay.currency(50001, 10));
    }

    @Test
    public void aBankTopUpPaidByTheServerRaisesTheBalanceByTheAmountTappedTwice() throws Exception {
        MainActivity main = start(true);
        // Makes the pay server report orders as paid.
        HostState.get().pay.setPaid(true);
        ActivityController<MoneyPayActivity> controller = topUp(main);
        MoneyPayActivity pay = controller.get();
        waitFor(() -> text(pay, R.id.credit_count).equals("25"));
        GridView amounts = (GridView) pay.findViewById(R.id.credit_item_container);
        amounts.performItemClick(null, 1, 0);
        // Index 1 is the 18元 cell, and the second tap on it keeps it selected: the balance later
        // rises from 25 to 43, which is 18 more, not 36 more and not unchanged.
        amounts.performItemClick(null, 1, 0);
        ((GridView) pay.findViewById(R.id.pay_service_container)).performItemClick(null, 1, 0);
        // Payment service index 1 picks the bank service named in the test, and that service leads
        // to PayWebViewActivity.
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);

        PayWebViewActivity web = follow(pay, PayWebViewActivity.class).get();
        WebView view = (WebView) web.findViewById(R.id.content_webView);
        String page = shadowOf(view).getLastLoadedUrl();
        // The loaded page must be the server's order page; only the order parameter's presence is
        // checked, not its value.
        assertTrue(page, page.contains("/pay/page?order="));
        // Any other URL is left to the WebView (false) and does not close the screen.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:18080/other"));
        assertFalse(web.isFinishing());
        // The pay page's way back to the app, with its result.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page + "&payResult=paid"));
        // The result URL is caught, which finishes the screen and shows the success toast.
        assertTrue(web.isFinishing());
        assertEquals("支付成功", lastToast());

        controller.pause().resume();
        // Resuming makes the screen ask again, and the new balance is 25 + 18 = 43.
        waitFor(() -> text(pay, R.id.credit_count).equals("43"));
    }

    @Test
    public void aPayServerThatNeverAnswersEndsInTheErrorDialogAfterFifteenSeconds() throws Exception {
        MainActivity main = start(true);
        MoneyPayActivity pay = topUp(main).get();
        // Stops the HTTP server so the pay request gets no answer.
        HostHttpServer.stop();
        pay.findViewById(R.id.btn_pay).performClick();
        // 100 ms lets the loading dialog's fragment transaction commit.
        pass(100);
        Dialogs.LoadingDialog progress = shown(pay, Dialogs.LoadingDialog.class);
        assertEquals("正在充值…", ((TextView) progress.getView().findViewById(R.id.tv_message)).getText().toString());

        // Fifteen seconds of looper time trigger the request timeout without any real waiting; the
        // loading dialog then gives way to the error dialog.
        pass(15000);
        assertNull(shown(pay, Dialogs.LoadingDialog.class));
        Dialogs.TipDialogFragment error = shown(pay, Dialogs.TipDialogFragment.class);
        assertEquals(pay.getString(R.string.pay_server_error),
                ((TextView) error.getView().findViewById(R.id.tv_message)).getText().toString());
        // No payment screen was started at any point.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void loggedOutNeitherBalanceIsAskedForAndAPayIsRefused() throws Exception {
        MainActivity main = start(false);
        MyYbActivity balance = Robolectric.buildActivity(MyYbActivity.class).setup().get();
        MoneyPayActivity pay = topUp(main).get();
        pay.findViewById(R.id.btn_pay).performClick();
        // With no user signed in, the pay click is refused with a toast and no loading dialog
        // remains.
        pass(1000);
        assertEquals("获取个人信息失败", lastToast());
        // The balance text stays empty and the coin count stays at 0, showing that neither balance
        // was fetched.
        assertEquals("", text(balance, R.id.tv_YB));
        assertEquals("0", text(pay, R.id.credit_count));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertNull(shown(pay, Dialogs.LoadingDialog.class));
    }
}
