/*
 * Edits a student's profile one field at a time. init requests the profile and the option lists
 * (courses, teaching methods, grades and ages), and each success callback stores its list for the
 * matching picker dialog. Every picker, and the save button, sends one editStudentInfo call with a
 * field key and a value. editSuc then fetches the profile again, so getInfoSuc redraws all views
 * from the stored data. The city is chosen in EditCityActivity and comes back as a
 * ChooseCityEvent.
 */
package com.zenverex.redrabbit.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xg.xroot.dialog.BaseNiceDialog;
import com.xg.xroot.utils.LogCat;
import com.xg.xroot.widget.LabelsView;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.base.BaseMvpActivity;
import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.bean.MajorBean;
import com.zenverex.redrabbit.bean.StudentGradeBean;
import com.zenverex.redrabbit.bean.StudentInfoBean;
import com.zenverex.redrabbit.dialog.AgeDialog;
import com.zenverex.redrabbit.dialog.ChooseClassDialog;
import com.zenverex.redrabbit.dialog.ChooseSexDialog;
import com.zenverex.redrabbit.dialog.ChooseStatusDialog;
import com.zenverex.redrabbit.dialog.ClassDialog;
import com.zenverex.redrabbit.dialog.EditMoneyDialog;
import com.zenverex.redrabbit.dialog.EditSomeDialog;
import com.zenverex.redrabbit.dialog.TeacherModeDialog;
import com.zenverex.redrabbit.event.ChooseCityEvent;
import com.zenverex.redrabbit.mvp.contract.EditStudentContract;
import com.zenverex.redrabbit.mvp.presenter.EditStudentPresenter;
import com.zenverex.redrabbit.utils.TokenUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 编辑个人档案
 */
public class EditStudentActivity extends BaseMvpActivity<EditStudentPresenter> implements EditStudentContract.View {

    private static String TAG = "edit";
    private StudentInfoBean infoBean;
    private List<MajorBean> majorBeans;
    private List<String> teacherMode;
    private List<StudentGradeBean> studentGradeBeans;
    private List<String> ageLists;
    private TextView mPhoneTv, mSexTv;
    private LinearLayout nSexLl, nAskLl, nTypeLl, nTsexLl, nTageLl, nStatusLl, nClassLl, nMoneyLl, nCityLl;
    private LabelsView mAskLv, mTypeLv;
    private EditText mRemarkEt;
    private TextView mTeacherSex, mTeacherAge, mCityTv, mMoneyTv, mClassTv, mStatusTv;
    private Button nSaveBt;
    /**
     * The token sent with the profile request and with every edit.
     */
    private String token;

    @Override
    protected int loadLayout() {
        return R.layout.activity_edit_student;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("编辑个人档案");
        token = TokenUtil.getToken();
        // The five requests are sent with no ordering between them. Each option list stays null
        // until its callback runs, and only the age click checks for that before opening its
        // dialog.
        mPresenter.getStudentInfo(token, mContext);
        mPresenter.getCourseList(mContext);
        mPresenter.teachingMethod(mContext);
        mPresenter.getGradeList(mContext);
        mPresenter.getAgeList(mContext);
    }

    @Subscribe
    public void onEventMainThread(ChooseCityEvent event) {
        // Saves the three ids joined by commas under on_city. For example, ids p, c and a are sent
        // as "p,c,a".
        mPresenter.editStudentInfo(token, "on_city", event.getProvinceId() + "," + event.getCityId() + "," + event.getAreaId(), mContext);
    }

    @Override
    protected EditStudentPresenter setPresenter() {
        return new EditStudentPresenter();
    }

    @Override
    public void getInfoSuc(StudentInfoBean bean) {
        infoBean = bean;
        mPhoneTv.setText(infoBean.getMobile());
        // Gender "1" shows as 男 and any other value as 女.
        mSexTv.setText(TextUtils.equals("1", infoBean.getGender()) ? "男" : "女");
        mClassTv.setText(infoBean.getOn_grade());
        // Teacher age, city with district, and wages are shown with their units or separators
        // added here, so the raw values hold only the data.
        mTeacherAge.setText(infoBean.getTeacher_age() + "岁");
        mCityTv.setText(infoBean.getCity() + " " + infoBean.getDistrict());
        mMoneyTv.setText(infoBean.getWages() + "元/小时");
        // Teacher gender "1" shows as 男, "2" as 女, and anything else, including null, as 不限.
        mTeacherSex.setText(TextUtils.equals("1", infoBean.getTeacher_gender()) ? "男" : TextUtils.equals("2", infoBean.getTeacher_gender()) ? "女" : "不限");
        mStatusTv.setText(infoBean.getTeching_status());
        mRemarkEt.setText(infoBean.getDescribe());
        mAskLv.setLabels(infoBean.getTeach_course());
        mTypeLv.setLabels(infoBean.getTeching_method());
    }

    @Override
    public void teachingMethodSuc(List<String> list) {
        teacherMode = list;
    }

    @Override
    public void getCourseListSuc(List<MajorBean> list) {
        majorBeans = list;
    }

    @Override
    public void getGradeListSuc(List<StudentGradeBean> list) {
        studentGradeBeans = list;
    }

    @Override
    public void getAgeSuc(List<String> list) {
        ageLists = list;
    }

    @Override
    public void editSuc(BaseBean bean) {
        // Reloads the whole profile after any successful edit, so the screen shows what was stored
        // rather than what was picked.
        mPresenter.getStudentInfo(token, mContext);
    }

    @Override
    protected void onClickSet(int id) {
        switch (id) {
            case R.id.ay_edit_ask_ll://课程
                chooseClass(majorBeans);
                break;
            case R.id.ay_edit_city_ll://上课城市
                // The city is not edited here; the result comes back through onEventMainThread.
                startAnimActivity(EditCityActivity.class);
                break;
            case R.id.ay_edit_class_ll://年级
                classDialog((ArrayList<StudentGradeBean>) studentGradeBeans);
                break;
            case R.id.ay_edit_money_ll://价格
                editMoneyDialog(1);
                break;
            case R.id.ay_edit_save_bt://保存
                // The remark is saved only from this button, and an empty KingText result is
                // refused with a toast.
                if (KingText(mRemarkEt).isEmpty()) {
                    ToastSystemInfo("请输入备注要求");
                } else {
                    mPresenter.editStudentInfo(token, "describe", KingText(mRemarkEt), mContext);
                }
                break;
            case R.id.ay_edit_sex_ll://性别
                // editSex takes 1 for the student's own gender and 2 for the teacher's gender, as
                // used in onSexBack.
                editSex(1);
                break;
            case R.id.ay_edit_status_ll://学习状态
                editStatusDialog();
                break;
            case R.id.ay_edit_tage_ll://年龄
                // The age picker opens only after the age list has arrived and has at least one
                // entry.
                if (ageLists != null && ageLists.size() > 0) {
                    ageDialog((ArrayList<String>) ageLists);
                }
                break;
            case R.id.ay_edit_tsex_ll://老师性别
                editSex(2);
                break;
            case R.id.ay_edit_type_ll://教学方式
                teacherModeDialog(teacherMode);
                break;
        }
    }

    private void editDialog(int type) {
        EditSomeDialog.newInstance(type).setOnNormalClick(new EditSomeDialog.NameClick() {
            @Override
            public void onNameBack(View v, BaseNiceDialog dialog, String remark) {
                dialog.dismiss();
            }
        }).setMargin(30)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    private void editMoneyDialog(int type) {
        // These form-style dialogs use setOutCancel(false), so tapping outside does not close
        // them. The bottom pickers further down allow it.
        EditMoneyDialog.newInstance(type).setOnNormalClick(new EditMoneyDialog.NameClick() {
            @Override
            public void onNameBack(View v, BaseNiceDialog dialog, String wage) {
                // Sends the wage text from the dialog unchanged under the key wages.
                mPresenter.editStudentInfo(token, "wages", wage, mContext);
                dialog.dismiss();
            }
        }).setMargin(30)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    private void editStatusDialog() {
        ChooseStatusDialog.newInstance().setOnNormalClick(new ChooseStatusDialog.StatusClick() {
            @Override
            public void onStatusBack(View v, BaseNiceDialog dialog, int status) {
                // The chosen status arrives as an int and is sent as its decimal string under
                // teching_status.
                mPresenter.editStudentInfo(token, "teching_status", String.valueOf(status), mContext);
                dialog.dismiss();
            }
        }).setMargin(30)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    private void editSex(int type) {
        ChooseSexDialog.newInstance(type).setOnNormalClick(new ChooseSexDialog.SexClick() {
            @Override
            public void onSexBack(View v, BaseNiceDialog dialog, int sex) {
                // The type captured from editSex picks the key: 1 writes gender and any other
                // value writes teacher_gender.
                if (type == 1) {
                    mPresenter.editStudentInfo(token, "gender", String.valueOf(sex), mContext);
                } else {
                    mPresenter.editStudentInfo(token, "teacher_gender", String.valueOf(sex), mContext);
                }
                dialog.dismiss();
            }
        }).setMargin(30)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    private void chooseClass(List<MajorBean> list) {
        ChooseClassDialog.newInstance((ArrayList<MajorBean>) list).setOnNormalClick(new ChooseClassDialog.MajorClick() {
            @Override
            public void onMajorBack(View v, BaseNiceDialog dialog, String major) {
                LogCat.e("=============" + major);
                // Sends the dialog's major string as given under teach_course; the dialog decides
                // how several courses are encoded in it.
                mPresenter.editStudentInfo(token, "teach_course", major, mContext);
                dialog.dismiss();
            }
        }).setMargin(30)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    private void teacherModeDialog(List<String> list) {
        TeacherModeDialog.newInstance((ArrayList<String>) list).setOnNormalClick(new TeacherModeDialog.TeacherModeClick() {
            @Override
            public void onTeacherModeBack(View v, BaseNiceDialog dialog, String method) {
                LogCat.e("=============" + method);
                // Sends the chosen method string under teching_method; the labels are refreshed
                // later from the reloaded profile.
                mPresenter.editStudentInfo(token, "teching_method", method, mContext);
                dialog.dismiss();
            }
        }).setMargin(30)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    public void classDialog(ArrayList<StudentGradeBean> studentGradeBeans) {
        ClassDialog.newInstance(studentGradeBeans).setOnAreaClick(new ClassDialog.OnAreaClick() {
            @Override
            public void onClassBack(View v, BaseNiceDialog dialog, String gradeId, String name) {
                // Stores the grade id rather than the name. The grade name shown in mClassTv comes
                // from the reloaded profile.
                mPresenter.editStudentInfo(token, "on_grade", gradeId, mContext);
                dialog.dismiss();
            }
        }).
                //底部显示
                        setAnimStyle(R.style.DefaultAnimation).
                //是否可以点击外部
                        setOutCancel(true).setShowBottom(true).
                show(getSupportFragmentManager());
    }

    public void ageDialog(ArrayList<String> ageLists) {
        AgeDialog.newInstance(ageLists).setOnAreaClick(new AgeDialog.OnAreaClick() {
            @Override
            public void onAreaBack(View v, BaseNiceDialog dialog, String name) {
                // Sends the chosen entry's text from the age list as the t_age value.
                mPresenter.editStudentInfo(token, "t_age", name, mContext);
                dialog.dismiss();
            }
        }).
                //底部显示
                        setAnimStyle(R.style.DefaultAnimation).
                //是否可以点击外部
                        setOutCancel(true).setShowBottom(true).
                show(getSupportFragmentManager());
    }

}
