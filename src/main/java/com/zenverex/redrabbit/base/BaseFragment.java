package com.zenverex.redrabbit.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xg.xroot.pic.glide.GlideUtils;
import com.xg.xroot.utils.ToastUtil;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.activity.LoginActivity;
import com.zenverex.redrabbit.utils.TokenUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every fragment, like BaseActivity: its view is loadLayout(), its m/n fields are bound
 * to the ids "ft_" + TAG + "_" + snake case name, then it registers with EventBus (when it has
 * @Subscribe methods) and runs init(). The registration lasts as long as the view.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The host activity.
     */
    protected Context mContext;
    /**
     * The same store as BaseActivity's.
     */
    protected final KingData kingData = KingData.INSTANCE;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickSet(v.getId());
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(loadLayout(), container, false);
        BaseActivity.bindViews(this, view, "ft_", clickListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (BaseActivity.hasSubscriber(getClass(), BaseFragment.class)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    protected abstract int loadLayout();

    /**
     * Runs once the views are bound (and, in the Mvp fragments, the presenter attached).
     */
    protected void init() {
    }

    /**
     * A click on the view of an n field.
     */
    protected void onClickSet(int viewId) {
    }

    protected void ToastSystemInfo(String msg) {
        ToastUtil.ToastSystemInfo(msg);
    }

    protected void startAnimActivity(Class<?> cls) {
        Activity activity = getActivity();
        activity.startActivity(new Intent(activity, cls));
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    protected void glide(String url, ImageView imageView) {
        GlideUtils.glide(url, imageView);
    }

    protected void glide(int resId, ImageView imageView) {
        GlideUtils.glide(resId, imageView);
    }

    /**
     * Runs cb when a user is logged in, else opens the login screen.
     */
    protected void isLoginOk(OnLoginComplete cb) {
        if (TokenUtil.hasToken()) {
            cb.onLoginFinish();
        } else {
            startAnimActivity(LoginActivity.class);
        }
    }

    /**
     * Ends the location request that a screen started.
     */
    protected void stopLocation() {
        BaseApplication.stopLocation();
    }
}
