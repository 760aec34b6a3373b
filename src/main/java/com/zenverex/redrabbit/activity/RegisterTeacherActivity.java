/*
 * Registers a teacher account. Besides phone, SMS code, password, name and gender, it collects
 * teaching grades and subjects from two label views, one of three job roles, the school and the
 * age, then passes them to the presenter. init requests both label lists, which fill their views
 * when getTopGradeSuc and getCourseListSuc return. The SMS button reads the code label's countdown
 * text as its state and allows a resend only when the label is idle or the number is new.
 * registerSuc keeps a temporary token and opens the teacher finish screen; a PerfectSucEvent later
 * removes the token and closes this one.
 */
package com.zenverex.redrabbit.activity;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.xg.xroot.utils.CheckUtil;
import com.xg.xroot.widget.LabelsView;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.base.BaseMvpActivity;
import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.bean.GradeBean;
import com.zenverex.redrabbit.bean.MajorBean;
import com.zenverex.redrabbit.bean.RegisterBean;
import com.zenverex.redrabbit.event.PerfectSucEvent;
import com.zenverex.redrabbit.mvp.contract.RegisterTeacherContract;
import com.zenverex.redrabbit.mvp.presenter.RegisterTeacherPresenter;
import com.zenverex.redrabbit.utils.JackKey;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RegisterTeacherActivity extends BaseMvpActivity<RegisterTeacherPresenter> implements RegisterTeacherContract.View {
    private static String TAG = "register";

    private EditText mPhoneEt, mCodeEt, mPwdEt, mNameEt, mSchoolEt, mAgeEt;
    private TextView nCodeTv;
    private CheckBox nManCb, nWomanCb, nJobOne, nJobTwo, nJobThree;
    private LabelsView mGradeLv, mMajorLv;
    private Button nNextBt;

    private int gender = 1;             // 1 男 2 女
    /**
     * Starts as the first role. clearCheck empties it and each job click sets it again right
     * after, and isInputError rejects it when empty.
     */
    private String jobChoose = "大学生";

    private List<GradeBean> gradeBeans;
    private List<MajorBean> majorBeans;
    private String sentPhone = "";      // 已发送验证码的手机号

    // 验证码倒计时
    private CountDownTimer timer;
    /**
     * Seconds left on the code label: lowered by one per tick and put back to 60 by onFinish.
     */
    private int time = 60;

    @Override
    protected RegisterTeacherPresenter setPresenter() {
        return new RegisterTeacherPresenter();
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_register_teacher;
    }

    @Override
    protected void init() {
        super.init();
        // Each list fills only its own label view when its callback arrives, so neither request
        // relies on the other.
        mPresenter.getTopGrade(mContext);
        mPresenter.getCourseList(mContext);
    }

    @Subscribe    // eventBus注册
    public void onEventMainThread(PerfectSucEvent event) {
        // Drops the temporary token stored by registerSuc, then closes this screen.
        kingData.remove(JackKey.TEMP_TOKEN);
        animFinish();
    }

    @Override
    public void sendSmsSuc(BaseBean baseBean) {
        if (timer == null) {
            // Created once and restarted by later successful sends, counting 60 s with a tick each
            // second.
            timer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    time--;
                    // While counting, the label lacks the substring that onClickSet looks for,
                    // which blocks resending to the same number.
                    nCodeTv.setText(time + "s后重新发送");
                }

                @Override
                public void onFinish() {
                    // Restores the idle label and count; onClickSet also calls this directly
                    // before cancelling.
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
            // Cancelling stops ticks from updating the label after the screen is destroyed.
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void getTopGradeSuc(List<GradeBean> beans) {
        this.gradeBeans = beans;
        initGradeLv(gradeBeans);
    }

    @Override
    public void getCourseListSuc(List<MajorBean> beans) {
        this.majorBeans = beans;
        initMajorLv(majorBeans);
    }

    @Override
    public void registerSuc(RegisterBean bean) {
        ToastSystemInfo("注册成功，请完善信息");
        kingData.putData(JackKey.TEMP_TOKEN, bean.getToken());
        startAnimActivity(TeacherFinishActivity.class);
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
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

            case R.id.ay_register_job_one:
                // 大学生
                clearCheck(1);
                jobChoose = "大学生";
                break;

            case R.id.ay_register_job_two:
                // 留学生
                clearCheck(2);
                jobChoose = "留学生";
                break;

            case R.id.ay_register_job_three:
                // 专职教师
                clearCheck(3);
                jobChoose = "专职教师";
                break;

            case R.id.ay_register_code_tv:
                // 发送验证码
                if (CheckUtil.isPhone(mPhoneEt)) {
                    // Sending is allowed when the label is idle or when the number differs from
                    // the one last sent.
                    if (getCodeText().contains("验证码") || !sentPhone.equals(getPhone())) {
                        if (timer != null) {
                            // Calling onFinish by hand resets the count and label before cancel
                            // stops the old countdown.
                            timer.onFinish();
                            timer.cancel();
                        }
                        // Recorded before the request; a failed send leaves the label idle, so a
                        // retry is still possible.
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
                    // This toast is shown before the request is sent, whatever its outcome.
                    ToastSystemInfo("下一步");
                    // Gender is passed as the int itself, while grades and subjects go as
                    // comma-joined id strings.
                    mPresenter.registerTeacher(
                            getPhone(),
                            getCode(),
                            getPwd(),
                            getName(),
                            gender,
                            getGradeIds(),
                            getMajorIds(),
                            jobChoose,
                            getSchool(),
                            getAge(),
                            mContext);

                }
                break;
        }
    }


    private void initGradeLv(List<GradeBean> list) {
        mGradeLv.setLabels(list, new LabelsView.LabelTextProvider<GradeBean>() {
            @Override
            public CharSequence getLabelText(TextView textView, int position, GradeBean s) {
                return s.getName();
            }
        });
    }


    private void initMajorLv(List<MajorBean> list) {
        mMajorLv.setLabels(list, new LabelsView.LabelTextProvider<MajorBean>() {
            @Override
            public CharSequence getLabelText(TextView textView, int position, MajorBean s) {
                return s.getName();
            }
        });
    }


    /**
     * Checks only the box whose index equals i, so i = 2 leaves boxes one and three unchecked, and
     * an i outside 1–3 would uncheck all of them. It also clears jobChoose, so the caller must set
     * it afterwards.
     */
    private void clearCheck(int i) {
        nJobOne.setChecked(i == 1);
        nJobTwo.setChecked(i == 2);
        nJobThree.setChecked(i == 3);
        jobChoose = "";
    }

    /**
     * Validates in a fixed order and stops at the first missing value with one toast; true means
     * nothing is sent.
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

        // Each id getter is called twice here, and a null result has to be tested before isEmpty.
        if (getGradeIds() == null || getGradeIds().isEmpty()) {
            ToastSystemInfo("请选择授课年级");
            return true;
        }

        if (getMajorIds() == null || getMajorIds().isEmpty()) {
            ToastSystemInfo("请选择授课专业");
            return true;
        }

        // This can be empty only if clearCheck ran without a following assignment; each job click
        // branch assigns it right after.
        if (jobChoose == null || jobChoose.isEmpty()) {
            ToastSystemInfo("请选择身份职位");
            return true;
        }

        if (getSchool().isEmpty()) {
            ToastSystemInfo("请填写毕业学校");
            return true;
        }

        if (getAge().isEmpty()) {
            ToastSystemInfo("请填写年龄");
            return true;
        }

        return false;

    }

    /**
     * Joins the selected subjects' course ids with commas, or returns null when none are selected.
     */
    public String getMajorIds() {
        StringBuilder ids = new StringBuilder();
        List<MajorBean> list = mMajorLv.getSelectLabelDatas();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ids.append(list.get(i).getCourse_id());
                ids.append(",");
            }
            // Cuts the trailing comma: ids 2 and 5 build "2,5," and return "2,5".
            return ids.toString().trim().substring(0, ids.toString().trim().length() - 1);
        } else {
            return null;
        }
    }

    /**
     * Works the same way as getMajorIds but over grade ids, so grades 1 and 4 give "1,4" and no
     * selection gives null.
     */
    public String getGradeIds() {
        StringBuilder ids = new StringBuilder();
        List<GradeBean> list = mGradeLv.getSelectLabelDatas();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ids.append(list.get(i).getGrade_id());
                ids.append(",");
            }
            return ids.toString().trim().substring(0, ids.toString().trim().length() - 1);
        } else {
            return null;
        }
    }

    public String getCode() {
        return KingText(mCodeEt);
    }

    public String getPwd() {
        return KingText(mPwdEt);
    }

    /**
     * Returns the code label's text, which doubles as the countdown state checked in onClickSet.
     */
    public String getCodeText() {
        return KingText(nCodeTv);
    }


    public String getPhone() {
        return KingText(mPhoneEt);
    }

    public String getName() {
        return KingText(mNameEt);
    }

    public String getSchool() {
        return KingText(mSchoolEt);
    }

    public String getAge() {
        return KingText(mAgeEt);
    }

}
