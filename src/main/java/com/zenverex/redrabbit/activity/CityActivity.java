/*
 * Lets the user pick a city in one of three ways: the city reported by location, a grid of hot
 * cities, or an alphabetical list with a letter side bar. init starts location, prepares the empty
 * sorted list and its listeners, then requests cities for the stored ad code. getCitySuc splits
 * the response between the list and the grid. Each pick saves a city name and code through
 * TokenUtil, posts ChangeCityEvent and closes the screen.
 */
package com.zenverex.redrabbit.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.xg.xroot.widget.NoScrollGridView;
import com.xg.xroot.widget.sortlistview.CharacterParser;
import com.xg.xroot.widget.sortlistview.PinyinComparator;
import com.xg.xroot.widget.sortlistview.SideBar;
import com.xg.xroot.widget.sortlistview.SortModel;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.adapter.HotCityAdapter;
import com.zenverex.redrabbit.adapter.SortAdapter;
import com.zenverex.redrabbit.base.BaseMvpActivity;
import com.zenverex.redrabbit.bean.CityBean;
import com.zenverex.redrabbit.bean.LocationBean;
import com.zenverex.redrabbit.event.ChangeCityEvent;
import com.zenverex.redrabbit.event.LocationEvent;
import com.zenverex.redrabbit.mvp.contract.CityContract;
import com.zenverex.redrabbit.mvp.presenter.CityPresenter;
import com.zenverex.redrabbit.utils.TokenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CityActivity extends BaseMvpActivity<CityPresenter> implements CityContract.View{

    public SortAdapter adapter;
    private ListView mListLv;
    private TextView mDialogTv;
    private SideBar mSortSb;
    private TextView nLocationTv;
    private NoScrollGridView mHotGv;
    private CharacterParser characterParser;
    /**
     * Backing list shared by the adapter, the sort and the click handler; the adapter holds this
     * same list, so it must be created in initList before setCityData adds to it.
     */
    private List<SortModel> sourceDateList;
    private PinyinComparator pinyinComparator;
    private LocationBean locationBean;
    private CityBean cityBean;
    private List<CityBean.ListBean> cityBeans;
    private List<CityBean.HostLBean> hotCityBeans;
    private static String TAG = "city";
    private HotCityAdapter hotCityAdapter;

    @Override
    protected void init() {
        super.init();
        initTitle("定位");

        //开启定位
        startLocation();

        // initList runs before the city request so that sourceDateList and the adapter exist when
        // getCitySuc arrives.
        initList();

        mPresenter.getCity(TokenUtil.getAdCode(), mContext);


    }

    /**
     * Stores the located city and shows its name; until this event arrives locationBean stays
     * null, and the location button only shows a wait message.
     */
    @Subscribe
    public void onEventMainThread(LocationEvent event) {
        locationBean = event.getBean();
        nLocationTv.setText(locationBean.getCity());
    }

    @Override
    protected CityPresenter setPresenter() {
        return new CityPresenter();
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_city;
    }

    @Override
    public void getCitySuc(CityBean cityBean) {
        // Splits the response: getList feeds the alphabetical list and getHost_l feeds the
        // hot-city grid.
        this.cityBean = cityBean;
        cityBeans = this.cityBean.getList();
        hotCityBeans = this.cityBean.getHost_l();
        setCityData(cityBeans);
        initHotCity(hotCityBeans);
    }

    @Override
    protected void onClickSet(int id) {
        if (id == R.id.ay_city_location_tv){
            if (locationBean == null){
                ToastSystemInfo("正在定位，请稍等...");
            }else {
                TokenUtil.saveChooseName(locationBean.getCity());
                // A located city is saved with an empty code, unlike list and grid picks, which
                // save the name together with its area code.
                TokenUtil.saveChooseCode("");
                EventBus.getDefault().post(new ChangeCityEvent());
                animFinish();
            }
        }
    }

    /**
     * 初始化热门地区
     * @param hotCityBeans
     */
    private void initHotCity(final List<CityBean.HostLBean> hotCityBeans) {

        if (hotCityAdapter == null){
            hotCityAdapter = new HotCityAdapter(hotCityBeans);
            mHotGv.setAdapter(hotCityAdapter);
        }else {
            hotCityAdapter.notifyChanged(hotCityBeans);
        }
        // The listener captures this call's hotCityBeans parameter, so a position indexes the list
        // passed in, not a field.
        mHotGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TokenUtil.saveChooseName(hotCityBeans.get(position).getShortName());
                TokenUtil.saveChooseCode(hotCityBeans.get(position).getAdCode());
                EventBus.getDefault().post(new ChangeCityEvent());
                animFinish();
            }
        });
    }

    private void initList() {
        //排序
        sourceDateList = new ArrayList<>();

        // The adapter wraps sourceDateList itself, so later addAll and sort become visible once
        // notifyDataSetChanged is called.
        adapter = new SortAdapter(this, sourceDateList);
        mListLv.setAdapter(adapter);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        mSortSb.setTextView(mDialogTv);
        mSortSb.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母_首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no entry has that letter, for example when
                // touching a letter no city starts with, and the list then stays where it is.
                if (position != -1) {
                    mListLv.setSelection(position);
                }
            }
        });

        adapter.setOnItemClickListener(new SortAdapter.OnApplyListener() {
            @Override
            public void onChooseClick(View v, int position, String cityName, String code) {
                // Name and code are read from sourceDateList at position, not from the callback's
                // cityName and code arguments.
                TokenUtil.saveChooseName(sourceDateList.get(position).getCityName());
                TokenUtil.saveChooseCode(sourceDateList.get(position).getCityCode());
                EventBus.getDefault().post(new ChangeCityEvent());
                animFinish();
            }
        });

    }

    private void setCityData(List<CityBean.ListBean> cityBeans) {
        // Builds an array of short names in the same order as cityBeans, so filledData can pair
        // data[i] with cityBeans.get(i) by index.
        int cityNum = cityBeans.size();
        String[] city = new String[cityNum];
        for (int i = 0; i < cityNum; i++) {
        city[i] = cityBeans.get(i).getShortName();
        }

        // New entries are appended to whatever the list already holds, then the whole list is
        // sorted by PinyinComparator.
        sourceDateList.addAll(filledData(city, cityBeans));

        // 根据a-z进行排序源数据
        Collections.sort(sourceDateList, pinyinComparator);
        // Notified only after sorting so the adapter shows the final order.
        adapter.notifyDataSetChanged();
    }

    /**
     * 为ListView填充数据
     *
     * @param data
     * @param cityBeans
     * @return
     */
    private List<SortModel> filledData(String[] data, List<CityBean.ListBean> cityBeans) {
        List<SortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < data.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(data[i]);
            sortModel.setCityCode(cityBeans.get(i).getAdcode());
            sortModel.setCityName(cityBeans.get(i).getShortName());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(data[i]);
            // Takes the first pinyin character, uppercased; substring(0, 1) needs getSelling to
            // return at least one character. For a name whose pinyin begins with b, the key is
            // "B".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }
}
