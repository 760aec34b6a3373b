/*
 * Password-reset screen: the user enters a phone number, asks the presenter to send an SMS code,
 * then submits phone, code and new password together. sendSmsSuc runs a 60-second countdown on the
 * code label. The label text and sentPhone together decide whether another code request is
 * allowed. forgetPwdSuc shows a toast and closes the screen, and onDestroy cancels any running
 * countdown.
 */
package com.zenverex.redrabbit.activity;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xg.xroot.utils.CheckUtil;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.base.BaseMvpActivity;
import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.mvp.contract.ForgetPwdContract;
import com.zenverex.redrabbit.mvp.presenter.ForgetPwdPresenter;

public class ForgetPwdActivity extends BaseMvpActivity<ForgetPwdPresenter> implements
        ForgetPwdContract.View {


    private static String TAG = "forget";

    private EditText mPhoneEt;
    private EditText mCodeEt;
    private EditText mPwdEt;
    private TextView nCodeTv;
    private Button nNextBt;

    /**
     * Phone number used for the last code request; it is compared with the current input, so
     * changing the number allows an immediate resend even mid-countdown.
     */
    private String sentPhone = "";

    @Override
    protected void init() {
        super.init();

    }

    @Override
    protected ForgetPwdPresenter setPresenter() {
        return new ForgetPwdPresenter();
    }

    private CountDownTimer timer;
    /**
     * Seconds left shown on the label; onTick lowers it by one and onFinish puts it back to 60.
     */
    private int time = 60;

    @Override
    public void sendSmsSuc(BaseBean bean) {
        if (timer == null) {
            // Built only on the first success and reused afterwards; 60000 ms with 1000 ms ticks,
            // so the label counts down from 59s.
            timer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    time = time - 1;
                    nCodeTv.setText(time + "s后重新发送");
                }

                @Override
                public void onFinish() {
                    time = 60;
                    nCodeTv.setText("获取验证码");

                }
            }.start();
        } else {
            timer.start();
        }

    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void forgetPwdSuc(BaseBean bean) {
        ToastSystemInfo("密码修改成功");
        animFinish();
    }

    @Override
    protected void onClickSet(int id) {
        switch (id) {
            case R.id.ay_forget_code_tv:
                if (CheckUtil.isPhone(mPhoneEt)) {
                    // While counting, the label holds the tick text, which lacks the substring
                    // found in the idle text set by onFinish; a resend is refused only when
                    // counting is active and the number is unchanged.
                    if (!KingText(nCodeTv).contains("验证码") && sentPhone.equals(getPhone())) {
                        ToastSystemInfo("验证码已发送，请稍等");
                    } else {
                        if (timer != null) {
                            // Calling onFinish by hand resets time to 60 and the label before
                            // cancel, so the next start counts from 60 instead of carrying on from
                            // the old value.
                            timer.onFinish();
                            timer.cancel();
                        }
                        sentPhone = KingText(mPhoneEt);
                        mPresenter.sendSms(getPhone(), 1, mContext);
                    }
                }
                break;
            case R.id.ay_forget_next_bt:
                // Checks stop at the first failure, in the order phone, code, password, and only
                // then is the reset request sent.
                if (!isInputError()) {
                    mPresenter.forgetPwd(getPhone(), getCode(), getPwd(), mContext);
                }
                break;
        }
    }

    private boolean isInputError() {
        if (!CheckUtil.isPhone(mPhoneEt)) {
            return true;
        }
        if (getCode().isEmpty()) {
            ToastSystemInfo("请输入验证码");
            return true;
        }
        if (getPwd().isEmpty()) {
            ToastSystemInfo("请输入密码");
            return true;
        }

        return false;
    }

    @Override
    public String getPhone() {
        return KingText(mPhoneEt);
    }

    @Override
    public String getCode() {
        return KingText(mCodeEt);
    }

    @Override
    public String getPwd() {
        return KingText(mPwdEt);
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_forget_pwd;
    }





}
