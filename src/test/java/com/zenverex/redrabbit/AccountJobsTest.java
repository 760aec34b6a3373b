/*
 * Drives the account screens end to end under Robolectric against the test server in the server
 * field, tapping views found by id name and waiting with idleUntil for network answers. Each test
 * walks a chain of screens: the mine tab to login, the identity choice through registration to
 * profile completion, or login to password reset. Along the way it checks toasts, button texts and
 * which activities finish, then reads stored data back through RetrofitFactory's ApiService.
 * Helpers at the end type into fields, find and tap text anywhere in a view tree, locate the
 * visible dialog fragment, confirm wheel choices, and answer the system picker with generated
 * image files.
 */
package com.zenverex.redrabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.xg.xroot.dialog.BaseNiceDialog;
import com.zenverex.redrabbit.activity.ForgetPwdActivity;
import com.zenverex.redrabbit.activity.IdentityActivity;
import com.zenverex.redrabbit.activity.LoginActivity;
import com.zenverex.redrabbit.activity.MainActivity;
import com.zenverex.redrabbit.activity.RegisterStudentActivity;
import com.zenverex.redrabbit.activity.RegisterTeacherActivity;
import com.zenverex.redrabbit.activity.StudentFinishActivity;
import com.zenverex.redrabbit.activity.TeacherFinishActivity;
import com.zenverex.redrabbit.bean.StudentInfoBean;
import com.zenverex.redrabbit.bean.TeacherInfoBean;
import com.zenverex.redrabbit.net.RetrofitFactory;
import com.zenverex.redrabbit.utils.TokenUtil;

import org.junit.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

/** Issue 10: log in, register as a teacher or a student, complete the profile, find the password. */
public class AccountJobsTest extends AppTest {

    @Test
    public void logInFromMineTab() {
        MainActivity main = start(MainActivity.class);
        // Taps the bottom bar child at index 1, the tab whose page holds ft_mine_info_ll, so the
        // order of tabs matters here.
        AppTest.<ViewGroup>view(main, "ay_main_tab_ctl").getChildAt(1).performClick();
        tap(main, "ft_mine_info_ll");
        LoginActivity login = next(main, LoginActivity.class);
        // A seven-digit number fails the phone check before any request is made, so the toast is
        // asserted at once without waiting.
        type(login, "ay_login_phone_et", "1380000");
        tap(login, "ay_login_login_tv");
        assertEquals("请输入正确的手机号", lastToast());
        type(login, "ay_login_phone_et", "13900000002");
        tap(login, "ay_login_login_tv");
        assertEquals("请输入密码", lastToast());
        // A wrong password reaches the server and its failure toast comes asynchronously, so the
        // test waits for it and then checks that no token was stored.
        type(login, "ay_login_pwd_et", "654321");
        tap(login, "ay_login_login_tv");
        idleUntil(() -> "账号或密码错误".equals(lastToast()));
        assertFalse(TokenUtil.hasToken());
        type(login, "ay_login_pwd_et", "123456");
        tap(login, "ay_login_login_tv");
        // Success shows up as the main screen's texts including the name the server holds for this
        // account, while the login screen closes.
        idleUntil(() -> texts(main).contains("刘思思"));
        assertTrue(TokenUtil.hasToken() && login.isFinishing());
    }

    @Test
    public void teacherRegistersCompletesAndLogsIn() throws IOException {
        String mobile = "13700000001";
        LoginActivity login = start(LoginActivity.class);
        tap(login, "ay_login_register_tv");
        IdentityActivity identity = next(login, IdentityActivity.class);
        // Entering without a chosen identity only toasts; an identity row must be tapped first.
        tap(identity, "ay_identity_in_tv");
        assertEquals("请选择身份", lastToast());
        tap(identity, "ay_identity_teacher_ll");
        tap(identity, "ay_identity_in_tv");
        RegisterTeacherActivity reg = next(identity, RegisterTeacherActivity.class);

        type(reg, "ay_register_phone_et", mobile);
        tap(reg, "ay_register_code_tv");
        // The countdown shows 59s once the code request succeeds, and advancing the main looper by
        // one second must show 58s, proving a per-second tick.
        idleUntil(() -> text(reg, "ay_register_code_tv").equals("59s后重新发送"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("58s后重新发送", text(reg, "ay_register_code_tv"));
        // Course and grade labels come from the server, so the test waits for both lists before
        // tapping labels in them.
        idleUntil(() -> labels(reg, "ay_register_major_lv") > 0 && labels(reg, "ay_register_grade_lv") > 0);
        // Types a code that surely differs from the real one: 111111 if the server's code is
        // 000000, otherwise 000000, so the next submit must be rejected.
        type(reg, "ay_register_code_et", "000000".equals(server.smsCode(mobile)) ? "111111" : "000000");
        type(reg, "ay_register_pwd_et", "abc123");
        type(reg, "ay_register_name_et", "钱老师");
        assertTrue(tapText(view(reg, "ay_register_grade_lv"), "初中"));
        assertTrue(tapText(view(reg, "ay_register_major_lv"), "数学"));
        assertTrue(tapText(view(reg, "ay_register_major_lv"), "物理"));
        tap(reg, "ay_register_job_three");
        type(reg, "ay_register_school_et", "浙江大学");
        type(reg, "ay_register_age_et", "30");
        tap(reg, "ay_register_next_bt");
        // The whole form is valid except the code, so the server's rejection toast is what ends
        // this wait.
        idleUntil(() -> "验证码错误".equals(lastToast()));
        type(reg, "ay_register_code_et", server.smsCode(mobile));
        tap(reg, "ay_register_next_bt");
        // Success starts the next activity rather than showing a toast, so the test waits for a
        // started activity.
        idleUntil(() -> shadowOf(reg).peekNextStartedActivity() != null);
        TeacherFinishActivity finish = next(reg, TeacherFinishActivity.class);

        idleUntil(() -> labels(finish, "ay_teacher_label_lv") > 0);
        chooseArea(finish, "ay_teacher_province_tv", "浙江省");
        chooseArea(finish, "ay_teacher_city_tv", "宁波市");
        chooseArea(finish, "ay_teacher_area_tv", "鄞州区");
        assertTrue(tapText(view(finish, "ay_teacher_label_lv"), "老师上门"));
        type(finish, "ay_teacher_year_et", "6");
        type(finish, "ay_teacher_money_et", "150");
        type(finish, "ay_teacher_remark_et", "耐心细致");
        // After two picks of two images each, the grid holds 3 entries and the saved profile later
        // counts 3 certificates, so the four offered images end as three pictures.
        pickPictures(finish, 2);
        pickPictures(finish, 2);
        GridView grid = view(finish, "ay_teacher_img_gv");
        assertEquals(3, grid.getAdapter().getCount());
        tap(finish, "ay_teacher_finish_bt");
        idleUntil(finish::isFinishing);
        // Finishing the profile also closes the identity and register screens, leaving the
        // original login screen in use.
        assertTrue(reg.isFinishing() && identity.isFinishing());

        type(login, "ay_login_phone_et", mobile);
        type(login, "ay_login_pwd_et", "abc123");
        tap(login, "ay_login_login_tv");
        idleUntil(login::isFinishing);
        // Reads the saved profile straight from the API with the new token, blocking, and checks
        // the description, teaching years and certificate count joined by bars.
        TeacherInfoBean info = RetrofitFactory.apiService().getTeacherInfo(TokenUtil.getToken()).blockingFirst().getData();
        assertEquals("耐心细致|6|3", info.getDescribe() + "|" + info.getTeching_age() + "|" + info.getCertificate_img().size());
        // Gives the main screen a located city matching the teacher's area, after which the new
        // teacher's name must appear.
        setLocation("宁波市", "330200");
        MainActivity main = start(MainActivity.class);
        idleUntil(() -> texts(main).contains("钱老师"));

        // A second registration with the same number is refused at the code request, before any
        // form check.
        RegisterTeacherActivity again = start(RegisterTeacherActivity.class);
        type(again, "ay_register_phone_et", mobile);
        tap(again, "ay_register_code_tv");
        idleUntil(() -> "手机号已注册".equals(lastToast()));
    }

    @Test
    public void studentRegistersAndCompletes() {
        String mobile = "13710000001";
        LoginActivity login = start(LoginActivity.class);
        tap(login, "ay_login_register_tv");
        IdentityActivity identity = next(login, IdentityActivity.class);
        tap(identity, "ay_identity_student_ll");
        tap(identity, "ay_identity_in_tv");
        RegisterStudentActivity reg = next(identity, RegisterStudentActivity.class);
        type(reg, "ay_register_phone_et", mobile);
        tap(reg, "ay_register_code_tv");
        // Waits until the server has issued a code and the course labels are filled, because the
        // next line reads that code from the server.
        idleUntil(() -> server.smsCode(mobile) != null && labels(reg, "ay_register_label_lv") > 0);
        type(reg, "ay_register_code_et", server.smsCode(mobile));
        type(reg, "ay_register_pwd_et", "abc123");
        type(reg, "ay_register_name_et", "孔小雨");
        tap(reg, "ay_register_woman_cb");
        tap(reg, "ay_register_class_tv");
        // The class dialog is a wheel; confirm taps the grade row and presses the dialog's confirm
        // button.
        confirm(reg, "初二");
        assertTrue(tapText(view(reg, "ay_register_label_lv"), "英语"));
        tap(reg, "ay_register_next_bt");
        idleUntil(() -> shadowOf(reg).peekNextStartedActivity() != null);
        StudentFinishActivity finish = next(reg, StudentFinishActivity.class);

        idleUntil(() -> labels(finish, "ay_student_label_lv") > 0);
        chooseArea(finish, "ay_student_province_tv", "广东省");
        chooseArea(finish, "ay_student_city_tv", "深圳市");
        chooseArea(finish, "ay_student_area_tv", "南山区");
        // The ages list arrives from the server, so the tap is repeated until a dialog is actually
        // shown.
        idleUntil(() -> { tap(finish, "ay_student_age_tv"); return top(finish) != null; }); // once the ages came
        confirm(finish, "25-30");
        tap(finish, "ay_student_both_cb");
        assertTrue(tapText(view(finish, "ay_student_label_lv"), "网络授课"));
        type(finish, "ay_student_money_et", "120");
        type(finish, "ay_student_remark_et", "想提高英语");
        tap(finish, "ay_student_finish_bt");
        idleUntil(finish::isFinishing);
        assertTrue(reg.isFinishing() && identity.isFinishing());

        loginAs(mobile, "abc123");
        StudentInfoBean info = RetrofitFactory.apiService().getStudentInfo(TokenUtil.getToken()).blockingFirst().getData();
        // Checks the wished teacher age, gender and description; tapping the both box stored the
        // gender as "0".
        assertEquals("25-30|0|想提高英语", info.getTeacher_age() + "|" + info.getTeacher_gender() + "|" + info.getDescribe());
        setLocation("深圳市", "440300");
        MainActivity main = start(MainActivity.class);
        idleUntil(() -> texts(main).contains("孔小雨"));
    }

    @Test
    public void forgottenPasswordIsReset() {
        String mobile = "13720000001";
        // Creates the account directly through the API, so the reset screen has an existing number
        // to work on.
        RetrofitFactory.apiService().sendSms(mobile, 0).blockingFirst();
        RetrofitFactory.apiService().registerStudent(mobile, server.smsCode(mobile), "old123", "冯同学", "1", "201", "2")
                .blockingFirst();
        LoginActivity login = start(LoginActivity.class);
        tap(login, "ay_login_forget_tv");
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        // A number with no account is refused when the code is requested.
        type(forget, "ay_forget_phone_et", "13720000999");
        tap(forget, "ay_forget_code_tv");
        idleUntil(() -> "该手机号未注册".equals(lastToast()));
        type(forget, "ay_forget_phone_et", mobile);
        tap(forget, "ay_forget_code_tv");
        idleUntil(() -> text(forget, "ay_forget_code_tv").endsWith("s后重新发送"));
        type(forget, "ay_forget_code_et", server.smsCode(mobile));
        type(forget, "ay_forget_pwd_et", "new456");
        tap(forget, "ay_forget_next_bt");
        idleUntil(forget::isFinishing);
        assertEquals("密码修改成功", lastToast());
        // The old password no longer logs in: the server now answers with code 0, which this test
        // treats as a failed login.
        assertEquals(0, RetrofitFactory.apiService().login(mobile, "old123").blockingFirst().getCode());
        loginAs(mobile, "new456");
        assertTrue(TokenUtil.hasToken());
    }

    /** The code button's resend rules and the form's first missing field. */
    @Test
    public void registrationCodeAndFormRules() {
        RegisterTeacherActivity reg = start(RegisterTeacherActivity.class);
        type(reg, "ay_register_phone_et", "13700000002");
        // Submitting with only a phone stops at the first missing field, the code.
        tap(reg, "ay_register_next_bt");
        assertEquals("请输入验证码", lastToast());
        tap(reg, "ay_register_code_tv");
        idleUntil(() -> text(reg, "ay_register_code_tv").equals("59s后重新发送"));
        // A second tap during the countdown is refused with a wait toast.
        tap(reg, "ay_register_code_tv");
        assertEquals("验证码已发送，请稍等", lastToast());
        // Sixty seconds of looper time run the countdown out, and the button offers a new code
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(reg, "ay_register_code_tv"));
        tap(reg, "ay_register_code_tv");
        idleUntil(() -> text(reg, "ay_register_code_tv").equals("59s后重新发送"));
        type(reg, "ay_register_code_et", server.smsCode("13700000002"));
        type(reg, "ay_register_pwd_et", "abc123");
        type(reg, "ay_register_name_et", "周老师");
        idleUntil(() -> labels(reg, "ay_register_major_lv") > 0 && labels(reg, "ay_register_grade_lv") > 0);
        // With code, password and name filled in, the checks report the missing grade first and
        // then the missing course.
        tap(reg, "ay_register_next_bt");
        assertEquals("请选择授课年级", lastToast());
        assertTrue(tapText(view(reg, "ay_register_grade_lv"), "高中"));
        tap(reg, "ay_register_next_bt");
        assertEquals("请选择授课专业", lastToast());
    }

    /** Area levels in order, a new province dropping the city, and deleted pictures leaving the picker's selection. */
    @Test
    public void completionAreaAndPictureRules() throws IOException {
        TeacherFinishActivity finish = start(TeacherFinishActivity.class);
        // The city wheel refuses to open before a province is chosen, and the area wheel before a
        // city, so area levels must be picked in order.
        tap(finish, "ay_teacher_city_tv");
        assertEquals("请先选择省份", lastToast());
        chooseArea(finish, "ay_teacher_province_tv", "浙江省");
        tap(finish, "ay_teacher_area_tv");
        assertEquals("请先选择市区", lastToast());
        chooseArea(finish, "ay_teacher_city_tv", "杭州市");
        chooseArea(finish, "ay_teacher_area_tv", "西湖区");
        // Changing the province clears the chosen city, so finishing reports the city as missing.
        chooseArea(finish, "ay_teacher_province_tv", "江苏省");
        tap(finish, "ay_teacher_finish_bt");
        assertEquals("请选择城市", lastToast());

        GridView grid = view(finish, "ay_teacher_img_gv");
        // Two pictures plus the add tile make three entries.
        pickPictures(finish, 2);
        assertEquals(3, grid.getAdapter().getCount());
        // Deleting item 0 twice removes both pictures, because after each delete index 0 is the
        // next remaining picture; only the add tile is left.
        for (int i = 0; i < 2; i++) {
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_del_img).performClick();
        }
        assertEquals(1, grid.getAdapter().getCount());
        // A later single pick gives one picture, not three, so deleted pictures do not come back
        // from the picker's earlier selection.
        pickPictures(finish, 1);
        assertEquals(2, grid.getAdapter().getCount());
    }

    // ---------------------------------------------------------------- helpers

    private static void type(Activity activity, String idName, String text) {
        AppTest.<EditText>view(activity, idName).setText(text);
    }


    /**
     * Counts the direct children of a label container, which shows whether the labels loaded from
     * the server have been filled in.
     */
    private static int labels(Activity activity, String idName) {
        return AppTest.<ViewGroup>view(activity, idName).getChildCount();
    }

    /** Taps the text view with this text under root (a label, a wheel row). */
    private static boolean tapText(View v, String text) {
        // contentEquals compares against the CharSequence, so styled text matches too; on a hit it
        // clicks, idles the looper so the handlers run, and stops the search.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
            idle();
            return true;
        }
        // Searches depth first through the children; the loop condition also rejects non-groups,
        // so a leaf that did not match falls through to false.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tapText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The view of the dialog the screen shows on top, once it is shown. */
    private static View dialog(FragmentActivity activity) {
        // Dialogs appear through fragment transactions that run after the tap, so this waits until
        // one is visible.
        idleUntil(() -> top(activity) != null);
        return top(activity).getView();
    }

    private static BaseNiceDialog top(FragmentActivity activity) {
        BaseNiceDialog shown = null;
        // Keeps the last visible dialog with a view in fragment-manager order, taking it as the
        // one on top when several are stacked.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseNiceDialog && f.getView() != null && f.isVisible()) {
                shown = (BaseNiceDialog) f;
            }
        }
        return shown;
    }

    /** Opens a wheel of areas, turns it to the name and confirms. */
    private static void chooseArea(FragmentActivity activity, String idName, String name) {
        tap(activity, idName);
        confirm(activity, name);
        // The tapped text view must then show the chosen name, proving the choice was applied.
        assertEquals(name, text(activity, idName));
    }

    /** Picks the text in the dialog on top and confirms it. */
    private static void confirm(FragmentActivity activity, String text) {
        View dialog = dialog(activity);
        // The searched text doubles as the assertion message, naming what was not found.
        assertTrue(text, tapText(dialog, text));
        dialog.findViewById(R.id.dialog_confirm_btn).performClick();
        idle();
    }

    /** Taps the add tile of the picture grid and answers the system picker with count new images. */
    private void pickPictures(Activity activity, int count) throws IOException {
        GridView grid = view(activity, "ay_teacher_img_gv");
        // The add tile is the grid's last item, so its index is the count minus one.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, 0);
        // The tap must start a content picker; getNextStartedActivity also removes that intent, so
        // each call sees its own request.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // Several images go into ClipData, the way a multi-select picker returns them, with one
        // new file for each item.
        ClipData clip = new ClipData("images", new String[]{"image/png"}, new ClipData.Item(image(0)));
        for (int i = 1; i < count; i++) {
            clip.addItem(new ClipData.Item(image(i)));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // Delivers the result to the activity as if the picker had returned it, then idles so the
        // grid update runs.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        idle();
    }

    private Uri image(int i) throws IOException {
        Path file = Files.createTempFile(app.getCacheDir().toPath(), "cert", ".png");
        // Writes a few bytes into a new temp file in the app's cache, with the last byte set to
        // the index so each file differs, and returns the file's Uri.
        return Uri.fromFile(Files.write(file, new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i}).toFile());
    }
}
