/*
 * Registers a student account by collecting a phone number, SMS code, password, name, gender, a
 * grade chosen from a dialog and one or more subjects chosen from a label view, then handing them
 * to the presenter. Subjects are requested in init and arrive in getCourseListSuc. Grades are
 * fetched only when the class label is tapped; they come back through getGradeListSuc, which opens
 * the picker. The code label's text doubles as the countdown state that decides whether another
 * SMS may be sent. On registerSuc a temporary token is stored and the finish screen opens; a later
 * PerfectSucEvent removes that token and closes this screen.
 */
package com.zenverex.redrabbit.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.xg.xroot.dialog.BaseNiceDialog;
import com.xg.xroot.utils.CheckUtil;
import com.xg.xroot.widget.LabelsView;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.base.BaseMvpActivity;
import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.bean.MajorBean;
import com.zenverex.redrabbit.bean.RegisterBean;
import com.zenverex.redrabbit.bean.StudentGradeBean;
import com.zenverex.redrabbit.dialog.ClassDialog;
import com.zenverex.redrabbit.event.PerfectSucEvent;
import com.zenverex.redrabbit.mvp.contract.RegisterStudentContract;
import com.zenverex.redrabbit.mvp.presenter.RegisterStudentPresenter;
import com.zenverex.redrabbit.utils.JackKey;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RegisterStudentActivity extends BaseMvpActivity<RegisterStudentPresenter> implements RegisterStudentContract.View {
    private static String TAG = "register";

    private EditText mPhoneEt, mCodeEt, mPwdEt, mNameEt;
    private TextView nCodeTv, nClassTv;
    private CheckBox nManCb, nWomanCb;
    private LabelsView mLabelLv;
    private Button nNextBt;

    private int gender = 1;             // 1 男 2 女

    private List<MajorBean> majorBeans;
    /**
     * Stays empty until a grade is picked in the dialog, and isInputError blocks registration
     * while it is null or empty.
     */
    private String classId;
    private String sentPhone = "";      // 已发送验证码的手机号


    // 验证码倒计时
    private CountDownTimer timer;
    /**
     * Seconds left, as shown on the code label. onTick lowers it by one and onFinish puts it back
     * to 60; each path here that restarts the timer first passes through onFinish or the initial
     * 60.
     */
    private int time = 60;

    @Override
    protected void init() {
        super.init();
        // Only the subject list is requested up front; the grade list is fetched each time the
        // class label is tapped.
        mPresenter.getCourseList(mContext);
    }


    @Subscribe    // eventBus注册
    public void onEventMainThread(PerfectSucEvent event) {
        // Drops the temporary token that registerSuc stored, then closes this screen.
        kingData.remove(JackKey.TEMP_TOKEN);
        animFinish();
    }


    @Override
    protected RegisterStudentPresenter setPresenter() {
        return new RegisterStudentPresenter();
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_register_student;
    }

    @Override
    public void sendSmsSuc(BaseBean baseBean) {
        // The timer is created once and reused, so a later successful send restarts the same 60 s
        // countdown with 1 s ticks.
        if (timer == null) {
            timer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    time--;
                    // While the label shows the countdown it lacks the substring that onClickSet
                    // checks, and that is what blocks a resend to the same number; after three
                    // ticks it reads 57s.
                    nCodeTv.setText(time + "s后重新发送");
                }

                @Override
                public void onFinish() {
                    // Restoring the idle label brings back that substring, so the code button
                    // works again; onClickSet also calls this directly to reset early.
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
            // Cancelling stops further ticks from writing to the label after the screen is
            // destroyed.
            timer.cancel();
        }
        super.onDestroy();
    }


    @Override
    public void getCourseListSuc(List<MajorBean> beans) {
        this.majorBeans = beans;
        initMajorLv(majorBeans);
    }


    @Override
    public void getGradeListSuc(List<StudentGradeBean> list) {
        // 弹窗
        classDialog((ArrayList<StudentGradeBean>) list);
    }


    @Override
    public void registerSuc(RegisterBean bean) {
        ToastSystemInfo("注册成功，请完善信息");
        kingData.putData(JackKey.TEMP_TOKEN, bean.getToken());
        startAnimActivity(StudentFinishActivity.class);
    }


    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            // The two gender boxes are kept mutually exclusive by hand, and gender follows
            // the checked one.
            case R.id.ay_register_man_cb:
                gender = 1;
                nManCb.setChecked(true);
                nWomanCb.setChecked(false);
                break;

            case R.id.ay_register_woman_cb:
                gender = 2;
                nManCb.setChecked(false);
                nWomanCb.setChecked(true);
                break;

            case R.id.ay_register_code_tv:
                // 发送验证码
                if (CheckUtil.isPhone(mPhoneEt)) {
                    // A code may be sent when the label is idle, or when the typed number differs
                    // from the last one sent, for example a new number entered mid-countdown.
                    if (getCodeText().contains("验证码") || !sentPhone.equals(getPhone())) {
                        if (timer != null) {
                            // onFinish is called by hand to reset time to 60 and restore the label
                            // before the countdown stops; cancel alone would leave the old count
                            // showing.
                            timer.onFinish();
                            timer.cancel();
                        }
                        // Recorded before the request is made; if sending fails the label stays
                        // idle, so the same number can still be retried.
                        sentPhone = KingText(mPhoneEt);
                        mPresenter.sendSms(getPhone(), 0, mContext);
                    } else {
                        ToastSystemInfo("验证码已发送，请稍等");
                    }
                }
                break;

            case R.id.ay_register_next_bt:
                // 检验输入
                if (!isInputError()) {
                    // Gender goes as the string "1" or "2", classId as set by the grade dialog,
                    // and subjects as a comma-joined id list.
                    mPresenter.registerStudent(
                            getPhone(),
                            getCode(),
                            getPwd(),
                            getName(),
                            String.valueOf(gender),
                            classId,
                            getMajorIds(),
                            mContext);
                }

                break;

            case R.id.ay_register_class_tv:
                // 获取年级列表
                mPresenter.getGradeList(mContext);
                break;
        }
    }

    private void initMajorLv(List<MajorBean> list) {
        mLabelLv.setLabels(list, new LabelsView.LabelTextProvider<MajorBean>() {
            @Override
            public CharSequence getLabelText(TextView textView, int position, MajorBean s) {
                return s.getName();
            }
        });
    }

    /**
     * Joins the selected subjects' course ids with commas, or returns null when nothing is
     * selected.
     */
    public String getMajorIds() {
        StringBuilder ids = new StringBuilder();
        List<MajorBean> list = mLabelLv.getSelectLabelDatas();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ids.append(list.get(i).getCourse_id());
                ids.append(",");
            }
            // Each id was followed by a comma, so the last character is cut: ids 3 and 7 build
            // "3,7," and return "3,7".
            return ids.toString().trim().substring(0, ids.toString().trim().length() - 1);
        } else {
            return null;
        }
    }

    /**
     * 选年级
     *
     * @param grades
     */
    public void classDialog(ArrayList<StudentGradeBean> grades) {
        ClassDialog.newInstance(grades)
                .setOnAreaClick(new ClassDialog.OnAreaClick() {
                    @Override
                    public void onClassBack(View view, BaseNiceDialog dialog, String gradeId, String gradeName) {
                        // classId is the value isInputError checks; the label only shows the
                        // chosen text gradeName.
                        classId = gradeId;
                        nClassTv.setText(gradeName);
                        dialog.dismiss();
                    }
                })
                .setAnimStyle(R.style.DefaultAnimation)
                .setOutCancel(true)
                .setShowBottom(true)
                .show(getSupportFragmentManager());
    }


    /**
     * Checks the fields in a fixed order and stops at the first problem, showing one toast for it;
     * true means the registration must not be sent.
     */
    private boolean isInputError() {
        if (getPhone().isEmpty()) {
            ToastSystemInfo("请输入手机号码");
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

        if (getName().isEmpty()) {
            ToastSystemInfo("请填写姓名");
            return true;
        }

        if (gender <= 0) {
            ToastSystemInfo("请选择性别");
            return true;
        }

        if (TextUtils.isEmpty(classId)) {
            ToastSystemInfo("请选择所在年级");
            return true;
        }

        // getMajorIds can return null, so the null test has to come before isEmpty.
        if (getMajorIds() == null || getMajorIds().isEmpty()) {
            ToastSystemInfo("请选择求教科目");
            return true;
        }

        return false;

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
    public String getCodeText() {
        // Reads the code label itself, whose text onClickSet uses as the countdown state.
        return KingText(nCodeTv);
    }


    @Override
    public String getPhone() {
        return KingText(mPhoneEt);
    }

    @Override
    public String getName() {
        return KingText(mNameEt);
    }


}
