/*
 * Login screen: it validates phone and password, then passes them to the presenter, which calls
 * loginSuc on success. On success the token is stored through TokenUtil, a LoginSucEvent is posted
 * on EventBus, and the activity finishes. The forgot-password and register links open
 * ForgetPwdActivity and IdentityActivity.
 */
package com.zenverex.redrabbit.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.xg.xroot.utils.CheckUtil;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.base.BaseMvpActivity;
import com.zenverex.redrabbit.bean.LoginBean;
import com.zenverex.redrabbit.event.LoginSucEvent;
import com.zenverex.redrabbit.mvp.contract.LoginContract;
import com.zenverex.redrabbit.mvp.presenter.LoginPresenter;
import com.zenverex.redrabbit.utils.TokenUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.View {

    private static String TAG = "login";

    private EditText mPhoneEt;
    private EditText mPwdEt;
    private TextView nForgetTv;
    private TextView nLoginTv;
    private TextView nRegisterTv;




    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected LoginPresenter setPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void onClickSet(int id) {
        switch (id){
            case R.id.ay_login_forget_tv:
                startAnimActivity(ForgetPwdActivity.class);
                break;
            case R.id.ay_login_login_tv:
                // The login request is sent only when both checks pass; isInputError returns true
                // at the first failing field.
                if (!isInputError()){
                    mPresenter.login(getPhone(),getPwd(),mContext);
                }
                break;

            case R.id.ay_login_register_tv:
                startAnimActivity(IdentityActivity.class);
                break;
        }
    }

    @Override
    public void loginSuc(LoginBean bean) {
        //存储token
        TokenUtil.saveToken(bean.getToken());
        //发送登录成功event
        EventBus.getDefault().post(new LoginSucEvent());
        // The token is saved before the event is posted, so anything handling the event can
        // already read it through TokenUtil.
        animFinish();
    }

    @Override
    public String getPhone() {
        return KingText(mPhoneEt);
    }

    @Override
    public String getPwd() {
        return KingText(mPwdEt);
    }

    private boolean isInputError() {
        if (!CheckUtil.isPhone(mPhoneEt)) {
            return true;
        }
        // The password is only checked for emptiness; no length or format rule is applied here.
        if (getPwd().isEmpty()) {
            ToastSystemInfo("请输入密码");
            return true;
        }
        return false;
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_login;
    }






}
