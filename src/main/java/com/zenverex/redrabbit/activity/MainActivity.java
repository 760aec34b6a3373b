/*
 * Main screen hosting two tab fragments in a CommonTabLayout, with titles and icons taken by
 * position from parallel arrays. It also drives avatar upload: an EditHeadEvent opens the crop
 * picker, the crop callback set in init sends the file to the presenter, and setHeadImgSuc posts
 * EditHeadSucEvent. Back must be pressed twice within one second to exit, and a new intent returns
 * to the first tab.
 */
package com.zenverex.redrabbit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.xg.xroot.pic.photoPicker.activity.CutActivity;
import com.xg.xroot.utils.LogCat;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.base.BaseMvpActivity;
import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.event.EditHeadEvent;
import com.zenverex.redrabbit.event.EditHeadSucEvent;
import com.zenverex.redrabbit.fragment.IndexFragment;
import com.zenverex.redrabbit.fragment.MineFragment;
import com.zenverex.redrabbit.mvp.contract.MainContract;
import com.zenverex.redrabbit.mvp.presenter.MainPresenter;
import com.zenverex.redrabbit.utils.TokenUtil;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseMvpActivity<MainPresenter> implements MainContract.View {

    private static String TAG = "main";

    public CommonTabLayout mTabCtl;
    private File imageFile;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] texts = new String[]{"首页", "我的"};
    /**
     * Static, so the last selected tab position is shared across instances; only onTabSelect sets
     * it.
     */
    public static int index;
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    /**
     * Parallel to texts and pIcons: entry i of each describes tab i, so all three arrays must keep
     * the same length and order.
     */
    private int[] pIconsSelect = new int[]{
            R.drawable.tab_icon1_select, R.drawable.tab_icon4_select
    };
    private int[] pIcons = new int[]{
            R.drawable.tab_icon1_normal, R.drawable.tab_icon4_normal
    };

    @Override
    protected int loadLayout() {
        // initFragment appends to the existing list and returns that same list, so a second call
        // would leave four fragments for two tabs.
        fragments = initFragment();
        return R.layout.activity_main;
    }

    public ArrayList<Fragment> initFragment() {
        fragments.add(new IndexFragment());
        fragments.add(new MineFragment());
        return fragments;
    }

    @Override
    protected void init() {
        super.init();

        setBarTextColor(true);
        fitsSystemWindows();

        addTab();
        mTabCtl.setCurrentTab(0);

        // The callback is static on CutActivity and captures this activity; it finishes the crop
        // screen, keeps the file and uploads it with the saved token.
        CutActivity.setCallback(new CutActivity.OnPostFile() {
            @Override
            public void onPost(File tempFile, Activity act) {
                act.finish();
                imageFile = tempFile;
                mPresenter.setHeadImg(TokenUtil.getToken(), imageFile, mContext);
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //跳转到首页
        LogCat.e("=====================回到主页====");
        // Whatever tab was open, a new intent to this activity switches back to tab 0.
        mTabCtl.setCurrentTab(0);
    }

    @Override
    protected MainPresenter setPresenter() {
        return new MainPresenter();
    }

    @Override
    public void setHeadImgSuc(BaseBean bean) {
        EventBus.getDefault().post(new EditHeadSucEvent());
    }

    @Subscribe
    public void onEventMainThread(EditHeadEvent event) {
        openSingleCutPic(mContext);
    }

    /**
     * Builds one entry per title, then passes the entries, the container id and the fragments to
     * setTabData, so tab i shows fragments.get(i); the listener records the chosen position.
     */
    private void addTab() {
        for (int i = 0; i < texts.length; i++) {
            // A final copy is needed because the anonymous entries cannot capture the changing
            // loop variable; each entry keeps its own position.
            final int finalI = i;
            tabs.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return texts[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return pIconsSelect[finalI];
                }

                @Override
                public int getTabUnselectedIcon() {
                    return pIcons[finalI];
                }
            });
        }
        // 设置tab数据
        mTabCtl.setTabData(tabs, this, R.id.ay_main_content_fl, fragments);
        mTabCtl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                index = position;
                mTabCtl.setCurrentTab(index);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * Uptimes of the last two back presses, oldest first; both start at 0.
     */
    private long[] mHits = new long[2];

    @Override
    public void onBackPressed() {
        // Shifts the older press into slot 0 and records now in slot 1, e.g. presses at 5000 and
        // 5600 ms give 5000 ≥ 4600, so the activity finishes, while 5000 and 6500 only show the
        // toast.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - 1000)) {
            finish();
        } else {
            ToastSystemInfo("再按一次退出");
        }
    }

}
