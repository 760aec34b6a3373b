/*
 * Runs the launch screen: it asks for runtime permissions, shows a two-page image guide on first
 * launch, and then moves on to MainActivity. SPrefUtil's ISFIRST flag picks the path. On later
 * launches the welcome layout is shown and toLoginOrMain runs at once. On the first launch the
 * pager and the indicator dots must be swiped through, and the enter button on the last page calls
 * toLoginOrMain. The enter button only goes ahead once the CAMERA permission has been granted,
 * which sets isAgree. toLoginOrMain clears the flag and posts a delayed message to the handler,
 * and the handler opens MainActivity.
 */
package com.zenverex.redrabbit.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xg.xroot.dialog.BaseNiceDialog;
import com.xg.xroot.dialog.NormalDialog;
import com.xg.xroot.utils.SPrefUtil;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.base.BaseActivity;
import com.zenverex.redrabbit.utils.TokenUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {
    private static String TAG = "splash";

    private ViewPager mGuideVp;
    private LinearLayout mIndicatorLl;
    private ImageView mOneIv;
    private ImageView mTwoIv;
    private Button nEnterBt;

    // 定义引导图片资源
    private int[] images = {R.mipmap.one, R.mipmap.two};
    /**
     * One blank ImageView per guide image. Their backgrounds are set only when the adapter
     * instantiates them.
     */
    private ArrayList<View> views;
    private BasePagerAdapter pagerAdapter;
    /**
     * Set to true only when CAMERA is granted; the other two permissions do not affect it.
     */
    private boolean isAgree;

    @Override
    protected void init() {
        super.init();
        fitsSystemWindows();
        initPermission();
        // The default is true, so a missing key counts as a first launch and shows the guide.
        if (!SPrefUtil.Function.getData(SPrefUtil.Key.ISFIRST, true)) {
            setContentView(View.inflate(mContext, R.layout.activity_welcome, null));
            mIndicatorLl.setVisibility(View.GONE);
            toLoginOrMain();
        } else {
            mIndicatorLl.setVisibility(View.VISIBLE);
            setImg(0);
            views = new ArrayList<>();

            // The guide has as many pages as images has entries, which is two. setImg and the
            // last-page check depend on this count.
            for (int i = 0; i < images.length; i++) {
                views.add(new ImageView(mContext));
            }
            pagerAdapter = new BasePagerAdapter(views);
            mGuideVp.setAdapter(pagerAdapter);
            mGuideVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    setImg(position);
                    // With two images, the enter button shows only on page 1 and stays INVISIBLE,
                    // still taking up its layout space, on page 0.
                    if (position == images.length - 1) {
                        nEnterBt.setVisibility(View.VISIBLE);
                    } else {
                        nEnterBt.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    protected void onClickSet(int id) {
        if (id == R.id.ay_splash_enter_bt) {
            // Without CAMERA consent, tapping enter asks for the permissions again instead of
            // leaving the guide.
            if (isAgree) {
                toLoginOrMain();
            } else {
                initPermission();
            }
        }
    }


    /**
     * Only positions 0 and 1 have a pair of dots. Larger positions fall through the switch and
     * leave the dots as they were.
     */
    private void setImg(int position) {
        if (position < 0) {
            return;
        }
        switch (position) {
            case 0:
                mOneIv.setImageResource(R.drawable.banner_point_enabled);
                mTwoIv.setImageResource(R.drawable.banner_point_disabled);
                break;
            case 1:
                mOneIv.setImageResource(R.drawable.banner_point_disabled);
                mTwoIv.setImageResource(R.drawable.banner_point_enabled);
                break;
        }
    }

    /**
     * Serves the prebuilt views list as pages. Each page's view object is also its key, which
     * isViewFromObject compares by identity.
     */
    class BasePagerAdapter extends PagerAdapter {
        private List<View> views = new ArrayList<>();

        BasePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = views.get(position);
            int count = getCount();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // count equals images.length, so for any valid position the modulo returns the same
            // index. For example, position 1 with count 2 picks images[1].
            view.setBackgroundResource(images[position % count]);
            view.setLayoutParams(params);
            // Index 0 puts the page first among the container's children. The pager places pages
            // by their item key, not by child order.
            container.addView(view, 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Created on the main thread, so messages run there. Message 0, sent when a token exists, and
     * message 1 both open MainActivity and then finish this screen with its animation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    startAnimActivity(MainActivity.class);
                    animFinish();
                    break;
                case 1:
                    startAnimActivity(MainActivity.class);
                    animFinish();
                    break;
            }

        }
    };

    private void toLoginOrMain() {
        // The flag is cleared before the one-second delay. Leaving during the delay still skips
        // the guide on the next launch.
        SPrefUtil.Function.putData(SPrefUtil.Key.ISFIRST, false);
        // A second tap on enter restarts the delay instead of queuing a second switch.
        handler.removeCallbacksAndMessages(null);
        if (TokenUtil.hasToken()) {
            handler.sendEmptyMessageDelayed(0, 1000L);
        } else {
            handler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    private void initPermission() {
        // requestEach sends one Permission result for each of the three permissions, and accept
        // handles each one separately.
        new RxPermissions(this)
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            Log.e("-->", permission.name + " is granted.");
                            // Only the CAMERA grant sets isAgree and calls startLocation. Storage
                            // and location grants are only logged.
                            if (Manifest.permission.CAMERA.equals(permission.name)) {
                                isAgree = true;
                                startLocation();
                            }

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            Log.e("-->", permission.name + " is denied. More info should be provided.");
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            Log.e("-->", permission.name + " is denied.");
                            // Every permission denied with never-ask-again checked calls this, so
                            // more than one dialog can open.
                            showDialog();
                        }
                    }
                });
    }

    public void showDialog() {
        final NormalDialog dialog = NormalDialog.newInstance("友情提示", "app缺少权限，请点击设置权限打开所需权限", null, null);
        dialog.setOnNormalClick(new NormalDialog.NormalClick() {
            @Override
            public void onCancel(View view, BaseNiceDialog d) {
                d.dismiss();
            }

            @Override
            public void onConfirm(View view, BaseNiceDialog d) {
                // Opens this app's system settings page, built from its package name, so the user
                // can grant the permissions there by hand. The request code is 0.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, 0);
                d.dismiss();
            }
        }).setMargin(20).setOutCancel(false).show(getSupportFragmentManager());
    }


    @Override
    protected void onDestroy() {
        // A screen left during the delay opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_splash;
    }
}
