/*
 * Tests the home tab of MainActivity, opened from the launcher through openMain. Location is
 * steered through the shadow LocationManager, and each test checks the city label, the teacher and
 * student lists the backend returns for that city, the banner, the detail screens, the city screen
 * and search. Network answers arrive on other threads, so the tests poll the lists' visible text
 * with idleUntil instead of asserting right away. A city chosen on the city screen is read back
 * through TokenUtil.getChooseCode and the home label.
 */
package com.zenverex.redrabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DataSetObserver;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xg.xroot.widget.sortlistview.SideBar;
import com.zenverex.redrabbit.activity.CityActivity;
import com.zenverex.redrabbit.activity.MainActivity;
import com.zenverex.redrabbit.activity.MoreStudentActivity;
import com.zenverex.redrabbit.activity.MoreTeacherActivity;
import com.zenverex.redrabbit.activity.SearchActivity;
import com.zenverex.redrabbit.activity.StudentDetailActivity;
import com.zenverex.redrabbit.activity.TeacherInfoActivity;
import com.zenverex.redrabbit.utils.TokenUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


/** The home screen, choosing a city and search, reached from the launcher as a person would. */
public class HomeTest extends AppTest {


    /** The names of a list once the backend has answered and they contain the given one. */
    private static String listed(MainActivity main, String list, String expected) {
        // Polls until the list's visible text contains expected, then returns all of that text,
        // one line per text view.
        idleUntil(() -> texts(view(main, list)).contains(expected));
        return texts(view(main, list));
    }

    /** Taps a row of a list and gives the first text of that row (the user's name). */
    private static String clickRow(AdapterView<?> list, int position) {
        // position serves both as the child index and as the adapter position; the two agree only
        // while the first row is at the top.
        View row = list.getChildAt(position);
        list.performItemClick(row, position, position);
        idle();
        // The first line of the row's visible texts.
        return texts(row).split("\n")[0];
    }

    /**
     * Opens the city screen once the home lists hold their first answer, and gives it once they
     * also hold the answer to the reload that the screen's location fix starts: a person picks a
     * city only after that, so a late Beijing answer cannot overwrite the chosen city's lists.
     */
    private static CityActivity openCity(MainActivity main) {
        listed(main, "ft_index_teacher_lv", "王芳");
        // A one-element array so the anonymous observer can count the adapter's changes.
        int[] changes = {0};
        ((ListView) view(main, "ft_index_teacher_lv")).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        tap(main, "ft_index_address_tv");
        CityActivity city = next(main, CityActivity.class);
        // The first change after opening is the reload caused by the city screen's location
        // request.
        idleUntil(() -> changes[0] == 1);
        return city;
    }

    @Test
    public void homeShowsBannerAndLocatedCityLists() {
        MainActivity main = openMain();
        // setLocation in the shared setup makes the geocoder answer 北京市.
        assertEquals("北京市", ((TextView) view(main, "ft_index_address_tv")).getText().toString());
        String teachers = listed(main, "ft_index_teacher_lv", "王芳");
        // One teacher and one student are expected to be absent, showing the lists are filtered by
        // the located city.
        assertTrue(teachers.contains("李强") && teachers.contains("张伟") && !teachers.contains("赵敏"));
        String students = listed(main, "ft_index_student_lv", "张小明");
        assertTrue(students.contains("刘思思") && students.contains("陈浩") && !students.contains("周婷"));
        // The ViewPager is the first child of the banner view. The count reaches 3 once the
        // backend's images arrive.
        ViewPager banner = (ViewPager) ((ViewGroup) view(main, "ft_index_img_banner")).getChildAt(0);
        idleUntil(() -> banner.getAdapter().getCount() == 3);

        // Taps the second row; the detail screen is expected to show the same name once loaded.
        String name = clickRow(view(main, "ft_index_teacher_lv"), 1);
        TeacherInfoActivity teacher = next(main, TeacherInfoActivity.class);
        idleUntil(() -> texts(teacher).contains(name));
        String studentName = clickRow(view(main, "ft_index_student_lv"), 1);
        StudentDetailActivity student = next(main, StudentDetailActivity.class);
        idleUntil(() -> texts(student).contains(studentName));
    }

    @Test
    public void moreRowsAndImagesOpenTheWholeLists() {
        MainActivity main = openMain();
        String[] taps = {"ft_index_teacher_more", "ft_index_one_iv", "ft_index_student_more", "ft_index_two_iv"};
        for (int i = 0; i < taps.length; i++) {
            // A search left its keyword behind: the whole lists ignore it.
            kingData().putData("KEYWORD", "王");
            tap(main, taps[i]);
            // The first two taps open the teacher list and the last two open the student list.
            if (i < 2) {
                MoreTeacherActivity more = next(main, MoreTeacherActivity.class);
                idleUntil(() -> texts(more).contains("王芳") && texts(more).contains("李强"));
            } else {
                MoreStudentActivity more = next(main, MoreStudentActivity.class);
                idleUntil(() -> texts(more).contains("张小明") && texts(more).contains("陈浩"));
            }
        }
    }

    @Test
    public void fixWithoutChosenCitySetsLabelAndReloads() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With no last-known location the label stays at 定位中, and the lists include a teacher the
        // Beijing lists leave out.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MainActivity main = openMain();
        TextView label = view(main, "ft_index_address_tv");
        assertEquals("定位中", label.getText().toString());
        listed(main, "ft_index_teacher_lv", "赵敏");

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        // simulateLocation delivers the location to registered listeners. The label changes on
        // idle, and the lists are replaced after the reload.
        shadowOf(manager).simulateLocation(fix);
        idle();
        assertEquals("北京市", label.getText().toString());
        idleUntil(() -> !texts(view(main, "ft_index_teacher_lv")).contains("赵敏"));
        assertTrue(texts(view(main, "ft_index_teacher_lv")).contains("王芳"));
    }

    @Test
    public void failedFixToastsFourTimesAndCityWaitsForIt() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // No provider and no last-known location, so no location can be obtained.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity main = openMain();
        // Clears the toasts from startup, so the count covers only the five openings below.
        ShadowToast.reset();
        CityActivity city = null;
        for (int i = 0; i < 5; i++) {
            if (city != null) {
                city.finish();
            }
            tap(main, "ft_index_address_tv");
            city = next(main, CityActivity.class);
        }
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("定位失败，请检查位置是否开启或手动选择您的当前位置", lastToast());
        // Tapping the location row with no location shows a wait toast and keeps the screen open.
        tap(city, "ay_city_location_tv");
        assertEquals("正在定位，请稍等...", lastToast());
        assertFalse(city.isFinishing());
    }

    @Test
    public void choosingACityReloadsHomeForIt() {
        MainActivity main = openMain();
        CityActivity city = openCity(main);
        ListView list = view(city, "ay_city_list_lv");
        // Seven cities are grouped by initial. The letter shows only on the first row of each
        // group, so 南京 after 宁波 has none.
        idleUntil(() -> list.getAdapter().getCount() == 7);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView letter = row.findViewById(R.id.catalog);
            rows.append(letter.getVisibility() == View.VISIBLE ? letter.getText() : "")
                    .append(((TextView) row.findViewById(R.id.title)).getText()).append(' ');
        }
        assertEquals("B北京 G广州 H杭州 N宁波 南京 S上海 深圳 ", rows.toString());
        assertEquals("北京\n上海\n杭州\n广州\n", texts(view(city, "ay_city_hot_gv")));

        SideBar side = view(city, "ay_city_sort_sb");
        // 18.5 is the centre of slot 18 (counting from 0) out of 27 equal slots, so the touch
        // lands clearly on S and not on a neighbour.
        float y = side.getHeight() * 18.5f / 27;  // S, the 19th of A-Z and #
        long now = SystemClock.uptimeMillis();
        side.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("S", ((TextView) view(city, "ay_city_dialog_tv")).getText().toString());
        // Row 5 is 上海, the first city under S.
        assertEquals(5, list.getSelectedItemPosition());

        // Row 2 is 杭州. Clicking its title finishes the screen and saves 330100 as the chosen code.
        list.getAdapter().getView(2, null, list).findViewById(R.id.title).performClick();
        idle();
        assertTrue(city.isFinishing());
        assertEquals("330100", TokenUtil.getChooseCode());
        assertEquals("杭州", ((TextView) view(main, "ft_index_address_tv")).getText().toString());
        // The home lists reload for the chosen city and drop the Beijing names.
        String teachers = listed(main, "ft_index_teacher_lv", "吴磊");
        assertFalse(teachers.contains("王芳"));
        assertFalse(listed(main, "ft_index_student_lv", "郑洁").contains("张小明"));
    }

    @Test
    public void hotCityLocatedCityAndLaterFixes() {
        MainActivity main = openMain();
        TextView label = view(main, "ft_index_address_tv");
        CityActivity city = openCity(main);
        assertEquals("北京市", ((TextView) view(city, "ay_city_location_tv")).getText().toString());
        // Four hot cities are expected; index 2 is 杭州.
        idleUntil(() -> ((AdapterView<?>) view(city, "ay_city_hot_gv")).getChildCount() == 4);
        assertEquals("杭州", clickRow(view(city, "ay_city_hot_gv"), 2));
        assertTrue(city.isFinishing());
        assertEquals("杭州", label.getText().toString());
        listed(main, "ft_index_teacher_lv", "吴磊");

        // A fix while a city is chosen leaves the home screen on that city.
        tap(main, "ft_index_address_tv");
        CityActivity again = next(main, CityActivity.class);
        // Reopening the city screen gets a location update again, yet the label keeps the chosen
        // city.
        assertEquals("杭州", label.getText().toString());

        // Choosing the located city keeps its name only; the lists follow the fix.
        tap(again, "ay_city_location_tv");
        assertTrue(again.isFinishing());
        // An empty choose code means no city is chosen, so the label returns to the located name.
        assertEquals("", TokenUtil.getChooseCode());
        assertEquals("北京市", label.getText().toString());
        assertFalse(listed(main, "ft_index_teacher_lv", "王芳").contains("吴磊"));
    }

    @Test
    public void searchOpensTheFilteredList() {
        MainActivity main = openMain();
        tap(main, "ft_index_search_ll");
        SearchActivity search = next(main, SearchActivity.class);
        tap(search, "ay_search_teacher_tv");
        assertEquals("请输入老师姓名", lastToast());
        tap(search, "ay_search_student_tv");
        assertEquals("请输入学生姓名", lastToast());
        // Both refusals start nothing.
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        EditText box = view(search, "ay_search_search_et");
        // The keyword filters the list, so a teacher without 王 must not appear.
        box.setText("王");
        tap(search, "ay_search_teacher_tv");
        MoreTeacherActivity teachers = next(search, MoreTeacherActivity.class);
        idleUntil(() -> texts(teachers).contains("王芳"));
        assertFalse(texts(teachers).contains("李强"));
        box.setText("刘");
        tap(search, "ay_search_student_tv");
        MoreStudentActivity students = next(search, MoreStudentActivity.class);
        idleUntil(() -> texts(students).contains("刘思思"));
        assertFalse(texts(students).contains("张小明"));
    }
}
