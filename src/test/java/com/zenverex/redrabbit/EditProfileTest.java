/*
 * Drives profile editing end to end against the shared test server, for a newly registered teacher
 * and a newly registered student. Each test registers through the API, using the SMS code the
 * server records, then logs in, opens the editor from MainActivity's second tab, changes rows
 * through their dialogs, and checks both the screen text and the backend's data. The helpers share
 * state through main and mobile: openEditor builds main once per test and reuses it, and it waits
 * for mobile to appear on screen. change drives every dialog the same way: it looks the fragment
 * up by its class name, types or taps the picks, confirms, and optionally waits for the new text.
 * The last test drives the city picker on its own.
 */
package com.zenverex.redrabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenverex.redrabbit.activity.EditCityActivity;
import com.zenverex.redrabbit.activity.EditStudentActivity;
import com.zenverex.redrabbit.activity.EditTeacherActivity;
import com.zenverex.redrabbit.activity.MainActivity;
import com.zenverex.redrabbit.bean.ImgBean;
import com.zenverex.redrabbit.dialog.AgeDialog;
import com.zenverex.redrabbit.dialog.AreaDialog;
import com.zenverex.redrabbit.dialog.ChooseClassDialog;
import com.zenverex.redrabbit.dialog.ChooseJobDialog;
import com.zenverex.redrabbit.dialog.ChooseSexDialog;
import com.zenverex.redrabbit.dialog.ChooseStatusDialog;
import com.zenverex.redrabbit.dialog.ChooseTeacherStatusDialog;
import com.zenverex.redrabbit.dialog.ClassDialog;
import com.zenverex.redrabbit.dialog.EditMoneyDialog;
import com.zenverex.redrabbit.dialog.EditSomeDialog;
import com.zenverex.redrabbit.dialog.TeacherClassDialog;
import com.zenverex.redrabbit.dialog.TeacherModeDialog;
import com.zenverex.redrabbit.net.ApiService;
import com.zenverex.redrabbit.net.RetrofitFactory;
import com.zenverex.redrabbit.utils.TokenUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Issue 13: a fresh teacher and a fresh student edit their profiles from the 我的 tab. */
public class EditProfileTest extends AppTest {
    /**
     * Seeded from the clock so that runs against the one static server are unlikely to reuse a
     * mobile. answerPicker also increments it, so each picture file's last byte differs.
     */
    private static int serial = (int) (System.nanoTime() % 10000);
    /**
     * JUnit makes a new instance for each test, so this is null at the start of every test until
     * openEditor creates it.
     */
    private MainActivity main;
    private String mobile;

    /** Registers a fresh teacher or student (mobile 1373000xxxx) through the API and logs in. */
    private void register(boolean teacher) {
        // Takes serial mod 10000 as four digits: serial 42 gives 13730000042, and the value wraps
        // back to 0000 after 9999.
        mobile = String.format("1373000%04d", serial++ % 10000);
        ApiService api = RetrofitFactory.apiService();
        // The SMS request must come first: the server only holds a code for this mobile after it,
        // and registration needs that code.
        api.sendSms(mobile, 0).blockingFirst();
        String code = server.smsCode(mobile);
        if (teacher) {
            // These values are what the first assertion of teacherEditsProfile reads back, for
            // example 北京大学, 大学生 and age 25.
            api.registerTeacher(mobile, code, "123456", "钱老师", 1, "1", "1", "大学生", "北京大学", "25").blockingFirst();
        } else {
            api.registerStudent(mobile, code, "123456", "钱同学", "1", "101", "1").blockingFirst();
        }
        // The stored token is what certificates() and the screens use for this user.
        loginAs(mobile, "123456");
    }

    /** Opens the editor from the 我的 tab's info row, once the profile and the pickers' lists are there. */
    private <T extends Activity> T openEditor(Class<T> cls, String... lists) {
        if (main == null) {
            main = start(MainActivity.class);
            // Child 1 of the tab bar is the tab with the name row. Waiting for the registered
            // surname there shows the profile has loaded before the info row is tapped.
            main.mTabCtl.getChildAt(1).performClick();
            idleUntil(() -> text(main, "ft_mine_name_tv").contains("钱"));
        }
        tap(main, "ft_mine_info_ll");
        T edit = next(main, cls);
        // The mobile on screen shows the editor's profile has arrived. Each named list field is
        // then polled by reflection until it is non-null, so the dialogs opened later find their
        // data.
        idleUntil(() -> texts(edit).contains(mobile));
        for (String list : lists) {
            idleUntil(() -> ReflectionHelpers.getField(edit, list) != null);
        }
        return edit;
    }

    /** The view of the dialog of this class that the screen shows (once it shows it). */
    private static View dialog(FragmentActivity a, Class<? extends DialogFragment> cls) {
        // Shown dialogs are tagged with their class name. The show is committed on the main
        // looper, so idleUntil has to run it before the fragment can be found.
        idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag(cls.getName()) != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(cls.getName())).getView();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * Taps a row; in the dialog it opens types the text (a text dialog) or taps each text (labels, wheel rows, boxes),
     * then 确定; waits until the screen shows {@code shows} (null: no wait).
     */
    private static void change(FragmentActivity a, String row, Class<? extends DialogFragment> cls, String shows,
                               String... picks) {
        tap(a, row);
        View dialog = dialog(a, cls);
        // Only text dialogs contain dialog_name_et, and its presence decides between typing and
        // tapping. In a text dialog each pick replaces the last, so "复旦大学" followed by "" leaves
        // the field empty.
        EditText field = dialog.findViewById(R.id.dialog_name_et);
        for (String pick : picks) {
            if (field != null) {
                field.setText(pick);
            } else {
                find(dialog, pick).performClick();
                idle();
            }
        }
        click(dialog, R.id.dialog_confirm_btn);
        // With null there is no wait; it is used when the dialog should stay open or the change is
        // checked later.
        if (shows != null) {
            idleUntil(() -> texts(a).contains(shows));
        }
    }

    /**
     * Depth-first search for an exact text match, returning the first one in child order, or null.
     * Unlike texts, it does not skip hidden views.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Chooses province, city and district in the EditCityActivity the screen opened, and confirms. */
    private static void chooseCity(Activity edit, String... names) {
        // Tapping the city row has just started this screen. The levels go province, city,
        // district, because each level needs the one above it.
        EditCityActivity city = next(edit, EditCityActivity.class);
        change(city, "ay_edit_province_tv", AreaDialog.class, null, names[0]);
        change(city, "ay_edit_city_tv", AreaDialog.class, null, names[1]);
        change(city, "ay_edit_area_tv", AreaDialog.class, null, names[2]);
        tap(city, "ay_edit_finish_bt");
        // Finishing shows the three choices were accepted.
        assertTrue(city.isFinishing());
    }

    /** Answers the system picker that the screen opened: with a picture file, or cancelled. */
    private static void answerPicker(Activity a, boolean ok) throws IOException {
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // The file holds a few bytes ending in the current serial, so each uploaded picture
        // differs from the one before.
        File file = File.createTempFile("pic", ".png");
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) serial++});
        // A cancelled answer carries no data intent.
        shadowOf(a).receiveResult(request.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                ok ? new Intent().setData(Uri.fromFile(file)) : null);
    }

    private static List<ImgBean> certificates() {
        // Reads the certificates straight from the backend with the stored token, independent of
        // what the screen shows.
        return RetrofitFactory.apiService().getTeacherInfo(TokenUtil.getToken()).blockingFirst().getData().getCertificate_img();
    }

    /** Saves the description with 保存 and waits until the screen has reloaded. */
    private static void save(Activity edit, String describe) {
        // Keeps the current object. After saving, the screen replaces infoBean when it reloads, so
        // the identity comparison below only passes once that reload has happened.
        Object shown = ReflectionHelpers.getField(edit, "infoBean");
        ((EditText) view(edit, "ay_edit_remark_et")).setText(describe);
        tap(edit, "ay_edit_save_bt");
        idleUntil(() -> ReflectionHelpers.getField(edit, "infoBean") != shown);
    }

    @Test
    public void teacherEditsProfile() throws IOException {
        register(true);
        EditTeacherActivity edit = openEditor(EditTeacherActivity.class, "majorBeans", "teacherMode", "gradeBeans");
        // The blank after 所在城市 and the bare 年 and 元/小时 are the values registration left unset.
        assertTrue(texts(edit).contains("性别\n男\n身份\n大学生\n所在城市\n \n教龄\n年\n年龄\n25岁\n价格\n元/小时\n"
                + "授课状态\n可预约\n毕业学校\n北京大学\n授课年级\n小学\n授课科目\n语文\n授课方式\n"));

        change(edit, "ay_edit_sex_ll", ChooseSexDialog.class, "性别\n女\n", "女");
        change(edit, "ay_edit_job_ll", ChooseJobDialog.class, "身份\n专职教师\n", "专职教师");
        change(edit, "ay_edit_year_ll", EditMoneyDialog.class, "教龄\n6年\n", "6");
        change(edit, "ay_edit_age_ll", EditMoneyDialog.class, "年龄\n31岁\n", "31");
        // The money filter takes no letter and two decimals at most.
        tap(edit, "ay_edit_money_ll");
        EditText money = dialog(edit, EditMoneyDialog.class).findViewById(R.id.dialog_name_et);
        // Characters are appended one at a time so the filter judges each one. In "8a8.555" the a
        // and the third decimal are dropped, leaving 88.55.
        for (char c : "8a8.555".toCharArray()) {
            money.append(String.valueOf(c));
        }
        assertEquals("88.55", money.getText().toString());
        // No wait here: the price is checked after the final reload.
        click(dialog(edit, EditMoneyDialog.class), R.id.dialog_confirm_btn);
        change(edit, "ay_edit_status_ll", ChooseTeacherStatusDialog.class, "授课状态\n课已排满\n", "课已排满");
        change(edit, "ay_edit_school_ll", EditSomeDialog.class, "毕业学校\n清华大学\n", "清华大学");
        // Each pick taps a label. The expected text includes the next row's heading, so the wait
        // covers the whole new list.
        change(edit, "ay_edit_class_ll", TeacherClassDialog.class, "授课年级\n初中\n高中\n授课科目", "初中", "高中");
        change(edit, "ay_edit_subject_ll", ChooseClassDialog.class, "授课科目\n数学\n物理\n授课方式", "数学", "物理");
        change(edit, "ay_edit_type_ll", TeacherModeDialog.class, "授课方式\n网络授课\n学生上门\n证书", "网络授课", "学生上门");
        tap(edit, "ay_edit_city_ll");
        chooseCity(edit, "浙江省", "杭州市", "西湖区");
        save(edit, "十年教学经验");

        // The three slots fill one by one; a new picture for slot 2 replaces its own.
        for (String slot : new String[]{"ay_edit_one_iv", "ay_edit_two_iv", "ay_edit_three_iv"}) {
            // Read afresh for each slot: every upload must raise the count by exactly one.
            int before = certificates().size();
            tap(edit, slot);
            answerPicker(edit, true);
            idleUntil(() -> certificates().size() == before + 1);
        }
        List<ImgBean> three = certificates();
        tap(edit, "ay_edit_two_iv");
        answerPicker(edit, true);
        // Slot 2 counts as replaced once its URL differs. The next checks confirm it kept its id
        // and that slot 1 was untouched.
        idleUntil(() -> !certificates().get(1).getImg_url().equals(three.get(1).getImg_url()));
        List<ImgBean> after = certificates();
        assertEquals(3, after.size());
        assertEquals(three.get(1).getImg_id(), after.get(1).getImg_id());
        assertEquals(three.get(0).getImg_url(), after.get(0).getImg_url());

        // Leave and come back: the backend's new values show.
        edit.finish();
        // main is already set, so no tab wait is needed. No lists are named because only the
        // reloaded text is checked.
        String shown = texts(openEditor(EditTeacherActivity.class));
        assertTrue(shown, shown.contains("性别\n女\n身份\n专职教师\n所在城市\n杭州市 西湖区\n教龄\n6年\n年龄\n31岁\n"
                + "价格\n88.55元/小时\n授课状态\n课已排满\n毕业学校\n清华大学\n授课年级\n初中\n高中\n授课科目\n数学\n物理\n"
                + "授课方式\n网络授课\n学生上门\n证书照片\n个人简介\n十年教学经验\n"));
    }

    @Test
    public void studentEditsProfile() {
        register(false);
        // The student editor also waits for its grade list and age list.
        EditStudentActivity edit = openEditor(EditStudentActivity.class, "majorBeans", "teacherMode",
                "studentGradeBeans", "ageLists");
        assertTrue(texts(edit).contains("性别\n男\n年级\n一年级\n求教科目\n语文\n辅导方式\n老师性别\n不限\n"
                + "老师年龄\n岁\n学习状态\n招聘中\n价格\n元/小时\n上课城市\n \n"));

        change(edit, "ay_edit_sex_ll", ChooseSexDialog.class, "性别\n女\n", "女");
        change(edit, "ay_edit_class_ll", ClassDialog.class, "年级\n初二\n", "初二");
        change(edit, "ay_edit_ask_ll", ChooseClassDialog.class, "求教科目\n英语\n", "英语");
        change(edit, "ay_edit_type_ll", TeacherModeDialog.class, "辅导方式\n老师上门\n", "老师上门");
        change(edit, "ay_edit_tsex_ll", ChooseSexDialog.class, "老师性别\n男\n", "男");
        // The age pick "30-35" is shown with 岁 appended.
        change(edit, "ay_edit_tage_ll", AgeDialog.class, "老师年龄\n30-35岁\n", "30-35");
        change(edit, "ay_edit_money_ll", EditMoneyDialog.class, "价格\n120元/小时\n", "120");
        change(edit, "ay_edit_status_ll", ChooseStatusDialog.class, "学习状态\n停止招聘\n", "停止招聘");
        tap(edit, "ay_edit_city_ll");
        chooseCity(edit, "上海市", "上海市", "浦东新区");
        save(edit, "希望老师周末上门");

        edit.finish();
        String shown = texts(openEditor(EditStudentActivity.class));
        assertTrue(shown, shown.contains("性别\n女\n年级\n初二\n求教科目\n英语\n辅导方式\n老师上门\n老师性别\n男\n"
                + "老师年龄\n30-35岁\n学习状态\n停止招聘\n价格\n120元/小时\n上课城市\n上海市 浦东新区\n备注要求\n希望老师周末上门\n"));
    }

    @Test
    public void emptyInputsSendNothing() throws IOException {
        register(true);
        EditTeacherActivity edit = openEditor(EditTeacherActivity.class, "majorBeans", "teacherMode", "gradeBeans");
        // An emptied or untouched text field shows its prompt, a choice dialog refuses no choice: each stays open.
        Object[][] refusals = {{"ay_edit_school_ll", EditSomeDialog.class, "请输入毕业学校", "复旦大学", ""},
                {"ay_edit_year_ll", EditMoneyDialog.class, "请输入教龄"},
                {"ay_edit_class_ll", TeacherClassDialog.class, "请选择授课年级"},
                {"ay_edit_subject_ll", ChooseClassDialog.class, "请选择课程"},
                {"ay_edit_type_ll", TeacherModeDialog.class, "请选择辅导方式"}};
        for (Object[] refusal : refusals) {
            Class<? extends DialogFragment> cls = ((Class<?>) refusal[1]).asSubclass(DialogFragment.class);
            // Each row holds the row id, the dialog class, the expected message, then the picks.
            // copyOfRange from index 3 gives an empty array for the short rows, which confirms
            // with nothing chosen.
            change(edit, (String) refusal[0], cls, null, Arrays.copyOfRange(refusal, 3, refusal.length, String[].class));
            TextView title = dialog(edit, cls).findViewById(R.id.dialog_title_tv);
            // A dialog with a dialog_title_tv shows the refusal there; otherwise the message is
            // expected as the latest toast.
            assertEquals(refusal[2], title != null ? title.getText().toString() : lastToast());
            // Each refused dialog is closed with 取消 before the next row is tapped.
            click(dialog(edit, cls), R.id.dialog_cancel_btn);
        }
        // 保存 refuses an empty description; a cancelled picker sends nothing.
        tap(edit, "ay_edit_save_bt");
        assertEquals("请输入个人简介", lastToast());
        tap(edit, "ay_edit_one_iv");
        // The picker is answered with RESULT_CANCELED, so no picture is sent.
        answerPicker(edit, false);

        // This change is the only one that reaches the backend.
        change(edit, "ay_edit_sex_ll", ChooseSexDialog.class, "性别\n女\n", "女");
        // Apart from 性别, every row still shows its registration value.
        assertTrue(texts(edit).contains("教龄\n年\n年龄\n25岁\n价格\n元/小时\n授课状态\n可预约\n毕业学校\n北京大学\n"
                + "授课年级\n小学\n授课科目\n语文\n授课方式\n证书照片\n个人简介\n保存"));
        // Neither the refused save nor the cancelled picker added a certificate.
        assertEquals(0, certificates().size());
    }

    @Test
    public void cityLevelsAreChosenTopDown() {
        // The city screen is started directly, with no editor behind it.
        EditCityActivity city = start(EditCityActivity.class);
        // One-element steps are picks; two-element steps tap a row or button and expect that
        // toast.
        String[][] steps = {{"ay_edit_area_tv", "请先选择市区"}, {"ay_edit_city_tv", "请先选择省份"},
                {"ay_edit_finish_bt", "请选择省份"}, {"浙江省"}, {"ay_edit_finish_bt", "请选择城市"}, {"宁波市"},
                {"ay_edit_finish_bt", "请选择区域"}, {"鄞州区"},
                // A new province drops the city and district chosen under the old one.
                {"广东省"}, {"ay_edit_area_tv", "请先选择市区"}, {"ay_edit_finish_bt", "请选择城市"}};
        String[] rows = {"ay_edit_province_tv", "ay_edit_city_tv", "ay_edit_area_tv"};
        int level = 0;
        for (String[] step : steps) {
            if (step.length == 1) {
                // A province pick resets the level to 0, and any other pick goes one level down.
                // For example, 浙江省 gives 0, 宁波市 gives 1, 鄞州区 gives 2, and 广东省 gives 0 again.
                level = step[0].endsWith("省") ? 0 : level + 1;
                change(city, rows[level], AreaDialog.class, null, step[0]);
            } else {
                tap(city, step[0]);
                assertEquals(step[1], lastToast());
            }
        }
        // Every tap on 完成 was refused, so the screen is still open.
        assertFalse(city.isFinishing());
    }
}
