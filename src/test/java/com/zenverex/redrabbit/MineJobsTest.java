/*
 * Tests the user-centre tab of MainActivity and the screens its rows open. The mine helper
 * switches to the tab by clicking the second child of the tab bar and waits until the centre has
 * loaded for the current token or the token has been dropped. For a guest every row leads to
 * login; after login the centre shows the user's data, and the exit button or a refused token
 * returns it to its placeholders. The other tests follow one row each: head image crop and upload,
 * coupon tabs loaded when shown, recharge checks, the share board and the agent application.
 */
package com.zenverex.redrabbit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.flyco.tablayout.CommonTabLayout;
import com.xg.xroot.pic.photoPicker.activity.CutActivity;
import com.zenverex.redrabbit.activity.ApplyAgentActivity;
import com.zenverex.redrabbit.activity.CouponActivity;
import com.zenverex.redrabbit.activity.LoginActivity;
import com.zenverex.redrabbit.activity.MainActivity;
import com.zenverex.redrabbit.activity.RechargeActivity;
import com.zenverex.redrabbit.activity.ShareActivity;
import com.zenverex.redrabbit.net.ApiService;
import com.zenverex.redrabbit.net.RetrofitFactory;
import com.zenverex.redrabbit.utils.TokenUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

/** Issue 12: the 我的 tab (user centre) and the screens it opens. */
public class MineJobsTest extends AppTest {

    /** MainActivity switched to its 我的 tab; with a token, once the centre has loaded or the token was refused. */
    private MainActivity mine() {
        MainActivity main = start(MainActivity.class);
        ((ViewGroup) view(main, "ay_main_tab_ctl")).getChildAt(1).performClick();
        idle();
        // A guest passes at once; with a token the wait ends when the name leaves its placeholder
        // or the token is cleared.
        idleUntil(() -> !TokenUtil.hasToken() || !"用户名".equals(text(main, "ft_mine_name_tv")));
        return main;
    }


    private static <T extends Activity> T open(Activity from, String row, Class<T> cls) {
        tap(from, row);
        return next(from, cls);
    }

    /** The URL Glide was last asked to show in the image view. */
    private static String shownUrl(Activity a, String id) {
        // The image view's tag holds the last image request, whose private model field is read by
        // reflection; without a request the result is the string "null".
        Object request = ((ImageView) view(a, id)).getTag();
        Object model = request == null ? null : ReflectionHelpers.getField(request, "model");
        return String.valueOf(model);
    }

    private static void assertCentreReset(MainActivity main) {
        // The reset state: no token, the name and grade placeholders, an empty phone text and a
        // hidden exit button.
        assertFalse(TokenUtil.hasToken());
        assertEquals("用户名", text(main, "ft_mine_name_tv"));
        assertEquals("年级", text(main, "ft_mine_class_tv"));
        assertEquals("", text(main, "ft_mine_phone_tv"));
        assertEquals(View.GONE, view(main, "ft_mine_exit_bt").getVisibility());
    }

    @Test
    public void userCentreGuestLoginServiceExit() {
        MainActivity main = mine();
        assertEquals("用户名", text(main, "ft_mine_name_tv"));
        assertEquals("年级", text(main, "ft_mine_class_tv"));
        assertEquals(View.GONE, view(main, "ft_mine_exit_bt").getVisibility());
        // Each of these rows sends a guest to login; the coupon row is kept for the login that
        // follows.
        for (String row : new String[]{"ft_mine_head_rl", "ft_mine_info_ll", "ft_mine_recharge_ll", "ft_mine_order_ll",
                "ft_mine_share_ll", "ft_mine_apply_ll", "ft_mine_service_ll"}) {
            open(main, row, LoginActivity.class);
        }
        LoginActivity login = open(main, "ft_mine_coupon_ll", LoginActivity.class);
        ((EditText) view(login, "ay_login_phone_et")).setText("13900000001");
        ((EditText) view(login, "ay_login_pwd_et")).setText("123456");
        tap(login, "ay_login_login_tv");
        // The wait is on the centre in MainActivity, since the login screen finishes itself and
        // the centre reloads behind it.
        idleUntil(() -> "张小明".equals(text(main, "ft_mine_name_tv")));
        assertTrue(login.isFinishing());
        assertEquals("初三", text(main, "ft_mine_class_tv"));
        assertEquals("400-800-1234", text(main, "ft_mine_phone_tv"));
        assertEquals(server.url() + "uploads/head_s1.png", shownUrl(main, "ft_mine_head_iv"));
        assertEquals(View.VISIBLE, view(main, "ft_mine_exit_bt").getVisibility());

        // Once the centre is loaded, the service row dials the number it shows.
        tap(main, "ft_mine_service_ll");
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        tap(main, "ft_mine_exit_bt");
        assertCentreReset(main);
        // After exit the rows again require login.
        open(main, "ft_mine_recharge_ll", LoginActivity.class);
    }

    /** Offline the centre never loads: its service and info rows do nothing. */
    @Test
    public void centreRowsWaitForTheCentre() {
        loginAs("13900000001", "123456");
        // The user is logged in, but offline the centre is never filled, so the rows have nothing
        // to act on.
        MainActivity main = startOffline(MainActivity.class);
        ((ViewGroup) view(main, "ay_main_tab_ctl")).getChildAt(1).performClick();
        tap(main, "ft_mine_service_ll");
        tap(main, "ft_mine_info_ll");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A token the backend no longer knows (code -1) resets the centre as the exit button does. */
    @Test
    public void unknownTokenResetsCentre() {
        TokenUtil.saveToken("stale-token");
        MainActivity main = mine();
        // The reset follows the backend's refusal of the saved token, so the wait is on the token
        // being cleared.
        idleUntil(() -> !TokenUtil.hasToken());
        assertEquals("登录已失效，请重新登录", lastToast());
        assertCentreReset(main);
    }

    @Test
    public void headImageCutAndUpload() throws Exception {
        loginAs("13900000002", "123456");
        MainActivity main = mine();
        String before = shownUrl(main, "ft_mine_head_iv");

        // A picker closed without an answer closes the crop screen and changes nothing.
        tap(main, "ft_mine_head_rl");
        CutActivity cut = next(main, CutActivity.class);
        // The crop screen asks the system picker for content and waits for its result.
        Intent pick = shadowOf(cut).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(cut).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(cut.isFinishing());

        // A 60 by 30 solid green PNG in the cache directory stands for the user's chosen picture.
        File picked = new File(app.getCacheDir(), "picked.png");
        Bitmap bmp = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(main, "ft_mine_head_rl");
        cut = next(main, CutActivity.class);
        pick = shadowOf(cut).getNextStartedActivityForResult().intent;
        shadowOf(cut).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(cut.isFinishing());
        // The upload finishes asynchronously; the head image changes once the new URL is set.
        idleUntil(() -> !shownUrl(main, "ft_mine_head_iv").equals(before));
        String url = shownUrl(main, "ft_mine_head_iv");
        assertTrue(url, url.startsWith(server.url() + "uploads/"));
        BufferedImage served = ImageIO.read(new URL(url));
        // The served image is 30 by 30, a square as large as the shorter edge of the 60 by 30
        // source.
        assertEquals(30, served.getWidth());
        assertEquals(30, served.getHeight());
        // The mask keeps the green byte of the centre pixel and requires it above 0xe0, allowing
        // for compression loss; pure green, 0xff00, passes.
        assertTrue(Integer.toHexString(served.getRGB(15, 15)), (served.getRGB(15, 15) & 0xff00) > 0xe000);
    }

    private static Fragment page(ViewPager pager, int i) {
        // The fragment returned must be the one attached to the pager, because its view is
        // searched for the list.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    @Test
    public void couponTabsLoadWhenShown() {
        loginAs("13900000001", "123456");
        CouponActivity coupons = open(mine(), "ft_mine_coupon_ll", CouponActivity.class);
        ViewPager pager = view(coupons, "ay_coupon_pager_vp");
        CommonTabLayout tabs = view(coupons, "ay_coupon_tab_tl");
        assertEquals("未使用\n已使用\n已失效\n", texts(tabs));
        String[] coupon = {"平台6元抵用券", "平台3元抵用券", "平台8元抵用券"};
        int[] bg = {R.mipmap.bg_normal_coupon, R.mipmap.bg_used, R.mipmap.bg_out_time};
        for (int i = 0; i < 3; i++) {
            ListView list = page(pager, i).getView().findViewById(R.id.ft_coupon_list_lv);
            // Pages after the first have no list adapter until their tab is clicked, which shows
            // they load only when shown.
            if (i > 0) {
                assertNull(list.getAdapter());
                tabs.getChildAt(i).performClick();
            }
            idleUntil(() -> list.getAdapter() != null);
            assertEquals(i, pager.getCurrentItem());
            View row = null;
            for (int r = 0; r < list.getChildCount(); r++) {
                if (texts(list.getChildAt(r)).contains(coupon[i])) {
                    row = list.getChildAt(r);
                }
                // Each page must not show the next tab's coupon; for the last tab (i = 2) that is
                // the first coupon.
                assertFalse(texts(list.getChildAt(r)).contains(coupon[(i + 1) % 3]));
            }
            // If no row held the expected coupon, row is still null here and the test fails with
            // an exception.
            assertEquals(bg[i], shadowOf(row.getBackground()).getCreatedFromResId());
        }
        // A swipe back moves the tab too.
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getCurrentTab());
    }

    /** A freshly registered user has no coupons: each tab shows the empty view. */
    @Test
    public void newUserSeesEmptyCoupons() {
        // The student is registered directly through the API, blocking on each call, and the token
        // saved so the centre loads for this new user.
        ApiService api = RetrofitFactory.apiService();
        String mobile = "13740000001";
        api.sendSms(mobile, 0).blockingFirst();
        TokenUtil.saveToken(api.registerStudent(mobile, server.smsCode(mobile), "123456", "新同学", "1", "101", "1")
                .blockingFirst().getData().getToken());
        MainActivity main = mine();
        assertEquals("新同学", text(main, "ft_mine_name_tv"));
        assertEquals("一年级", text(main, "ft_mine_class_tv"));
        CouponActivity coupons = open(main, "ft_mine_coupon_ll", CouponActivity.class);
        ViewPager pager = view(coupons, "ay_coupon_pager_vp");
        for (int i = 0; i < 3; i++) {
            // Moving the pager to each tab triggers its load; an empty answer must show the
            // no-data view.
            pager.setCurrentItem(i);
            View empty = page(pager, i).getView().findViewById(R.id.ft_coupon_no_date);
            idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void rechargeIsRefusedOrUnpaid() {
        loginAs("13900000004", "123456");
        RechargeActivity recharge = open(mine(), "ft_mine_recharge_ll", RechargeActivity.class);
        // The balance text is empty until the request answers.
        idleUntil(() -> !text(recharge, "ay_recharge_balance_tv").isEmpty());
        assertEquals("¥ 0.00", text(recharge, "ay_recharge_balance_tv"));
        GridView grid = view(recharge, "ay_recharge_money_gv");
        assertEquals("¥ 50\n赠送0元\n¥ 100\n赠送10元\n¥ 200\n赠送30元\n¥ 500\n赠送100元\n", texts(grid));
        tap(recharge, "ay_recharge_recharge_bt");
        assertEquals("请选择充值金额", lastToast());
        // Selecting an amount swaps that cell's background, which the check on the second child
        // confirms.
        shadowOf(grid).performItemClick(1);
        idle();
        assertEquals(R.mipmap.bg_price_choose, shadowOf(grid.getChildAt(1).getBackground()).getCreatedFromResId());
        tap(recharge, "ay_recharge_recharge_bt");
        assertEquals("请选择支付方式", lastToast());

        tap(recharge, "ay_recharge_zhi_ll");
        tap(recharge, "ay_recharge_recharge_bt");
        // With the first payment method the flow ends in the cancel toast.
        idleUntil(() -> "支付已取消".equals(lastToast()));

        // WeChat: the order goes to the SDK (no WeChat app answers here) and the screen stays.
        tap(recharge, "ay_recharge_wx_ll");
        tap(recharge, "ay_recharge_recharge_bt");
        idleUntil(() -> "获取订单中...".equals(lastToast()));
        // The second payment method hands the order over through a broadcast and leaves the screen
        // open, starting nothing.
        assertEquals("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertFalse(recharge.isFinishing());
        assertNull(shadowOf(recharge).getNextStartedActivity());
        // The balance read straight from the API is unchanged, so no money was credited.
        assertEquals("0.00", RetrofitFactory.apiService().getBalance(TokenUtil.getToken()).blockingFirst().getData().getMoney());
    }

    @Test
    public void shareBoardNeedsTheApps() {
        loginAs("13900000002", "123456");
        ShareActivity share = open(mine(), "ft_mine_share_ll", ShareActivity.class);
        // Waits until the share image request exists, since shownUrl gives "null" before that.
        idleUntil(() -> !"null".equals(shownUrl(share, "ay_share_img_iv")));
        assertEquals(server.url() + "uploads/share.png", shownUrl(share, "ay_share_img_iv"));
        String[] toasts = {"请先安装微信", "请先安装QQ"};
        for (int i = 0; i < 2; i++) {
            tap(share, "ay_share_share_bt");
            AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("微信\n朋友圈\nQQ\nQQ空间\n", texts(board.getWindow().getDecorView()));
            // i * 2 picks items 0 and 2, the first and third of the four entries; each gives its
            // install toast and closes the board.
            shadowOf(board).clickOnItem(i * 2);
            idle();
            assertEquals(toasts[i], lastToast());
            assertFalse(board.isShowing());
        }
    }

    @Test
    public void applyAgentChecksInput() {
        loginAs("13800000005", "123456");
        ApplyAgentActivity apply = open(mine(), "ft_mine_apply_ll", ApplyAgentActivity.class);
        // The server's private agents list is read by reflection, and the test relies on it being
        // the live list, so the submission shows up in it later.
        List<String[]> agents = ReflectionHelpers.getField(server, "agents");
        int count = agents.size();
        tap(apply, "ay_apply_save_tv");
        assertEquals("请输入姓名", lastToast());
        ((EditText) view(apply, "ay_apply_name_et")).setText("孙杰");
        ((EditText) view(apply, "ay_apply_phone_et")).setText("1380000");
        // A name is given but the shortened number is refused before anything is sent.
        tap(apply, "ay_apply_save_tv");
        assertEquals("请输入正确的手机号", lastToast());
        ((EditText) view(apply, "ay_apply_phone_et")).setText("13800000005");
        tap(apply, "ay_apply_save_tv");
        idleUntil(apply::isFinishing);
        assertEquals("申请提交成功", lastToast());
        assertEquals(count + 1, agents.size());
        // The stored entry is compared field by field with the submitted name and number.
        assertArrayEquals(new String[]{"8", "孙杰", "13800000005"}, agents.get(count));
    }
}
