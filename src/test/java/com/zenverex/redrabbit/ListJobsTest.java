/*
 * Tests the teacher and student list screens and the two detail screens by driving views through
 * their resource-id names. Rows are read back through the list adapter as plain names, and each
 * check polls a predicate over that name list until it holds, so the network answers can arrive in
 * any order. The label, district and screen helpers operate the filter panels through the
 * tap-then-idle pattern. The paging test seeds a server of its own over HTTP before any screen
 * opens. The detail tests place a user id in KingData and then start the activity, as the lists
 * do.
 */
package com.zenverex.redrabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenverex.redrabbit.activity.FindTeacherActivity;
import com.zenverex.redrabbit.activity.LoginActivity;
import com.zenverex.redrabbit.activity.MainActivity;
import com.zenverex.redrabbit.activity.MoreStudentActivity;
import com.zenverex.redrabbit.activity.MoreTeacherActivity;
import com.zenverex.redrabbit.activity.PayActivity;
import com.zenverex.redrabbit.activity.SearchActivity;
import com.zenverex.redrabbit.activity.StudentDetailActivity;
import com.zenverex.redrabbit.activity.TeacherInfoActivity;
import com.zenverex.redrabbit.base.KingData;
import com.zenverex.redrabbit.utils.JackKey;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import backend.ApiServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The teacher and student lists of the home tab (Beijing): filter panels, search keyword, refresh and paging; the two
 * detail screens: their fields, and the contact button for a guest, a logged-in user and after a paid unlock.
 */
public class ListJobsTest extends AppTest {


    /**
     * Taps the button and returns the activity of the given class that the tap led to.
     */
    private static <T extends Activity> T open(Activity from, String button, Class<T> cls) {
        tap(from, button);
        return next(from, cls);
    }

    /**
     * Builds a new row view for every adapter position instead of reading the visible children, so
     * rows scrolled off screen are counted too; a missing adapter yields an empty list.
     */
    private static List<String> names(Activity a) {
        ListView lv = view(a, "ay_more_list_lv");
        Adapter adapter = lv.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView name = adapter.getView(i, null, lv).findViewById(R.id.item_index_name_tv);
            // Everything from the first opening parenthesis on is dropped, so a name followed by a
            // parenthesised title compares as the bare name.
            names.add(name.getText().toString().replaceAll("\\(.*", ""));
        }
        return names;
    }

    /** Waits until the rows satisfy the condition (each is false before the awaited answer). */
    private static void rows(Activity a, Predicate<List<String>> until) {
        // The names are read again on every poll, so the predicate sees the rows as they stand
        // after each idle.
        idleUntil(() -> until.test(names(a)));
    }

    private static Predicate<List<String>> all(String... names) {
        // Extra rows are allowed; only the listed names have to be present.
        return l -> l.containsAll(Arrays.asList(names));
    }

    private static Predicate<List<String>> only(String name, String... not) {
        // Holds when the first name is present and none of the others is; names not mentioned at
        // all don't matter, so a list of the first name plus an unlisted one passes while the
        // first name plus any of the others fails.
        return l -> l.contains(name) && Collections.disjoint(l, Arrays.asList(not));
    }

    /** All of these, in this order (others may come between). */
    private static Predicate<List<String>> order(String... names) {
        // Keeps only the rows that are among the given names, in list order, and compares that
        // with the names; with order(a, b, c), rows [x, b, a, c] filter to [b, a, c] and fail, and
        // a missing or repeated name fails as well.
        return l -> l.stream().filter(Arrays.asList(names)::contains).collect(Collectors.toList()).equals(Arrays.asList(names));
    }

    /** Taps the label of that text in a LabelsView, once the labels are there. */
    private static void label(Activity a, String labels, String text) {
        ViewGroup group = view(a, labels);
        // The panel fills asynchronously, so the wait for the text must come before looking for
        // the child.
        idleUntil(() -> texts(group).contains(text));
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each child is cast to TextView, so the group must hold only text views; every child
            // with matching text is clicked.
            if (((TextView) group.getChildAt(i)).getText().toString().equals(text)) {
                group.getChildAt(i).performClick();
            }
        }
        idle();
    }

    private static void district(Activity a, String name) {
        tap(a, "ay_more_city_ll");
        ListView lv = view(a, "ay_more_city_lv");
        // Waits for more than one entry, not merely a non-empty adapter, before searching for the
        // district.
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            TextView item = lv.getAdapter().getView(i, null, lv).findViewById(R.id.item_district_name_tv);
            if (item.getText().toString().equals(name)) {
                // The position is passed as the id too, and no row view is needed for the click
                // listener.
                lv.performItemClick(null, i, i);
            }
        }
        idle();
    }

    /** Opens the screen panel, resets it, picks one choice and presses OK. */
    private static void screen(Activity a, String labels, String text) {
        tap(a, "ay_more_screen_ll");
        tap(a, "ay_more_reset_bt");
        label(a, labels, text);
        tap(a, "ay_more_ok_bt");
    }

    private static void row(Activity a, String name) {
        // The position found in names matches the adapter position because names walks the adapter
        // in order.
        int i = names(a).indexOf(name);
        ((ListView) view(a, "ay_more_list_lv")).performItemClick(null, i, i);
        idle();
    }

    @Test
    public void teacherListFromHomeFiltersAndOpensDetail() {
        MainActivity main = openMain();
        MoreTeacherActivity more = open(main, "ft_index_teacher_more", MoreTeacherActivity.class);
        // The first wait requires the expected rows and also the absence of one name that this
        // list must not show.
        rows(more, all("王芳", "李强", "张伟").and(l -> !l.contains("赵敏")));
        district(more, "朝阳区");
        rows(more, only("王芳", "李强", "张伟"));
        assertEquals("朝阳区", ((TextView) view(more, "ay_more_city_tv")).getText().toString());
        // Choosing the whole-city entry undoes the district filter and brings all three rows back.
        district(more, "全城");
        rows(more, all("王芳", "李强", "张伟"));

        tap(more, "ay_more_class_ll");
        label(more, "ay_more_class_lv", "高中");
        rows(more, only("李强", "王芳", "张伟"));
        // Picking the same grade label a second time clears the grade filter, which the header
        // showing its placeholder again confirms.
        tap(more, "ay_more_class_ll");
        label(more, "ay_more_class_lv", "高中");
        rows(more, all("王芳", "李强", "张伟"));
        assertEquals("年级", ((TextView) view(more, "ay_more_class_tv")).getText().toString());

        tap(more, "ay_more_subject_ll");
        label(more, "ay_more_subject_lv", "英语");
        rows(more, only("张伟", "李强"));
        row(more, "张伟");
        TeacherInfoActivity info = next(more, TeacherInfoActivity.class);
        // The detail screen shows the name with its parenthesised suffix, the part names strips
        // from the list rows.
        idleUntil(() -> texts(info).contains("张伟(张老师)"));
    }

    @Test
    public void studentListFromHomeFiltersAndOpensDetail() {
        MainActivity main = openMain();
        MoreStudentActivity more = open(main, "ft_index_student_more", MoreStudentActivity.class);
        rows(more, all("张小明", "刘思思", "陈浩").and(l -> !l.contains("周婷")));
        tap(more, "ay_more_subject_ll");
        label(more, "ay_more_subject_lv", "物理");
        rows(more, only("张小明", "刘思思").and(all("陈浩")));
        tap(more, "ay_more_class_ll");
        label(more, "ay_more_class_lv", "高中");
        rows(more, only("陈浩", "张小明", "刘思思"));
        row(more, "陈浩");
        StudentDetailActivity detail = next(more, StudentDetailActivity.class);
        idleUntil(() -> texts(detail).contains("陈浩(陈同学)"));
        // The list activity stays usable behind the opened detail; a district with no rows empties
        // the list and shows the no-data view.
        district(more, "海淀区");
        rows(more, List::isEmpty);
        assertEquals(View.VISIBLE, view(more, "ay_more_no_date").getVisibility());
    }

    @Test
    public void screenPanelsApplyTheirChoicesOnOk() {
        MainActivity main = openMain();
        MoreTeacherActivity t = open(main, "ft_index_teacher_more", MoreTeacherActivity.class);
        rows(t, all("王芳", "李强", "张伟"));
        screen(t, "ay_more_sex_lv", "女老师");
        rows(t, only("王芳", "李强", "张伟"));
        screen(t, "ay_more_type_lv", "网络授课");
        rows(t, only("李强", "王芳").and(all("张伟")));
        // The year panel is set without the screen helper's reset, so the type choice made before
        // stays combined with it.
        tap(t, "ay_more_screen_ll");
        label(t, "ay_more_year_lv", "10年以上");
        tap(t, "ay_more_ok_bt");
        rows(t, only("李强", "王芳", "张伟"));
        screen(t, "ay_more_status_lv", "可预约");
        rows(t, only("王芳", "李强"));
        // Choosing the price sort changes only the row order, which order checks rather than
        // membership.
        screen(t, "ay_more_price_lv", "价格高");
        rows(t, order("李强", "王芳", "张伟"));

        MoreStudentActivity s = open(main, "ft_index_student_more", MoreStudentActivity.class);
        rows(s, all("张小明", "刘思思", "陈浩"));
        screen(s, "ay_more_type_lv", "学生上门");
        rows(s, only("刘思思", "张小明", "陈浩"));
        screen(s, "ay_more_status_lv", "停止招聘");
        rows(s, only("陈浩", "张小明", "刘思思"));
        screen(s, "ay_more_price_lv", "价格高");
        rows(s, order("陈浩", "张小明", "刘思思"));
    }

    @Test
    public void searchKeywordNarrowsBothLists() {
        SearchActivity search = open(openMain(), "ft_index_search_ll", SearchActivity.class);
        ((EditText) view(search, "ay_search_search_et")).setText("李");
        MoreTeacherActivity t = open(search, "ay_search_teacher_tv", MoreTeacherActivity.class);
        rows(t, only("李强", "王芳", "张伟"));
        EditText box = view(t, "ay_more_search_et");
        box.setText("");
        // An empty keyword is refused with a toast instead of a request; a new keyword then
        // replaces the one carried over from the search screen.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", lastToast());
        box.setText("张");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        rows(t, only("张伟", "李强", "王芳"));

        ((EditText) view(search, "ay_search_search_et")).setText("刘");
        MoreStudentActivity s = open(search, "ay_search_student_tv", MoreStudentActivity.class);
        rows(s, only("刘思思", "张小明", "陈浩"));
    }

    /**
     * The varargs alternate key and value; an odd count makes the last key read past the array
     * end.
     */
    private static String post(ApiServer s, String path, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url(s.url() + path).post(form.build()).build();
        // A new client per call; the reply body is read whole and returned as text.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** On a backend of its own with 11 more Beijing teachers and students (14 each): pages of 10 until none. */
    @Test
    public void reachingTheEndLoadsPagesUntilNoneAndPullDownRefreshes() throws IOException {
        ApiServer own = ApiServer.start(0);
        System.setProperty("api.url", own.url());
        try {
            String[] paths = {"techReg", "techerMore", "studentReg", "studentMore"};
            // i from 10 to 20 gives eleven extra users of each kind.
            for (int i = 10; i < 21; i++) {
                // k takes only 0 and 2, pairing each registration path with the profile path after
                // it: teacher first, then student.
                for (int k = 0; k < 4; k += 2) {
                    // k keeps teacher and student numbers apart and i keeps them unique; k = 2 and
                    // i = 15 give 13742000015.
                    String m = "1374" + k + "0000" + i;
                    // The code is requested before registering so that smsCode can return it for
                    // the registration form.
                    post(own, "common/sendSms", "mobile", m, "scene", "0");
                    String reg = post(own, "login/" + paths[k], "mobile", m, "code", own.smsCode(m), "pwd", "123456",
                            "username", "用户" + m, "teach_grade", "1", "teach_course", "1", "on_grade", "101");
                    // The token is cut out of the JSON reply with a regular expression; if the
                    // pattern does not match, replaceAll returns the whole reply unchanged.
                    post(own, "login/" + paths[k + 1], "token", reg.replaceAll(".*\"token\":\"(\\w+)\".*", "$1"),
                            "province", "110000", "city", "110100", "district", "110101", "describe", "-",
                            "teching_age", "2", "wages", "100", "t_age", "20-25", "teching_method", "0");
                }
            }
            MainActivity main = openMain();
            pagesAndRefresh(open(main, "ft_index_teacher_more", MoreTeacherActivity.class));
            pagesAndRefresh(open(main, "ft_index_student_more", MoreStudentActivity.class));
        } finally {
            own.stop();
        }
    }

    private static void pagesAndRefresh(Activity a) {
        // The first page holds ten rows out of fourteen.
        rows(a, l -> l.size() == 10);
        View refresh = view(a, "ay_more_refresh_rl");
        // Each poll drags upward from y 1000 to 100, a load-more gesture at the list end, until
        // all fourteen rows are present.
        Runnable toTheEnd = () -> idleUntil(() -> {
            drag(refresh, 1000, 100);
            return names(a).size() == 14;
        });
        toTheEnd.run();
        // Extra drags after the end must not add rows or ask for more pages.
        for (int i = 0; i < 5; i++) {
            drag(refresh, 1000, 100);
        }
        assertEquals(14, names(a).size());
        // Page 3 came back empty: no further page is asked for.
        assertEquals(3, (int) ReflectionHelpers.getField(a, "mPage"));
        ((ListView) view(a, "ay_more_list_lv")).setSelection(0);
        idle();
        drag(refresh, 100, 900);
        rows(a, l -> l.size() == 10);
        // Running the load-to-end again checks that paging works after the refresh.
        toTheEnd.run();
    }


    /** Opens a detail screen as the lists do: the user's id in kingData, then the activity. */
    private static <T extends Activity> T detail(Class<T> cls, String userId, String shown) {
        KingData data = kingData();
        // The id must be in KingData before start, because it is placed there first and the screen
        // is only created afterwards.
        data.putData(JackKey.USER_ID, userId);
        T a = start(cls);
        idleUntil(() -> texts(a).contains(shown));
        return a;
    }

    private static Intent contact(Activity a, String button) {
        tap(a, button);
        // Returns the intent the tap started, or null when it started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Without the unlock: the button shows the pay prompt, whose confirm opens that screen. */
    private static void promptLeadsTo(Activity a, String button, Class<?> cls) {
        tap(a, button);
        // The tap alone must start nothing; only the confirm button of the newest dialog leads on.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        idle();
        assertEquals(cls.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static void dials(Activity a, String button, String mobile) {
        Intent dial = contact(a, button);
        // A dial action with a tel URI opens the dialler rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + mobile, dial.getData().toString());
    }

    @Test
    public void teacherDetailShowsAllAndContactNeedsLoginAndUnlock() {
        TeacherInfoActivity guest = detail(TeacherInfoActivity.class, "1", "王芳(王老师)");
        // The whole text dump is compared exactly, so any added, removed or reordered text on the
        // screen fails this check.
        assertEquals("老师资料\n王芳(王老师)\n28岁\n¥ 150/小时\n教龄6年\n可预约\n北京市 朝阳区\n数学\n英语\n老师上门\n学生上门\n"
                + "毕业学校\n北京师范大学\n个人简介\n六年一线教学经验，擅长小学和初中数学、英语，注重学习方法。\n证书照片\n查看更多联系方式\n",
                texts(guest));
        // Index 2 of the compound drawables is the right-hand one.
        assertNotNull(((TextView) view(guest, "ay_teacher_name_tv")).getCompoundDrawables()[2]);
        assertEquals(2, ((GridView) view(guest, "ay_teacher_img_gv")).getAdapter().getCount());
        ViewPager banner = (ViewPager) ((ViewGroup) view(guest, "ay_teacher_img_banner")).getChildAt(0);
        idleUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        // With no login the contact button leads to the login screen.
        assertEquals(LoginActivity.class.getName(), contact(guest, "ay_teacher_more_bt").getComponent().getClassName());

        loginAs("13900000002", "123456");
        // Logged in without the unlock, this user gets the pay prompt instead of the number.
        promptLeadsTo(detail(TeacherInfoActivity.class, "1", "王芳"), "ay_teacher_more_bt", PayActivity.class);

        loginAs("13900000001", "123456");
        TeacherInfoActivity paid = detail(TeacherInfoActivity.class, "3", "立即联系");
        // For this user and teacher the number itself is shown and the button dials it.
        assertTrue(texts(paid).contains("13800000003"));
        dials(paid, "ay_teacher_more_bt", "13800000003");

        // Offline no detail comes, and the button does nothing.
        TeacherInfoActivity offline = startOffline(TeacherInfoActivity.class);
        tap(offline, "ay_teacher_more_bt");
        assertEquals(null, shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void studentDetailShowsAllAndContactNeedsLoginAndUnlock() {
        StudentDetailActivity guest = detail(StudentDetailActivity.class, "6", "陈浩(陈同学)");
        assertEquals("需求详情\n陈浩(陈同学)\n高二\n¥ 200/小时\n教龄30-35年\n停止招聘\n网络授课\n化学\n物理\n所在年级\n高二\n"
                + "所在地区\n北京市 西城区\n上课区域\n北京市 西城区\n老师年龄\n30-35\n老师性别\n男\n招聘状态\n停止招聘\n"
                + "备注要求\n高二理科，化学物理薄弱。\n查看更多联系方式\n", texts(guest));
        // With no login the student contact button likewise leads to the login screen.
        assertEquals(LoginActivity.class.getName(), contact(guest, "ay_student_more_bt").getComponent().getClassName());

        loginAs("13800000001", "123456");
        // For this logged-in user the prompt's confirm leads to FindTeacherActivity rather than to
        // PayActivity.
        promptLeadsTo(detail(StudentDetailActivity.class, "6", "陈浩"), "ay_student_more_bt", FindTeacherActivity.class);

        // A user always sees his own phone.
        loginAs("13900000001", "123456");
        StudentDetailActivity own = detail(StudentDetailActivity.class, "4", "立即联系");
        assertTrue(texts(own).contains("13900000001") && texts(own).contains("老师性别\n不限\n"));
        dials(own, "ay_student_more_bt", "13900000001");

        // Offline no detail comes, and the button does nothing.
        StudentDetailActivity offline = startOffline(StudentDetailActivity.class);
        tap(offline, "ay_student_more_bt");
        assertEquals(null, shadowOf(offline).getNextStartedActivity());
    }
}
