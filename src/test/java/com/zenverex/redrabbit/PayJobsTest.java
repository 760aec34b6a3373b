/*
 * Drives the contact-unlock payment screens under Robolectric and checks the results against the
 * server through the app's own Retrofit service and stored token. checkout takes a loaded detail
 * screen to its pay screen. pay then walks that screen through the coupon chooser and each payment
 * method, ending with the balance payment, the only one that charges. coupons and balance then
 * read the account back. The tests share server-side state and must run in name order: a's 15.00
 * order is what e later finds, and the stored USER_ID picks which user a detail screen shows.
 */
package com.zenverex.redrabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenverex.redrabbit.activity.ChooseCouponActivity;
import com.zenverex.redrabbit.activity.FindTeacherActivity;
import com.zenverex.redrabbit.activity.MainActivity;
import com.zenverex.redrabbit.activity.OrderActivity;
import com.zenverex.redrabbit.activity.PayActivity;
import com.zenverex.redrabbit.activity.RechargeSucActivity;
import com.zenverex.redrabbit.activity.StudentDetailActivity;
import com.zenverex.redrabbit.activity.TeacherInfoActivity;
import com.zenverex.redrabbit.bean.CouponBean;
import com.zenverex.redrabbit.net.RetrofitFactory;
import com.zenverex.redrabbit.utils.TokenUtil;
import com.zenverex.redrabbit.wxapi.WXPayEntryActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.stream.Collectors;

/**
 * Unlocking a contact (issue 11): 张小明 (balance 100, coupons 10元 any city and 5元 北京) unlocks teacher 王芳, then
 * (in his orders) student 陈浩; teacher 王芳 (balance 100, no coupons) unlocks student 刘思思; 刘思思 (balance 0) is
 * refused. The methods run in name order, since each builds on the payments before it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PayJobsTest extends AppTest {

    /** Once the detail screen has loaded, taps 查看更多联系方式 and confirms the prompt. */
    static <T extends Activity> T checkout(Activity detail, String tag, Class<T> payCls) {
        // The name field fills only once the detail has loaded. tag ("teacher" or "student") picks
        // the view ids, e.g. ay_teacher_more_bt.
        idleUntil(() -> ((TextView) view(detail, "ay_" + tag + "_name_tv")).length() > 0);
        tap(detail, "ay_" + tag + "_more_bt");
        // The tap opens a confirmation dialog, and its confirm button is what starts the pay
        // screen, which next then returns as payCls.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        idle();
        return next(detail, payCls);
    }

    /**
     * Reads the coupons of the given status straight from the server and joins their money values
     * with commas, giving e.g. "5,3", or "" for none.
     */
    private static String coupons(int status) {
        return RetrofitFactory.apiService().couponList(TokenUtil.getToken(), status).blockingFirst().getData().stream()
                .map(CouponBean::getMoney).collect(Collectors.joining(","));
    }

    private static String balance() {
        return RetrofitFactory.apiService().getBalance(TokenUtil.getToken()).blockingFirst().getData().getMoney();
    }

    /**
     * The checkout path of jobs 1 and 2 on screen p ("pay"/"find"): the quote, the coupon list, a chosen coupon (none
     * if choose is -1) and the new quote, no method, Alipay, WeChat (whose result page WeChat would open), then the
     * balance.
     */
    private static void pay(Activity pay, String p, String quote, String coupons, int choose, String requote,
                            String amount) {
        // The quote arrives asynchronously, and the "¥ " prefix appears only once a price is on
        // screen.
        idleUntil(() -> texts(pay).contains("¥ "));
        assertTrue(texts(pay), texts(pay).contains(quote));
        tap(pay, "ay_" + p + "_coupon_ll");
        ChooseCouponActivity choice = next(pay, ChooseCouponActivity.class);
        ListView list = view(choice, "ay_choose_list_lv");
        idleUntil(() -> list.getAdapter() != null);
        StringBuilder shown = new StringBuilder();
        // Each row's money text is followed by ';', so two coupons give "10;5;" and an empty list
        // gives "".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.append(row(list, i, R.id.item_coupon_money_tv)).append(';');
        }
        assertEquals(coupons, shown.toString());
        // A negative choose backs out of the chooser, which must leave the quote unchanged.
        // Otherwise the row is clicked, with its position also used as the id.
        if (choose < 0) {
            choice.finish();
        } else {
            list.performItemClick(list, choose, choose);
        }
        // Both paths must close the chooser and return to the pay screen, where the new quote then
        // has to appear.
        assertTrue(choice.isFinishing());
        idleUntil(() -> texts(pay).contains(requote));

        // Payment methods are tried in turn on the same screen. With none selected, the payment is
        // refused with a toast.
        tap(pay, "ay_" + p + "_pay_tv");
        assertEquals("请选择支付方式", lastToast());
        // The PayTask in stubs always returns resultStatus 6001, which this screen reports as
        // cancelled.
        tap(pay, "ay_" + p + "_zhi_ll");
        tap(pay, "ay_" + p + "_pay_tv");
        idleUntil(() -> "支付已取消".equals(lastToast()));
        // WeChat gets only as far as fetching the order, since no WeChat app answers, so the
        // screen stays open.
        tap(pay, "ay_" + p + "_wx_ll");
        tap(pay, "ay_" + p + "_pay_tv");
        idleUntil(() -> "获取订单中...".equals(lastToast()));
        assertFalse(pay.isFinishing());
        // The result page that WeChat would open is started directly here and must already show
        // this payment's amount.
        assertTrue(texts(start(WXPayEntryActivity.class)).contains("¥ " + amount));

        // Only the balance payment completes: it closes the pay screen and opens the success page
        // with the amount.
        tap(pay, "ay_" + p + "_balance_ll");
        tap(pay, "ay_" + p + "_pay_tv");
        idleUntil(pay::isFinishing);
        assertTrue(texts(next(pay, RechargeSucActivity.class)).contains("¥ " + amount));
    }

    @Test
    public void a_unlockTeacherWithChosenCoupon() {
        loginAs("13900000001", "123456");
        // The detail screen shows the user whose id is stored under USER_ID. Test e checks that an
        // order row sets the same key.
        kingData().putData("USER_ID", "1");
        TeacherInfoActivity detail = start(TeacherInfoActivity.class);
        PayActivity checkout = checkout(detail, "teacher", PayActivity.class);
        // Full price is 20.00 (see c). The 10元 coupon is applied by default, giving 20 - 10 =
        // 10.00. Choosing row 1, the 5元 coupon, gives 20 - 5 = 15.00, which is the amount paid.
        pay(checkout, "pay", "¥ 10.00\n选择优惠券\n2张未使用\n减10元", "10;5;", 1, "¥ 15.00\n选择优惠券\n2张未使用\n减5元",
                "15.00");
        // Once paid, the detail screen must show the teacher's phone number and the contact
        // button.
        idleUntil(() -> texts(detail).contains("13800000001"));
        assertTrue(texts(detail).contains("立即联系"));
        // 100.00 - 15.00 = 85.00.
        assertEquals("85.00", balance());
        assertEquals("5,3", coupons(1));
    }

    @Test
    public void b_unlockStudent() {
        loginAs("13800000001", "123456");
        kingData().putData("USER_ID", "5");
        StudentDetailActivity detail = start(StudentDetailActivity.class);
        FindTeacherActivity checkout = checkout(detail, "student", FindTeacherActivity.class);
        String quote = "¥ 20.00\n选择优惠券\n未使用";
        // With no coupons, the chooser is empty ("") and is backed out of, so the quote stays
        // 20.00 before and after. Paying 20 from 100 leaves 80.00.
        pay(checkout, "find", quote, "", -1, quote, "20.00");
        idleUntil(() -> texts(detail).contains("13900000002"));
        assertEquals("80.00", balance());
    }

    /** 刘思思 has neither coupons nor balance: the quote is the full price, the coupon list is empty, payment refused. */
    @Test
    public void c_refusedWithoutBalance() {
        loginAs("13900000002", "123456");
        kingData().putData("USER_ID", "2");
        PayActivity pay = checkout(start(TeacherInfoActivity.class), "teacher", PayActivity.class);
        idleUntil(() -> texts(pay).contains("¥ 20.00\n选择优惠券\n未使用"));
        tap(pay, "ay_pay_coupon_ll");
        ChooseCouponActivity choice = next(pay, ChooseCouponActivity.class);
        // The chooser shows its empty marker and stays open, but the taps below go straight to the
        // pay screen.
        idleUntil(() -> view(choice, "ay_choose_no_date").isShown());
        tap(pay, "ay_pay_balance_ll");
        tap(pay, "ay_pay_pay_tv");
        idleUntil(() -> "余额不足，请先充值".equals(lastToast()));
        // A refused payment leaves the pay screen open.
        assertFalse(pay.isFinishing());
    }

    /** Job 3: each answer WeChat can send, handed to onResp as WeChat would; the buttons of a success. */
    @Test
    public void d_wxPayResultPage() {
        // The page shows the amount stored here. With type 1, a success offers the contact button.
        kingData().putData("PAY_TYPE", "1");
        kingData().putData("PAY_MONEY", "15.00");
        String[] results = {"支付成功", "支付已取消", "支付请求被拒绝", "支付失败"};
        // WeChat SDK error codes: 0 success, -2 user cancel, -4 auth denied, -1 general failure,
        // each paired by index with the text it must show.
        int[] codes = {0, -2, -4, -1};
        for (int i = 0; i < codes.length; i++) {
            WXPayEntryActivity page = start(WXPayEntryActivity.class);
            // Before onResp, the page shows its pending state.
            assertEquals("支付结果\n支付结果确认中\n¥ 15.00\n", texts(page));
            PayResp resp = new PayResp();
            resp.errCode = codes[i];
            page.onResp(resp);
            ImageView img = view(page, "ay_pay_img_iv");
            assertEquals(i == 0 ? R.mipmap.icon_order_pay : R.mipmap.icon_pay_fail,
                    shadowOf(img.getDrawable()).getCreatedFromResId());
            // Only a success shows the two buttons.
            assertEquals("支付结果\n" + results[i] + "\n¥ 15.00\n" + (i == 0 ? "返回首页\n查看联系方式\n" : ""), texts(page));
            if (i == 0) {
                // With type 1, the next button just closes the page and starts nothing.
                tap(page, "ay_pay_next_bt");
                assertTrue(page.isFinishing());
                assertEquals(null, shadowOf(page).getNextStartedActivity());
            }
        }
        kingData().putData("PAY_TYPE", "2");
        WXPayEntryActivity page = start(WXPayEntryActivity.class);
        // A fresh PayResp has errCode 0, which is a success. With type 2, the success offers the
        // balance button, and the first button goes home to MainActivity.
        page.onResp(new PayResp());
        assertTrue(texts(page).contains("支付成功\n¥ 15.00\n返回首页\n查看余额"));
        tap(page, "ay_pay_first_bt");
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }


    /** Jobs 1 and 2 offline: with no quote yet, a tap on the coupon row does nothing. */
    @Test
    public void f_couponRowWaitsForTheQuote() {
        // Started offline, no quote ever loads, so the coupon row must start no chooser on either
        // screen.
        PayActivity pay = startOffline(PayActivity.class);
        tap(pay, "ay_pay_coupon_ll");
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
        FindTeacherActivity find = startOffline(FindTeacherActivity.class);
        tap(find, "ay_find_coupon_ll");
        assertEquals(null, shadowOf(find).getNextStartedActivity());
    }

    /**
     * Builds the row view afresh from the adapter, without a recycled view, and reads one
     * TextView's text.
     */
    private static String row(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    /** Job 4: 张小明's paid unlocks, newest first; load-more ends paging; a new unlock appears after a pull-down. */
    @Test
    public void e_myOrders() {
        loginAs("13900000001", "123456");
        OrderActivity orders = start(OrderActivity.class);
        ListView list = view(orders, "ay_order_list_lv");
        idleUntil(() -> list.getAdapter() != null);
        // The list holds a's unlock of 王芳 plus one earlier order, newest first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("王芳(王老师)张伟(张老师)", row(list, 0, R.id.item_order_name_tv) + row(list, 1, R.id.item_order_name_tv));
        // Row 0 is a's order: 王芳's number, paid 15.00.
        assertEquals("联系方式：13800000001¥ 15.00", row(list, 0, R.id.item_order_phone_tv) + row(list, 0, R.id.item_order_money_tv));
        View refresh = view(orders, "ay_order_refresh_rl");
        // Pulling up from y 600 to 300 at the list end triggers load more. The app must then mark
        // no more data, read from the refresh layout's mNoMoreData field, and add no rows.
        drag(refresh, 600, 300);
        idleUntil(() -> ReflectionHelpers.<Boolean>getField(refresh, "mNoMoreData"));
        assertEquals(2, list.getAdapter().getCount());

        // A third unlock, with the coupon he has left applied.
        kingData().putData("USER_ID", "6");
        FindTeacherActivity find = checkout(start(StudentDetailActivity.class), "student", FindTeacherActivity.class);
        // His remaining 10元 coupon is applied by default, giving 20 - 10 = 10.00, which is paid
        // from the balance.
        idleUntil(() -> texts(find).contains("¥ 10.00\n选择优惠券\n1张未使用\n减10元"));
        tap(find, "ay_find_balance_ll");
        tap(find, "ay_find_pay_tv");
        idleUntil(find::isFinishing);
        // Pulling down from 300 to 800 moves the content by half of 500, so 250 px. That is past
        // the 60 dp header height, so the list reloads.
        drag(refresh, 300, 800);
        idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("陈浩(陈同学)", row(list, 0, R.id.item_order_name_tv));

        // Each row's look button stores that user's id under USER_ID and opens the matching
        // detail: row 0 opens student 陈浩 (6), and row 2, the oldest, opens teacher 张伟 (3).
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_order_look_tv).performClick();
        assertEquals("6", kingData().getData("USER_ID"));
        next(orders, StudentDetailActivity.class);
        list.getAdapter().getView(2, null, list).findViewById(R.id.item_order_look_tv).performClick();
        assertEquals("3", kingData().getData("USER_ID"));
        next(orders, TeacherInfoActivity.class);
    }
}
