/*
 * User center screen showing name, grade, avatar and service phone. The presenter's userCenter
 * call answers through getUserCenterSuc, which stores the result for the tap handlers. It is
 * requested on init when a token exists, after a login and after a head edit. The exit button and
 * a token-invalid event both remove the token and reset the labels, avatar and exit button in the
 * same way. Every row except exit runs its action through isLoginOk.
 */
package com.zenverex.redrabbit.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xg.xroot.jack.TokenInvalidEvent;
import com.xg.xroot.utils.LogCat;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.activity.ApplyAgentActivity;
import com.zenverex.redrabbit.activity.CouponActivity;
import com.zenverex.redrabbit.activity.EditStudentActivity;
import com.zenverex.redrabbit.activity.EditTeacherActivity;
import com.zenverex.redrabbit.activity.OrderActivity;
import com.zenverex.redrabbit.activity.RechargeActivity;
import com.zenverex.redrabbit.activity.ShareActivity;
import com.zenverex.redrabbit.base.BaseMvpFragment;
import com.zenverex.redrabbit.base.OnLoginComplete;
import com.zenverex.redrabbit.bean.UserCenterBean;
import com.zenverex.redrabbit.bean.UserInfoBean;
import com.zenverex.redrabbit.event.EditHeadEvent;
import com.zenverex.redrabbit.event.EditHeadSucEvent;
import com.zenverex.redrabbit.event.LoginSucEvent;
import com.zenverex.redrabbit.mvp.contract.MineContract;
import com.zenverex.redrabbit.mvp.presenter.MinePresenter;
import com.zenverex.redrabbit.utils.CallUtil;
import com.zenverex.redrabbit.utils.TokenUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends BaseMvpFragment<MinePresenter> implements MineContract.View {

    private static String TAG = "mine";

    private CircleImageView mHeadIv;
    private TextView mNameTv, mClassTv, mPhoneTv;
    private Button nExitBt;
    private LinearLayout nRechargeLl, nCouponLl, nOrderLl, nApplyLl, nShareLl, nServiceLl, nInfoLl;
    private RelativeLayout nHeadRl;
    /**
     * Last user center result; null until the first successful load, which the service and info
     * rows check before using it.
     */
    private UserCenterBean centerBean;
    private UserInfoBean infoBean;

    @Override
    protected MinePresenter setPresenter() {
        return new MinePresenter();
    }

    @Override
    public void getUserCenterSuc(UserCenterBean centerBean) {
        this.centerBean = centerBean;
        // infoBean is kept separately because the info row picks the teacher or student editor
        // from its user_type.
        infoBean = this.centerBean.getUser_info();

        mNameTv.setText(infoBean.getUsername());
        // The grade label shows the on_grade value as returned.
        mClassTv.setText(infoBean.getOn_grade());

        glide(infoBean.getHead_img(), mHeadIv);
        // The service phone shown here is the same value the service row dials.
        mPhoneTv.setText(this.centerBean.getService_phone());
    }

    @Override
    protected void init() {
        super.init();
        // Without a token no request is made and the exit button is hidden, so the labels keep
        // their layout defaults.
        if (TokenUtil.hasToken()) {
            mPresenter.userCenter(TokenUtil.getToken(), mContext);
            nExitBt.setVisibility(View.VISIBLE);
        } else {
            nExitBt.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEventMainThread(EditHeadSucEvent event) {
        // Reloads the whole user center after a head edit, so the avatar is fetched again from
        // head_img.
        mPresenter.userCenter(TokenUtil.getToken(), mContext);
    }

    @Subscribe
    public void onEventMainThread(LoginSucEvent event) {
        // A login makes the exit button visible and loads the profile with the new token.
        nExitBt.setVisibility(View.VISIBLE);
        mPresenter.userCenter(TokenUtil.getToken(), mContext);
    }

    @Subscribe
    public void onEventMainThread(TokenInvalidEvent event) {
        LogCat.e("========================token失效");
        // Same reset as the exit button. centerBean and infoBean are left as they are.
        TokenUtil.removeToken();
        mNameTv.setText("用户名");
        mClassTv.setText("年级");
        mPhoneTv.setText("");
        glide(R.drawable.default_image, mHeadIv);
        nExitBt.setVisibility(View.GONE);
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ft_mine_head_rl:
                // Instead of opening a screen, the head row posts EditHeadEvent on the default
                // EventBus and leaves the editing to its subscribers.
                isLoginOk(new OnLoginComplete() {
                    @Override
                    public void onLoginFinish() {
                        //编辑头像
                        EventBus.getDefault().post(new EditHeadEvent());
                    }
                });
                break;
            case R.id.ft_mine_service_ll:
                // Like the other rows, this one is gated by login. The number comes from the last
                // loaded centerBean; before the first load the tap does nothing.
                isLoginOk(new OnLoginComplete() {
                    @Override
                    public void onLoginFinish() {
                        if (centerBean == null) {
                            return;
                        }
                        CallUtil.callPhone(mContext, centerBean.getService_phone());
                    }
                });
                break;
            // The share, order, coupon, apply and recharge rows only open their screen, each
            // through isLoginOk with an OnLoginComplete callback.
            case R.id.ft_mine_share_ll:
                isLoginOk(new OnLoginComplete() {
                    @Override
                    public void onLoginFinish() {
                        startAnimActivity(ShareActivity.class);
                    }
                });
                break;
            case R.id.ft_mine_info_ll:
                isLoginOk(new OnLoginComplete() {
                    @Override
                    public void onLoginFinish() {
                        // User type 1 opens the teacher editor. Any other value opens the student
                        // editor. Before the user center has loaded the tap does nothing.
                        if (infoBean == null) {
                            return;
                        }
                        if (infoBean.getUser_type() != 1) {
                            //学生
                            startAnimActivity(EditStudentActivity.class);
                        } else {
                            startAnimActivity(EditTeacherActivity.class);
                        }
                    }
                });
                break;
            case R.id.ft_mine_order_ll:
                isLoginOk(new OnLoginComplete() {
                    @Override
                    public void onLoginFinish() {
                        startAnimActivity(OrderActivity.class);
                    }
                });
                break;
            case R.id.ft_mine_coupon_ll:
                isLoginOk(new OnLoginComplete() {
                    @Override
                    public void onLoginFinish() {
                        startAnimActivity(CouponActivity.class);
                    }
                });
                break;
            case R.id.ft_mine_apply_ll:
                isLoginOk(new OnLoginComplete() {
                    @Override
                    public void onLoginFinish() {
                        startAnimActivity(ApplyAgentActivity.class);
                    }
                });
                break;
            case R.id.ft_mine_exit_bt:
                // Exit is not wrapped in isLoginOk. It clears the token, restores the placeholder
                // labels and the default image, and hides its own button.
                TokenUtil.removeToken();
                mNameTv.setText("用户名");
                mClassTv.setText("年级");
                mPhoneTv.setText("");
                glide(R.drawable.default_image, mHeadIv);
                nExitBt.setVisibility(View.GONE);
                break;
            case R.id.ft_mine_recharge_ll:
                isLoginOk(new OnLoginComplete() {
                    @Override
                    public void onLoginFinish() {
                        startAnimActivity(RechargeActivity.class);
                    }
                });
                break;
        }
    }
}
