/*
 * Shows the user's coupons on three swipeable pages, one CouponFragment each, created with index
 * 0, 1 and 2 to match the titles 未使用, 已使用 and 已失效. loadLayout fills the fragment list as a side
 * effect, and the adapter set up in initView reads that list, so it must be filled before init
 * runs. The tab strip and the ViewPager are kept in step by two listeners: picking a tab moves the
 * pager, and swiping the pager moves the tab.
 */
package com.zenverex.redrabbit.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.base.BaseActivity;
import com.zenverex.redrabbit.fragment.CouponFragment;

import java.util.ArrayList;

/**
 * 优惠卷
 */
public class CouponActivity extends BaseActivity {

    private static String TAG = "coupon";
    protected CommonTabLayout mTabTl;
    protected ViewPager mPagerVp;
    private ArrayList<Fragment> fragments;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * These titles set both the number of tabs and the page titles, and their order must match the
     * indexes passed to CouponFragment.newInstance.
     */
    protected String[] mTitles = {"未使用", "已使用", "已失效"};

    @Override
    protected int loadLayout() {
        // Builds the fragments before returning the layout id, because the pager adapter has no
        // other source for them.
        initFragment();
        return R.layout.activity_coupon;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("我的优惠券");
        initView();
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        fragments.add(CouponFragment.newInstance(0));
        fragments.add(CouponFragment.newInstance(1));
        fragments.add(CouponFragment.newInstance(2));
    }

    private void initView() {
        mPagerVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        // Adds one text tab per title, and both icon ids are returned as 0.
        for (int i = 0; i < mTitles.length; i++) {
            // The anonymous entry can capture only an effectively final local, so the loop index
            // is copied for each entry.
            final int finalI = i;
            mTabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return mTitles[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        mTabTl.setTabData(mTabEntities);
        mTabTl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Each listener acts only when the positions differ, so a tab tap that moves the
                // pager does not set the same tab again from onPageSelected.
                if (mPagerVp.getCurrentItem() != position) {
                    mPagerVp.setCurrentItem(position);
                }
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
        //ViewPager的滑动监听
        mPagerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mTabTl.getCurrentTab() != position) {
                    mTabTl.setCurrentTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // A limit equal to the title count (3) keeps every page's fragment alive while swiping
        // between the three pages.
        mPagerVp.setOffscreenPageLimit(mTitles.length);
    }

    /**
     * Hands out the prebuilt fragments rather than creating new ones. The count comes from
     * fragments but the titles come from mTitles, so the two must stay the same length.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
