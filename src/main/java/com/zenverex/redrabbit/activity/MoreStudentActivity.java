/*
 * Shows a paged, filterable list of student entries with a search box and four drop-down filter
 * panels: district, grade, course, and a combined panel of teaching type, price and status. init
 * fills the search box from kingData, asks the presenter for grades, courses and districts, and
 * requests the first page. Each result comes back through a *Suc callback that stores the list in
 * a field and binds it to its view. The filter fields district, grade, course, tMethod, wages and
 * tStatus are shared state that getOnePage and getMorePage read on every request, so a filter
 * changes the results only once one of those runs. Panel state is kept in tempIndex and
 * currentIndex, which back navigation checks so that an open panel closes before the screen does.
 */
package com.zenverex.redrabbit.activity;

import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xg.xroot.utils.LogCat;
import com.xg.xroot.widget.LabelsView;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.adapter.DistrictAdapter;
import com.zenverex.redrabbit.adapter.IndexStudentAdapter;
import com.zenverex.redrabbit.base.BaseMvpActivity;
import com.zenverex.redrabbit.bean.DistrictBean;
import com.zenverex.redrabbit.bean.GradeBean;
import com.zenverex.redrabbit.bean.MajorBean;
import com.zenverex.redrabbit.bean.StudentListBean;
import com.zenverex.redrabbit.mvp.contract.MoreStudentContract;
import com.zenverex.redrabbit.mvp.presenter.MoreStudentPresenter;
import com.zenverex.redrabbit.utils.JackKey;
import com.zenverex.redrabbit.utils.TokenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoreStudentActivity extends BaseMvpActivity<MoreStudentPresenter> implements MoreStudentContract.View {

    private static String TAG = "more";

    private LinearLayout nCityLl;
    private ImageView mCityIv;
    private ListView mCityLv;
    private LinearLayout nCityCover;
    private LinearLayout nClassLl;
    private ImageView mClassIv;
    private LabelsView mClassLv;
    private View nClassV;
    private LinearLayout nClassCover;
    private LinearLayout nSubjectLl;
    private ImageView mSubjectIv;
    private LabelsView mSubjectLv;
    private View nSubjectV;
    private LinearLayout nSubjectCover;
    private LinearLayout nScreenLl;
    private ImageView mScreenIv;
    private LabelsView mTypeLv;
    private Button nResetBt;
    private LabelsView mPriceLv;
    private LabelsView mStatusLv;
    private Button nOkBt;
    private View nScreenV;
    private LinearLayout nScreenCover;
    private RefreshLayout mRefreshRl;
    private ListView mListLv;

    /**
     * Label texts for the combined panel; their positions, not their texts, are mapped to request
     * values in getScreen.
     */
    private static final String[] TYPES = {"老师上门", "学生上门", "网络授课"};
    private static final String[] PRICE = {"价格高", "不限"};
    private static final String[] STATUS = {"招聘中", "停止招聘"};

    private TextView mCityTv;
    private TextView mClassTv;
    private TextView mSubjectTv;
    private TextView mScreenTv;
    private EditText mSearchEt;
    private LinearLayout mNoDate;

    /**
     * Both codes come from TokenUtil in init and are passed unchanged to the district query and to
     * every list request.
     */
    private String adcode;
    private String citycode;
    private String keyword;
    /**
     * One-based page number; getOnePage resets it to 1 and getMorePage advances it before asking
     * for the next ten entries.
     */
    private int mPage = 1;

    private DistrictAdapter districtAdapter;
    private IndexStudentAdapter studentAdapter;
    private List<DistrictBean> districtBeans;
    private List<GradeBean> gradeBeans;
    private List<MajorBean> majorBeans;
    private List<StudentListBean> studentListBeans;

    @Override
    protected int loadLayout() {
        return R.layout.activity_more_student;
    }

    @Override
    protected void init() {
        super.init();

        // The stored keyword only seeds the search box; list requests read the box text through
        // getKeyword, so later edits to the box apply on the next request.
        keyword = kingData.getData(JackKey.KEYWORD);
        mSearchEt.setText(keyword);

        adcode = TokenUtil.getChooseCode();
        citycode = TokenUtil.getAdCode();

        // These three requests fill the grade, course and district choices; their answers arrive
        // later in getTopGradeSuc, getCourseListSuc and getDistrictSuc, while the first page is
        // requested at once with every filter still null.
        mPresenter.getTopGrade(mContext);
        mPresenter.getCourseList(mContext);
        mPresenter.getDistrict(adcode, citycode, mContext);
        getOnePage();

        mTypeLv.setLabels(Arrays.asList(TYPES));
        mPriceLv.setLabels(Arrays.asList(PRICE));
        mStatusLv.setLabels(Arrays.asList(STATUS));

        // Hooks the combined panel's label listeners so its choices land in tMethod, wages and
        // tStatus; they are sent only when the OK button triggers getOnePage.
        getScreen();

        mRefreshRl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getOnePage();
            }
        });

        mRefreshRl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getMorePage();
            }
        });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action counts; an empty box shows a toast and sends
                // no request. Returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (KingText(mSearchEt).isEmpty()) {
                        ToastSystemInfo("请输入搜索内容");
                    } else {
                        getOnePage();
                    }
                }
                return false;
            }
        });
    }

    private void getOnePage() {
        mPage = 1;
        // The false flag tells getListSuc to replace the shown list rather than append to it.
        mPresenter.getList(adcode, citycode, district, grade,
                course, tMethod, wages, tStatus, getKeyword(),
                mPage, 10, false, mContext);
    }

    private void getMorePage() {
        mPage++;
        // The true flag makes getListSuc append this page, so a list from an earlier first page
        // must already exist.
        mPresenter.getList(adcode, citycode, district, grade,
                course, tMethod, wages, tStatus, getKeyword(),
                mPage, 10, true, mContext);
    }

    @Override
    protected MoreStudentPresenter setPresenter() {
        return new MoreStudentPresenter();
    }

    @Override
    public void getTopGradeSuc(List<GradeBean> list) {
        gradeBeans = list;
        initGradeLv(gradeBeans);
    }

    @Override
    public void getCourseListSuc(List<MajorBean> list) {
        majorBeans = list;
        initMajorLv(majorBeans);
    }

    @Override
    public void getListSuc(List<StudentListBean> data, boolean loadMore) {
        // A load-more answer with entries is appended to the shared list; an empty or null one
        // marks the end, so the footer stops offering more.
        if (loadMore) {
            mRefreshRl.finishLoadMore(true);
            if (data != null && data.size() > 0) {
                studentListBeans.addAll(data);
                initStudentList(studentListBeans);
            } else {
                mRefreshRl.finishLoadMoreWithNoMoreData();
            }
        } else {
            mRefreshRl.finishRefresh(true);
            // Clears any earlier end-of-data mark so that, after a refresh or a new filter,
            // loading more works again.
            mRefreshRl.setNoMoreData(false);
            // The list is replaced by whatever arrived, an empty one for null, so that later pages
            // have a list to join. The empty view below covers both.
            studentListBeans = data == null ? new ArrayList<StudentListBean>() : data;
            initStudentList(studentListBeans);
            if (studentListBeans != null && studentListBeans.size() > 0) {
                mNoDate.setVisibility(View.GONE);
            } else {
                mNoDate.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getDistrictSuc(List<DistrictBean> list) {
        districtBeans = list;
        initDistrictList(districtBeans);
    }

    @Override
    public String getKeyword() {
        return KingText(mSearchEt);
    }

    /**
     * Filter values sent with every list request; null means that filter is unset, and each is set
     * by its own label or list listener.
     */
    private String district;
    private String grade;
    private String course;
    private String wages;
    private String tMethod;
    private String tStatus;

    @Override
    protected void onClickSet(int id) {
        switch (id) {
            // Header taps open their panel, or close it if it is already open; taps on the covers
            // and shade views close whatever is open.
            case R.id.ay_more_city_ll:
                checkScreenLayout(1);
                break;
            case R.id.ay_more_city_cover:
            case R.id.ay_more_class_v:
            case R.id.ay_more_subject_v:
            case R.id.ay_more_screen_v:
                checkScreenLayout(-1);
                break;
            case R.id.ay_more_class_ll:
                checkScreenLayout(2);
                break;
            case R.id.ay_more_subject_ll:
                checkScreenLayout(3);
                break;
            case R.id.ay_more_screen_ll:
                checkScreenLayout(4);
                break;
            case R.id.ay_more_reset_bt:
                // Reset clears the combined panel's selections and its three values but fetches
                // nothing; the null assignments come after the clears so the fields end up null
                // whatever the change listeners did.
                mTypeLv.clearAllSelect();
                mPriceLv.clearAllSelect();
                mStatusLv.clearAllSelect();

                tMethod = null;
                wages = null;
                tStatus = null;
                break;
            case R.id.ay_more_ok_bt:
                // OK applies the combined panel's current values by reloading from page one, then
                // closes the panel.
                getOnePage();
                checkScreenLayout(-1);
                break;
        }
    }

    /**
     * Last index passed in, kept so that a second tap on the same header closes its panel;
     * currentIndex mirrors it for back handling.
     */
    private int tempIndex = 0;
    private int currentIndex;

    // Toggles the given filter panel (1 city, 2 grade, 3 course, 4 screen); -1 closes all
    private void checkScreenLayout(int index) {
        // Example: tapping the grade header sets 2 and shows its cover; tapping it again matches,
        // so 0 hides all. Passing -1 sets -1, or 0 if it was already -1, and both values hide
        // every cover and reset every header.
        if (index != tempIndex) {
            tempIndex = index;
        } else {
            tempIndex = 0;
        }
        currentIndex = tempIndex;
        nCityCover.setVisibility(tempIndex == 1 ? View.VISIBLE : View.GONE);
        nClassCover.setVisibility(tempIndex == 2 ? View.VISIBLE : View.GONE);
        nSubjectCover.setVisibility(tempIndex == 3 ? View.VISIBLE : View.GONE);
        nScreenCover.setVisibility(tempIndex == 4 ? View.VISIBLE : View.GONE);

        mCityTv.setTextColor(tempIndex == 1 ? getResources().getColor(R.color.main_color) : getResources().getColor(R.color.text_second));
        mClassTv.setTextColor(tempIndex == 2 ? getResources().getColor(R.color.main_color) : getResources().getColor(R.color.text_second));
        mSubjectTv.setTextColor(tempIndex == 3 ? getResources().getColor(R.color.main_color) : getResources().getColor(R.color.text_second));
        mScreenTv.setTextColor(tempIndex == 4 ? getResources().getColor(R.color.main_color) : getResources().getColor(R.color.text_second));

        mCityIv.setImageResource(tempIndex == 1 ? R.mipmap.icon_main_top : R.mipmap.icon_bottom_arrow);
        mClassIv.setImageResource(tempIndex == 2 ? R.mipmap.icon_main_top : R.mipmap.icon_bottom_arrow);
        mSubjectIv.setImageResource(tempIndex == 3 ? R.mipmap.icon_main_top : R.mipmap.icon_bottom_arrow);
        mScreenIv.setImageResource(tempIndex == 4 ? R.mipmap.icon_main_top : R.mipmap.icon_bottom_arrow);
    }

    private void initGradeLv(List<GradeBean> list) {
        mClassLv.setLabels(list, new LabelsView.LabelTextProvider<GradeBean>() {
            @Override
            public CharSequence getLabelText(TextView textView, int i, GradeBean gradeBean) {
                return gradeBean.getName();
            }
        });

        mClassLv.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // A tap may deselect the label, so the selection is checked: with none, the grade
                // filter is cleared and the header text reset; otherwise the tapped position
                // indexes gradeBeans, the same list the labels were built from.
                List selectData = mClassLv.getSelectLabelDatas();
                if (selectData == null || selectData.size() <= 0) {
                    grade = null;
                    mClassTv.setText("年级");
                } else {
                    grade = gradeBeans.get(position).getGrade_id();
                    mClassTv.setText(gradeBeans.get(position).getName());
                }
                // Grade choices apply at once: the list reloads from page one and the panel
                // closes.
                getOnePage();
                checkScreenLayout(-1);
            }
        });
    }

    private void initMajorLv(List<MajorBean> list) {
        mSubjectLv.setLabels(list, new LabelsView.LabelTextProvider<MajorBean>() {
            @Override
            public CharSequence getLabelText(TextView textView, int i, MajorBean majorBean) {
                return majorBean.getName();
            }
        });

        mSubjectLv.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Same pattern as the grade labels: an empty selection clears course and resets
                // the header text, otherwise the tapped position picks the entry from majorBeans.
                List selectData = mSubjectLv.getSelectLabelDatas();
                if (selectData == null || selectData.size() <= 0) {
                    course = null;
                    mSubjectTv.setText("课程");
                } else {
                    course = majorBeans.get(position).getCourse_id();
                    mSubjectTv.setText(majorBeans.get(position).getName());
                }
                getOnePage();
                checkScreenLayout(-1);
            }
        });
    }

    private void initDistrictList(List<DistrictBean> list) {
        // The adapter is built once and later calls only pass it the new list; the click listener
        // is set again each time and reads districtBeans, which getDistrictSuc assigned just
        // before.
        if (districtAdapter == null) {
            districtAdapter = new DistrictAdapter(list);
            mCityLv.setAdapter(districtAdapter);
        } else {
            districtAdapter.notifyChanged(list);
        }

        mCityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a district shows its name in the header, stores its id as the filter,
                // reloads from page one and closes the panel.
                mCityTv.setText(districtBeans.get(position).getName());
                district = districtBeans.get(position).getId();
                getOnePage();
                checkScreenLayout(-1);
            }
        });
    }

    private void getScreen() {
        mTypeLv.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // Maps label position to the request value: 0 gives "1", 1 gives "2", and 2 gives
                // "0"; deselecting clears it to null.
                if (isSelect) {
                    if (position == 2) {
                        tMethod = "0";
                    } else {
                        tMethod = String.valueOf(position + 1);
                    }
                } else {
                    tMethod = null;
                }
                LogCat.e("========tMethod=======" + tMethod);
            }
        });
        mPriceLv.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // Only the first price label sets "1"; the second label and any deselection both
                // give an empty string, while Reset gives null.
                if (isSelect) {
                    if (position == 0) {
                        wages = "1";
                    } else {
                        wages = "";
                    }
                } else {
                    wages = "";
                }
                LogCat.e("========wages=======" + wages);
            }
        });
        mStatusLv.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // The status value is the label position itself, 0 or 1, and an empty string once
                // deselected.
                if (isSelect) {
                    tStatus = String.valueOf(position);
                } else {
                    tStatus = "";
                }
                LogCat.e("========tStatus=======" + tStatus);
            }
        });
    }

    private void initStudentList(List<StudentListBean> list) {
        // The adapter is created on the first result and reused after that, so both refresh and
        // load more go through notifyChanged.
        if (studentAdapter == null) {
            studentAdapter = new IndexStudentAdapter(list);
            mListLv.setAdapter(studentAdapter);
        } else {
            studentAdapter.notifyChanged(list);
        }

        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the tapped row in studentListBeans, the list last bound, and stores its
                // user id in kingData under JackKey.USER_ID before opening StudentDetailActivity.
                kingData.putData(JackKey.USER_ID, studentListBeans.get(position).getUser_id());
                startAnimActivity(StudentDetailActivity.class);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // currentIndex is 0 or -1 when no panel is open; any other value means a panel is showing,
        // and back closes that panel instead of the screen.
        if (currentIndex <= 0) {
            super.onBackPressed();
        } else {
            checkScreenLayout(-1);
        }
    }

    @Override
    public void onBack(View view) {
        // The toolbar back button follows the same rule as the system back key, closing an open
        // panel first.
        if (currentIndex <= 0) {
            super.onBack(view);
        } else {
            checkScreenLayout(-1);
        }
    }
}
