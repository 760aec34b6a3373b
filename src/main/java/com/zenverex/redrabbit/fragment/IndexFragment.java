/*
 * Home screen showing a banner plus teacher and student lists for a city. Two codes travel
 * together in the list request: adCode is the city the user chose, read from TokenUtil, and
 * cityCode is the adCode of the last known location. init reads the stored values, sets the
 * address label and requests the list and the banner. Bus events then update the screen: a city
 * choice stops location and reloads, a location fix reloads only while no city is chosen, and
 * failures are counted. Taps open the more, search, city and detail screens.
 */
package com.zenverex.redrabbit.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.xg.xroot.utils.LogCat;
import com.xg.xroot.widget.NoScrollListView;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.activity.CityActivity;
import com.zenverex.redrabbit.activity.MoreStudentActivity;
import com.zenverex.redrabbit.activity.MoreTeacherActivity;
import com.zenverex.redrabbit.activity.SearchActivity;
import com.zenverex.redrabbit.activity.StudentDetailActivity;
import com.zenverex.redrabbit.activity.TeacherInfoActivity;
import com.zenverex.redrabbit.adapter.IndexStudentAdapter;
import com.zenverex.redrabbit.adapter.IndexTeacherAdapter;
import com.zenverex.redrabbit.base.BaseMvpFragment;
import com.zenverex.redrabbit.bean.IndexBannerBean;
import com.zenverex.redrabbit.bean.IndexListBean;
import com.zenverex.redrabbit.bean.LocationBean;
import com.zenverex.redrabbit.bean.StudentListBean;
import com.zenverex.redrabbit.bean.TeacherListBean;
import com.zenverex.redrabbit.event.ChangeCityEvent;
import com.zenverex.redrabbit.event.FileLocationEvent;
import com.zenverex.redrabbit.event.LocationEvent;
import com.zenverex.redrabbit.mvp.contract.IndexContract;
import com.zenverex.redrabbit.mvp.presenter.IndexPresenter;
import com.zenverex.redrabbit.utils.JackKey;
import com.zenverex.redrabbit.utils.TokenUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class IndexFragment extends BaseMvpFragment<IndexPresenter> implements IndexContract.View, BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {

    private static String TAG = "index";

    private LinearLayout nSearchLl;
    private ImageView nOneIv, nTwoIv;
    private LinearLayout nTeacherMore, nStudentMore;
    private BGABanner mImgBanner;
    private TextView nAddressTv;
    private NoScrollListView mTeacherLv, mStudentLv;
    private IndexListBean indexListBean;
    private List<TeacherListBean> teacherListBeans;
    private List<StudentListBean> studentListBeans;
    private IndexBannerBean bannerBean;
    private IndexTeacherAdapter teacherAdapter;
    private IndexStudentAdapter studentAdapter;

    /**
     * Starts as the stored location from TokenUtil and is replaced by each LocationEvent; the
     * ChangeCityEvent handler reads its adCode again.
     */
    private LocationBean locationBean;

    private String cityCode;//定位城市
    private String adCode;//当前城市
    private String currentCityName;

    private int failCount;//定位失败次数


    @Override
    protected void init() {
        super.init();

        locationBean = TokenUtil.getAMapLocation();

        // A missing location or a blank adCode leaves cityCode as an empty string here rather than
        // null.
        if (locationBean != null && !TextUtils.isEmpty(locationBean.getAdCode())) {
            cityCode = locationBean.getAdCode();
        } else {
            cityCode = "";
        }

        adCode = TokenUtil.getChooseCode();
        currentCityName = TokenUtil.getChooseName();

        // Label priority is the chosen city name, then the located city, then a placeholder text
        // while no location is known.
        if (TextUtils.isEmpty(currentCityName)) {
            if (locationBean != null && !TextUtils.isEmpty(locationBean.getAdCode())) {
                nAddressTv.setText(locationBean.getCity());
            } else {
                nAddressTv.setText("定位中");
            }
        } else {
            nAddressTv.setText(currentCityName);
        }
        // The list request takes both codes; the banner request takes no city.
        mPresenter.getIndexList(adCode, cityCode, mContext);
        mPresenter.getIndexBanner(mContext);
    }

    @Subscribe
    public void onEventMainThread(ChangeCityEvent event) {
        LogCat.e("=========================选择了一个位置，停止定位吧==========首页反馈列表===");

        // Once the user picks a city, location updates are stopped before the chosen code and name
        // are read again.
        stopLocation();

        adCode = TokenUtil.getChooseCode();

        // The located code is derived again from locationBean, so the reload still carries it next
        // to the chosen adCode.
        if (locationBean != null && !TextUtils.isEmpty(locationBean.getAdCode())) {
            cityCode = locationBean.getAdCode();
        } else {
            cityCode = "";
        }

        currentCityName = TokenUtil.getChooseName();
        nAddressTv.setText(currentCityName);
        mPresenter.getIndexList(adCode, cityCode, mContext);
    }

    @Subscribe
    public void onEventMainThread(FileLocationEvent event) {
        LogCat.e("=========================定位失败");
        //定位失败
        ++failCount;

        // failCount is never reset. The toast shows only for the first four failures (counts 1 to
        // 4); from the fifth on, failures are silent.
        if (failCount < 5) {
            ToastSystemInfo("定位失败，请检查位置是否开启或手动选择您的当前位置");
        }
    }

    @Subscribe
    public void onEventMainThread(LocationEvent event) {
        LogCat.e("=========================定位成功了==========首页反馈列表===");
        //定位成功
        locationBean = event.getBean();

        // A fix changes the screen only while no city name is chosen. Example: with
        // currentCityName empty, the label shows the fix's city, cityCode takes its adCode and the
        // list reloads. Once a city is chosen, only locationBean is updated.
        if (TextUtils.isEmpty(currentCityName)) {
            nAddressTv.setText(locationBean.getCity());
            cityCode = locationBean.getAdCode();
            mPresenter.getIndexList(adCode, cityCode, mContext);
        }
    }

    @Override
    protected IndexPresenter setPresenter() {
        return new IndexPresenter();
    }

    @Override
    public void getListSuc(IndexListBean indexListBean) {
        this.indexListBean = indexListBean;
        // Both lists are kept in fields because the item click handlers look entries up in them by
        // position.
        teacherListBeans = this.indexListBean.getTeacher_list();
        studentListBeans = this.indexListBean.getStudent_list();
        initTeacherList(teacherListBeans);
        initStudentList(studentListBeans);
    }

    @Override
    public void getBannerSuc(IndexBannerBean bannerBean) {
        this.bannerBean = bannerBean;
        initBanner(this.bannerBean.getBanner_list());
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_index;
    }

    @Override
    protected void onClickSet(int viewId) {
        // The image shortcuts and the more rows open the same two screens, each first storing an
        // empty keyword under JackKey.KEYWORD. The search and city entries leave the keyword as it
        // is.
        switch (viewId) {
            case R.id.ft_index_two_iv:
                kingData.putData(JackKey.KEYWORD, "");
                startAnimActivity(MoreStudentActivity.class);
                break;
            case R.id.ft_index_student_more:
                kingData.putData(JackKey.KEYWORD, "");
                startAnimActivity(MoreStudentActivity.class);
                break;
            case R.id.ft_index_one_iv:
                kingData.putData(JackKey.KEYWORD, "");
                startAnimActivity(MoreTeacherActivity.class);
                break;
            case R.id.ft_index_teacher_more:
                kingData.putData(JackKey.KEYWORD, "");
                startAnimActivity(MoreTeacherActivity.class);
                break;
            case R.id.ft_index_search_ll:
                startAnimActivity(SearchActivity.class);
                break;
            case R.id.ft_index_address_tv:
                startAnimActivity(CityActivity.class);
                break;
        }
    }

    private void initTeacherList(List<TeacherListBean> teacherListBeans) {
        // The first call creates and attaches the adapter; later calls refresh it with
        // notifyChanged. The click listener is set again on every call.
        if (null == teacherAdapter) {
            teacherAdapter = new IndexTeacherAdapter(teacherListBeans);
            mTeacherLv.setAdapter(teacherAdapter);
        } else {
            teacherAdapter.notifyChanged(teacherListBeans);
        }
        mTeacherLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes teacherListBeans, the same list handed to the adapter, and
                // that entry's user_id is stored under JackKey.USER_ID before TeacherInfoActivity
                // is opened.
                kingData.putData(JackKey.USER_ID, IndexFragment.this.teacherListBeans.get(position).getUser_id());
                startAnimActivity(TeacherInfoActivity.class);
            }
        });
    }

    private void initStudentList(List<StudentListBean> studentListBeans) {
        if (null == studentAdapter) {
            studentAdapter = new IndexStudentAdapter(studentListBeans);
            mStudentLv.setAdapter(studentAdapter);
        } else {
            studentAdapter.notifyChanged(studentListBeans);
        }
        mStudentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same pattern for students: the tapped entry's user_id goes under JackKey.USER_ID
                // before StudentDetailActivity opens.
                kingData.putData(JackKey.USER_ID, IndexFragment.this.studentListBeans.get(position).getUser_id());
                startAnimActivity(StudentDetailActivity.class);
            }
        });
    }

    private void initBanner(List<IndexBannerBean.BannerListBean> list) {
        // Each banner entry contributes its img URL. A null or empty list still reaches setData,
        // as an empty data set.
        List<String> imgUrls = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                imgUrls.add(list.get(i).getImg());
            }
        }
        mImgBanner.setData(imgUrls, null);
        // The fragment itself acts as adapter and delegate, so fillBannerItem loads each page and
        // onBannerItemClick receives the taps.
        mImgBanner.setAdapter(this);
        mImgBanner.setDelegate(this);
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView view, String model, int position) {
        // Each model is an image URL string, loaded into the page view with glide.
        glide(model, view);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView imageView, String model, int position) {

    }
}
