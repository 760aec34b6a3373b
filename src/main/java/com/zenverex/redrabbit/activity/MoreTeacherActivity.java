/*
 * Shows a paged, filterable list of teachers, with four drop-down panels above it: district,
 * grade, course and a combined filter sheet. The presenter loads the grade, course and district
 * options, and each reply fills its own panel. Picking a district, grade or course, pressing
 * search with text, or tapping the sheet's OK button reloads from page one with every current
 * filter field. checkScreenLayout keeps at most one panel open, and back closes an open panel
 * before leaving the screen. List replies are split by the loadMore flag: a refresh replaces the
 * list and a load-more appends to it.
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
import com.zenverex.redrabbit.adapter.IndexTeacherAdapter;
import com.zenverex.redrabbit.base.BaseMvpActivity;
import com.zenverex.redrabbit.bean.DistrictBean;
import com.zenverex.redrabbit.bean.GradeBean;
import com.zenverex.redrabbit.bean.MajorBean;
import com.zenverex.redrabbit.bean.TeacherListBean;
import com.zenverex.redrabbit.mvp.contract.MoreTeacherContract;
import com.zenverex.redrabbit.mvp.presenter.MoreTeacherPresenter;
import com.zenverex.redrabbit.utils.JackKey;
import com.zenverex.redrabbit.utils.TokenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoreTeacherActivity extends BaseMvpActivity<MoreTeacherPresenter> implements MoreTeacherContract.View {
    private static String TAG = "more";
    /**
     * Label order is part of the request encoding: the listeners in getScreen map each label's
     * position, not its text, to the value sent, so reordering these arrays changes what the
     * server receives.
     */
    private static final String[] TYPES = {"老师上门", "学生上门", "网络授课"};
    private static final String[] SEX = {"男老师", "女老师"};
    private static final String[] YEAR = {"3-5年", "5年以上", "10年以上"};
    private static final String[] PRICE = {"价格高", "不限"};
    private static final String[] STATUS = {"可预约", "课已排满"};

    private LinearLayout nCityLl;
    private TextView mCityTv;
    private LinearLayout nCityCover;
    private ListView mCityLv;
    private LinearLayout nClassLl;
    private TextView mClassTv;
    private LinearLayout nClassCover;
    private View nClassV;
    private LabelsView mClassLv;
    private LinearLayout nSubjectLl;
    private TextView mSubjectTv;
    private LinearLayout nSubjectCover;
    private View nSubjectV;
    private LabelsView mSubjectLv;
    private LinearLayout nScreenLl;
    private TextView mScreenTv;
    private LinearLayout nScreenCover;
    private View nScreenV;
    private LabelsView mTypeLv;
    private LabelsView mSexLv;
    private LabelsView mYearLv;
    private LabelsView mPriceLv;
    private LabelsView mStatusLv;
    private Button nResetBt;
    private Button nOkBt;
    private EditText mSearchEt;
    private ImageView mCityIv;
    private ImageView mClassIv;
    private ImageView mSubjectIv;
    private ImageView mScreenIv;
    private ListView mListLv;
    private RefreshLayout mRefreshRl;
    private LinearLayout mNoDate;

    /**
     * Copy of tempIndex after each toggle. Values 1 to 4 mean that panel is open, while 0 or -1
     * mean none is open, which the back handlers test with <= 0.
     */
    private int currentIndex; //当前显示弹窗的位置
    /**
     * Last panel requested. The next request is compared against it, so a second tap on the same
     * header collapses the panel.
     */
    private int tempIndex = 0; //用于判断点击弹窗位置
    /**
     * Page number starting at 1. getOnePage resets it and getMorePage advances it.
     */
    private int mPage = 1;

    private IndexTeacherAdapter teacherAdapter;
    private DistrictAdapter districtAdapter;
    /**
     * Accumulated pages shown in the list. getListSuc replaces it on refresh and appends to it on
     * load more.
     */
    private List<TeacherListBean> teacherListBeans;
    private List<DistrictBean> districtBeans;
    private List<GradeBean> gradeBeans;
    private List<MajorBean> majorBeans;

    /**
     * Read once in init from TokenUtil and sent with the district request and with every list
     * request.
     */
    private String adcode;
    private String cityCode;
    /**
     * Filter ids chosen in the drop-down panels; null means no filter for that field.
     */
    private String district;
    private String grade;
    private String course;

    /**
     * Encoded filter sheet values, written by the listeners in getScreen and set to null by the
     * reset button.
     */
    private String tMethod; //授课方式
    private String tGender; //老师性别
    private String tAgeType; //授课年限
    private String wages; //价格筛选
    private String tStatus; //课程状态："可预约"，"课已排满"
    private String keyword;


    @Override
    protected int loadLayout() {
        return R.layout.activity_more_teacher;
    }

    @Override
    protected void init() {
        super.init();
        // The keyword passed in through kingData only seeds the search box; requests read the
        // box's current text through getKeyword.
        keyword = kingData.getData(JackKey.KEYWORD);
        mSearchEt.setText(keyword);
        adcode = TokenUtil.getChooseCode();
        cityCode = TokenUtil.getAdCode();
        // These three option requests and the first page load run independently, and each reply
        // arrives in its own callback.
        mPresenter.getTopGrade(mContext);
        mPresenter.getCourseList(mContext);
        mPresenter.getDistrict(adcode, cityCode, mContext);
        getOnePage();

        mTypeLv.setLabels(Arrays.asList(TYPES));
        mSexLv.setLabels(Arrays.asList(SEX));
        mYearLv.setLabels(Arrays.asList(YEAR));
        mPriceLv.setLabels(Arrays.asList(PRICE));
        mStatusLv.setLabels(Arrays.asList(STATUS));
        // The labels are filled above, before getScreen attaches the listeners that turn label
        // positions into values.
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
                switch (actionId){
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Only the search action is handled. An empty box shows a toast and sends
                        // nothing, and returning false leaves the editor's default handling in
                        // place.
                        if(KingText(mSearchEt).isEmpty()){
                            ToastSystemInfo("请输入搜索内容");
                        }else{
                            getOnePage();
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void getOnePage() {
        // Each new query restarts at page 1 with page size 10. loadMore false makes getListSuc
        // replace the list instead of appending.
        mPage = 1;
        mPresenter.getList(adcode, cityCode, district, grade, course, tMethod, tGender, tAgeType, wages, tStatus, getKeyword(), mPage, 10, false, mContext);
    }

    private void getMorePage() {
        // Advances the page before the request; loadMore true makes getListSuc append the reply.
        mPage ++;
        mPresenter.getList(adcode, cityCode, district, grade, course, tMethod, tGender, tAgeType, wages, tStatus, getKeyword(), mPage, 10, true, mContext);
    }

    @Override
    protected MoreTeacherPresenter setPresenter() {
        return new MoreTeacherPresenter();
    }

    @Override
    public void getTopGradeSuc(List<GradeBean> gradeBeans) {
        this.gradeBeans = gradeBeans;
        initGradeLv(this.gradeBeans);
    }

    @Override
    public void getCourseListSuc(List<MajorBean> majorBeans) {
        this.majorBeans = majorBeans;
        initMajorLv(this.majorBeans);
    }

    @Override
    public void getListSuc(List<TeacherListBean> teacherListBeans, boolean loadMore) {
        // loadMore is true for load-more replies. A null or empty page ends paging.
        if (loadMore){
            mRefreshRl.finishLoadMore(true);
            if(teacherListBeans!=null && teacherListBeans.size()>0){
                this.teacherListBeans.addAll(teacherListBeans);
                initTeacherList(this.teacherListBeans);
            }else{
                mRefreshRl.finishLoadMoreWithNoMoreData();
            }
        }else{
            mRefreshRl.finishRefresh(true);
            // Re-enables load-more, which an earlier empty page may have switched off.
            mRefreshRl.setNoMoreData(false);
            // Refresh replaces the list reference (an empty list for null), so later pages are
            // appended to this new list.
            this.teacherListBeans = teacherListBeans == null ? new ArrayList<TeacherListBean>() : teacherListBeans;
            initTeacherList(this.teacherListBeans);
            if(this.teacherListBeans!=null && this.teacherListBeans.size()>0){
                mNoDate.setVisibility(View.GONE);
            }else{
                mNoDate.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getDistrictSuc(List<DistrictBean> districtBeans) {
        this.districtBeans = districtBeans;
        initDistrictList(this.districtBeans);
    }

    @Override
    public String getKeyword() {
        // Reads the live text box, so text typed but not yet submitted is also sent when another
        // filter triggers a reload.
        return KingText(mSearchEt);
    }

    @Override
    protected void onClickSet(int id) {
        // Header rows open their panel by index 1 to 4. The cover and backdrop views pass -1,
        // which closes whichever panel is open.
        switch (id) {
            case R.id.ay_more_city_ll:
                checkScreenLayout(1);
                break;

            case R.id.ay_more_city_cover:
                checkScreenLayout(-1);
                break;

            case R.id.ay_more_class_v:
                checkScreenLayout(-1);
                break;

            case R.id.ay_more_class_ll:
                checkScreenLayout(2);
                break;

            case R.id.ay_more_subject_v:
                checkScreenLayout(-1);
                break;

            case R.id.ay_more_subject_ll:
                checkScreenLayout(3);
                break;

            case R.id.ay_more_screen_ll:
                checkScreenLayout(4);
                break;

            case R.id.ay_more_screen_v:
                checkScreenLayout(-1);
                break;

            case R.id.ay_more_reset_bt:
                // Reset clears the sheet's labels and values but sends no request; the list
                // changes only after OK.
                mTypeLv.clearAllSelect();
                mSexLv.clearAllSelect();
                mYearLv.clearAllSelect();
                mPriceLv.clearAllSelect();
                mStatusLv.clearAllSelect();
                tMethod = null;
                tGender = null;
                tAgeType = null;
                wages = null;
                tStatus = null;

                break;

            case R.id.ay_more_ok_bt:
                // Applies all filters from page 1, then closes the sheet.
                getOnePage();
                checkScreenLayout(-1);

                break;

        }
    }

    /*
    1：城市，2：年级，3：课程，4：筛选；再次点击同一项时全部收起
     */
    private void checkScreenLayout(int index) {
        // Toggle: a different index opens that panel, and the same index again gives 0 and closes
        // all. -1 never matches an open panel, so from tempIndex 3 it sets -1, and a second -1 in
        // a row gives 0. Both results hide every panel.
        if (index != tempIndex) {
            tempIndex = index;
        } else {
            tempIndex = 0;
        }
        currentIndex = tempIndex;
        // Only the panel, header color and arrow whose number equals tempIndex are highlighted.
        // Any other value, including 0 and -1, shows everything collapsed.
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

    private void initGradeLv(List<GradeBean> gradeBeans) {
        // Each label shows a grade's name, and the click listener maps the clicked position back
        // into the same list.
        mClassLv.setLabels(gradeBeans, new LabelsView.LabelTextProvider<GradeBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, GradeBean data) {
                return data.getName();
            }
        });

        mClassLv.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // An empty selection after the click means the label was deselected, so the grade
                // filter is cleared and the header returns to its default title. Otherwise the
                // clicked grade's id becomes the filter and its name the header.
                List selectData = mClassLv.getSelectLabelDatas();
                if(selectData!=null && selectData.size()>0){
                    grade = gradeBeans.get(position).getGrade_id();
                    mClassTv.setText(gradeBeans.get(position).getName());
                }else{
                    grade = null;
                    mClassTv.setText("年级");
                }
                // Any grade change reloads from page 1 and closes the panel.
                getOnePage();
                checkScreenLayout(-1);
            }
        });

    }

    private void initMajorLv(List<MajorBean> majorBeans) {
        mSubjectLv.setLabels(majorBeans, new LabelsView.LabelTextProvider<MajorBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, MajorBean data) {
                return data.getName();
            }
        });

        mSubjectLv.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Same pattern as grades: a selection takes the clicked course's id and name, and
                // no selection clears the course filter and restores the default title.
                List selectData = mSubjectLv.getSelectLabelDatas();
                if(selectData!=null && selectData.size()>0){
                    course = majorBeans.get(position).getCourse_id();
                    mSubjectTv.setText(majorBeans.get(position).getName());
                }else{
                    course = null;
                    mSubjectTv.setText("课程");
                }
                getOnePage();
                checkScreenLayout(-1);
            }
        });

    }

    private void initDistrictList(List<DistrictBean> districtBeans) {
        // The adapter is created once, and later replies push the new list into it. The click
        // listener is attached again on each call, so it reads the newest list.
        if (districtAdapter == null) {
            districtAdapter = new DistrictAdapter(districtBeans);
            mCityLv.setAdapter(districtAdapter);
        } else {
            districtAdapter.notifyChanged(districtBeans);
        }

        mCityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a district shows its name and sets its id as the filter, then reloads
                // page 1 and closes the panel.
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
                if (isSelect) {
                    // Position 0 sends "1", position 1 sends "2", and position 2, the third mode,
                    // sends "0"; deselecting sets null. These listeners only store values, and
                    // nothing is sent until OK.
                    tMethod = position == 2 ? "0" : String.valueOf(position + 1);
                } else {
                    tMethod = null;
                }
                LogCat.e("========tMethod=======" + tMethod);
            }
        });

        mSexLv.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {
                    // Position 0 gives "1" and position 1 gives "2"; deselecting gives an empty
                    // string.
                    tGender = position == 2 ? "0" : String.valueOf(position + 1);
                } else {
                    tGender = "";
                }
                LogCat.e("========tGender=======" + tGender);
            }
        });

        mYearLv.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {
                    // Position plus one: the first years label sends "1", the second "2" and the
                    // third "3".
                    tAgeType = String.valueOf(position + 1);
                } else {
                    tAgeType = "";
                }
                LogCat.e("========tAgeType=======" + tAgeType);
            }
        });

        mPriceLv.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {
                    // Only the first label sends "1"; the second label and deselection both send
                    // an empty string.
                    wages = position == 0 ? "1" : "";
                } else {
                    wages = "";
                }
                LogCat.e("========wages=======" + wages);
            }
        });

        mStatusLv.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {
                    // The status value is the label position itself: the first label sends "0" and
                    // the second "1".
                    tStatus = String.valueOf(position);
                } else {
                    tStatus = "";
                }
                LogCat.e("========tStatus=======" + tStatus);
            }
        });
    }

    private void initTeacherList(List<TeacherListBean> teacherListBeans) {
        // Same create-once pattern as the district adapter, with the click listener attached again
        // on each call.
        if (teacherAdapter == null) {
            teacherAdapter = new IndexTeacherAdapter(teacherListBeans);
            mListLv.setAdapter(teacherAdapter);
        } else {
            teacherAdapter.notifyChanged(teacherListBeans);
        }

        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped teacher's user id is stored in kingData under USER_ID before the
                // detail screen starts.
                kingData.putData(JackKey.USER_ID, teacherListBeans.get(position).getUser_id());
                startAnimActivity(TeacherInfoActivity.class);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With a panel open (currentIndex 1 to 4), back only closes it; with none open, the
        // activity handles back normally.
        if(currentIndex<=0){
            super.onBackPressed();
        }else{
            checkScreenLayout(-1);
        }
    }

    @Override
    public void onBack(View view) {
        // The title bar's back button follows the same rule as the system back key.
        if(currentIndex<=0){
            super.onBack(view);
        }else{
            checkScreenLayout(-1);
        }
    }
}
