/*
 * Lets a teacher view and edit their profile one field at a time. Startup requests the profile and
 * three option lists from the presenter, and each arrives in its own callback. Each edit sends a
 * field key and a new value through editTeacherInfo or editCertificate. editSuc and editImgSuc
 * then fetch the whole profile again, and getInfoSuc redraws every view from it, so no view is
 * changed locally. The city is picked in EditCityActivity and comes back as a ChooseCityEvent.
 * Certificate photos use three slots: a tap records the slot, and the picker result uploads the
 * photo into it.
 */
package com.zenverex.redrabbit.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xg.xroot.dialog.BaseNiceDialog;
import com.xg.xroot.utils.LogCat;
import com.xg.xroot.widget.LabelsView;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.base.BaseMvpActivity;
import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.bean.GradeBean;
import com.zenverex.redrabbit.bean.ImgBean;
import com.zenverex.redrabbit.bean.MajorBean;
import com.zenverex.redrabbit.bean.TeacherInfoBean;
import com.zenverex.redrabbit.dialog.ChooseClassDialog;
import com.zenverex.redrabbit.dialog.ChooseJobDialog;
import com.zenverex.redrabbit.dialog.ChooseSexDialog;
import com.zenverex.redrabbit.dialog.ChooseTeacherStatusDialog;
import com.zenverex.redrabbit.dialog.EditMoneyDialog;
import com.zenverex.redrabbit.dialog.EditSomeDialog;
import com.zenverex.redrabbit.dialog.TeacherClassDialog;
import com.zenverex.redrabbit.dialog.TeacherModeDialog;
import com.zenverex.redrabbit.event.ChooseCityEvent;
import com.zenverex.redrabbit.mvp.contract.EditTeacherContract;
import com.zenverex.redrabbit.mvp.presenter.EditTeacherPresenter;
import com.zenverex.redrabbit.utils.TokenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class EditTeacherActivity extends BaseMvpActivity<EditTeacherPresenter> implements EditTeacherContract.View {

    private static String TAG = "edit";


    private TextView mPhoneTv;
    private TextView mSexTv;
    private TextView mJobTv;
    private TextView mCityTv;
    private TextView mYearTv;
    private TextView mAgeTv;
    private TextView mMoneyTv;
    private TextView mStatusTv;
    private TextView mSchoolTv;
    private EditText mRemarkEt;
    private LabelsView mClassLv;
    private LabelsView mSubjectLv;
    private LabelsView mTypeLv;
    private LinearLayout nCityLl;
    private LinearLayout nClassLl;
    private ImageView nOneIv;
    private ImageView nTwoIv;
    private ImageView nThreeIv;
    private Button nSaveBt;
    private String token;

    /**
     * Latest profile from the server, replaced on every getInfoSuc call.
     */
    private TeacherInfoBean infoBean;
    /**
     * The three option lists stay null until getCourseListSuc, teachingMethodSuc and
     * getTopGradeSuc run. The subject, mode and grade dialogs are given them as they are at tap
     * time.
     */
    private List<MajorBean> majorBeans;
    private List<String> teacherMode;
    private List<GradeBean> gradeBeans;


    /**
     * 1-based slot (1 to 3) of the certificate image being replaced. It is set by the image taps
     * before the picker opens and read in onPicResult.
     */
    private int changeImgIndex;

    /**
     * Certificate images from the last loaded profile; their order matches slots one to three.
     */
    private List<ImgBean> imgBeans;

    /**
     * Cleared and refilled on each picker result; only the first path is uploaded.
     */
    private ArrayList<String> mPaths = new ArrayList<>();
    private ArrayList<String> mCurrentPaths;
    private LinearLayout nSexLl;
    private LinearLayout nYearLl;
    private LinearLayout nMoneyLl;
    private LinearLayout nAgeLl;
    private LinearLayout nStatusLl;
    private LinearLayout nSchoolLl;
    private LinearLayout nSubjectLl;
    private LinearLayout nTypeLl;
    private LinearLayout nJobLl;

    @Override
    protected void init() {
        super.init();
        initTitle("编辑个人档案");
        token = TokenUtil.getToken();
        // The four requests are sent together and their callbacks may arrive in any order. Each
        // list dialog therefore depends only on its own list having arrived.
        mPresenter.getTeacherInfo(token, mContext);
        mPresenter.getCourseList(mContext);
        mPresenter.teachingMethod(mContext);
        mPresenter.getTopGrade(mContext);
    }

    @Override
    protected EditTeacherPresenter setPresenter() {
        return new EditTeacherPresenter();
    }

    @Subscribe
    public void onEventMainThread(ChooseCityEvent event) {
        // The location is sent as one comma-joined value. For example, ids 11, 1101 and 110105
        // become "11,1101,110105". The refresh after editSuc then shows the new city.
        mPresenter.editTeacherInfo(token, "on_city", event.getProvinceId() + "," + event.getCityId() + "," + event.getAreaId(), null, mContext);

    }

    @Override
    public void getInfoSuc(TeacherInfoBean infoBean) {
        // Keep the bean so later image edits can look up existing image ids through imgBeans.
        this.infoBean = infoBean;
        imgBeans = this.infoBean.getCertificate_img();
        mPhoneTv.setText(this.infoBean.getMobile());
        // Gender "1" picks the first label; any other value, including null, picks the second.
        mSexTv.setText(TextUtils.equals("1", this.infoBean.getGender()) ? "男" : "女");
        mJobTv.setText(this.infoBean.getJob());
        // City and district are joined with a space; a missing part prints as "null".
        mCityTv.setText(this.infoBean.getCity() + " " + this.infoBean.getDistrict());
        mAgeTv.setText(this.infoBean.getAge() + "岁");
        mYearTv.setText(this.infoBean.getTeching_age() + "年");
        mMoneyTv.setText(this.infoBean.getWages() + "元/小时");
        mStatusTv.setText(this.infoBean.getTeching_status());
        mSchoolTv.setText(this.infoBean.getUniversity());
        mRemarkEt.setText(this.infoBean.getDescribe());
        mClassLv.setLabels(this.infoBean.getTeach_grade());
        mSubjectLv.setLabels(this.infoBean.getTeach_course());
        mTypeLv.setLabels(this.infoBean.getTeching_method());
        // Only sizes 1 to 3 load images, each into its matching slot. An empty list or one with
        // more than three entries falls to default and leaves the image views as they were.
        if (imgBeans != null) {
            switch (imgBeans.size()) {
                case 1:
                    glide(imgBeans.get(0).getImg_url(), nOneIv);
                    break;
                case 2:
                    glide(imgBeans.get(0).getImg_url(), nOneIv);
                    glide(imgBeans.get(1).getImg_url(), nTwoIv);
                    break;
                case 3:
                    glide(imgBeans.get(0).getImg_url(), nOneIv);
                    glide(imgBeans.get(1).getImg_url(), nTwoIv);
                    glide(imgBeans.get(2).getImg_url(), nThreeIv);
                    break;
                default:
            }
        }
    }

    @Override
    public void getCourseListSuc(List<MajorBean> majorBeans) {
        this.majorBeans = majorBeans;
    }

    @Override
    public void teachingMethodSuc(List<String> teacherMode) {
        this.teacherMode = teacherMode;
    }

    @Override
    public void getTopGradeSuc(List<GradeBean> gradeBeans) {
        this.gradeBeans = gradeBeans;
    }

    @Override
    public void editSuc(BaseBean bean) {
        // Every successful field edit reloads the full profile, so the screen shows the server's
        // stored values.
        mPresenter.getTeacherInfo(token, mContext);
    }

    @Override
    public void editImgSuc(BaseBean bean) {
        mPresenter.getTeacherInfo(token, mContext);
    }

    @Override
    protected void onClickSet(int id) {
        switch (id) {
            // The city screen does not return a result here; the choice comes back through
            // onEventMainThread.
            case R.id.ay_edit_city_ll:
                startAnimActivity(EditCityActivity.class);
                break;
            case R.id.ay_edit_job_ll:
                editJobDialog();
                break;
            case R.id.ay_edit_status_ll:
                editStatusDialog();
                break;
            case R.id.ay_edit_sex_ll:
                editSex();
                break;
            case R.id.ay_edit_money_ll:
                editMoneyDialog(1);
                break;
            case R.id.ay_edit_school_ll:
                editDialog(2);
                break;
            case R.id.ay_edit_year_ll:
                editMoneyDialog(2);
                break;
            case R.id.ay_edit_age_ll:
                editMoneyDialog(3);
                break;
            case R.id.ay_edit_subject_ll:
                // The dialog gets whatever majorBeans holds at tap time, null if getCourseListSuc
                // has not run yet.
                chooseClass(majorBeans);
                break;
            case R.id.ay_edit_type_ll:
                teacherModeDialog(teacherMode);
                break;
            case R.id.ay_edit_class_ll:
                teacherClassDialog(gradeBeans);
                break;
            case R.id.ay_edit_save_bt:
                // Only the description is saved by this button; the other fields are saved as soon
                // as their dialogs confirm. An empty description shows a toast and sends nothing.
                if (KingText(mRemarkEt).isEmpty()) {
                    ToastSystemInfo("请输入个人简介");
                    return;
                }
                mPresenter.editTeacherInfo(token, "describe", KingText(mRemarkEt), null, mContext);
                break;
            case R.id.ay_edit_one_iv:
                // Record the slot before opening the picker, because onPicResult reads it to
                // choose which image id to replace.
                changeImgIndex = 1;
                openSinglePicture();
                break;
            case R.id.ay_edit_two_iv:
                changeImgIndex = 2;
                openSinglePicture();
                break;
            case R.id.ay_edit_three_iv:
                changeImgIndex = 3;
                openSinglePicture();
                break;
        }
    }

    @Override
    protected void onPicResult(ArrayList<String> list, ArrayList<String> currentPaths, boolean reselect) {
        super.onPicResult(list, currentPaths, reselect);
        // Stored from each picker result.
        mCurrentPaths = currentPaths;
        mPaths.clear();
        mPaths.addAll(list);
        // An empty result, such as a cancelled pick, sends nothing.
        if (mPaths.size() > 0) {
            // With no images loaded yet, the upload has a null id, so it is sent as a new
            // certificate.
            if (imgBeans == null) {
                mPresenter.editCertificate(token, null, new File(mPaths.get(0)), mContext);
            } else if (imgBeans.size() >= changeImgIndex) {
                mPresenter.editCertificate(token, imgBeans.get(changeImgIndex - 1).getImg_id(), new File(mPaths.get(0)), mContext);
            } else {
                mPresenter.editCertificate(token, null, new File(mPaths.get(0)), mContext);
            }
        }
    }

    private void editDialog(int position) {
        // Only ever opened with position 2, and it always saves the text as "university".
        EditSomeDialog.newInstance(position).setOnNormalClick(new EditSomeDialog.NameClick() {
            @Override
            public void onNameBack(View view, BaseNiceDialog dialog, String content) {
                mPresenter.editTeacherInfo(token, "university", content, null, mContext);
                dialog.dismiss();
            }
        }).setMargin(30).setOutCancel(false).show(getSupportFragmentManager());
    }

    private void editSex() {
        ChooseSexDialog.newInstance(1).setOnNormalClick(new ChooseSexDialog.SexClick() {
            @Override
            public void onSexBack(View view, BaseNiceDialog dialog, int sex) {
                // The sex code picked in the dialog is sent as its decimal string.
                mPresenter.editTeacherInfo(token, "gender", String.valueOf(sex), null, mContext);
                dialog.dismiss();
            }
        }).setMargin(30).setOutCancel(false).show(getSupportFragmentManager());
    }

    private void editMoneyDialog(int position) {
        EditMoneyDialog.newInstance(position).setOnNormalClick(new EditMoneyDialog.NameClick() {
            @Override
            public void onNameBack(View view, BaseNiceDialog dialog, String content) {
                // The same position both sets up the dialog and picks the field key: 1 for wages,
                // 2 for teaching years, 3 for age. Any other value dismisses the dialog without
                // saving.
                switch (position) {
                    case 1:
                        mPresenter.editTeacherInfo(token, "wages", content, null, mContext);
                        break;
                    case 2:
                        mPresenter.editTeacherInfo(token, "teching_age", content, null, mContext);
                        break;
                    case 3:
                        mPresenter.editTeacherInfo(token, "age", content, null, mContext);
                        break;
                }
                dialog.dismiss();
            }
        }).setMargin(30).setOutCancel(false).show(getSupportFragmentManager());
    }

    private void chooseClass(List<MajorBean> majorBeans) {
        // The cast requires the list to be an ArrayList or null, and the list is sent unchanged
        // from getCourseListSuc.
        ChooseClassDialog.newInstance((ArrayList<MajorBean>) majorBeans).setOnNormalClick(new ChooseClassDialog.MajorClick() {
            @Override
            public void onMajorBack(View view, BaseNiceDialog dialog, String data) {
                LogCat.e("=============" + data);
                // data is the dialog's already-formatted selection and is sent unchanged.
                mPresenter.editTeacherInfo(token, "teach_course", data, null, mContext);
                dialog.dismiss();
            }
        }).setMargin(30).setOutCancel(false).show(getSupportFragmentManager());
    }

    private void teacherModeDialog(List<String> teacherMode) {
        TeacherModeDialog.newInstance((ArrayList<String>) teacherMode).setOnNormalClick(new TeacherModeDialog.TeacherModeClick() {
            @Override
            public void onTeacherModeBack(View view, BaseNiceDialog dialog, String data) {
                LogCat.e("=============" + data);
                mPresenter.editTeacherInfo(token, "teching_method", data, null, mContext);
                dialog.dismiss();
            }
        }).setMargin(30).setOutCancel(false).show(getSupportFragmentManager());
    }

    private void teacherClassDialog(List<GradeBean> gradeBeans) {
        // The same pattern as the subject dialog, using the grade list and the "teach_grade" key.
        TeacherClassDialog.newInstance((ArrayList<GradeBean>) gradeBeans).setOnNormalClick(new TeacherClassDialog.TeacherModeClick() {
            @Override
            public void onTeacherModeBack(View view, BaseNiceDialog dialog, String data) {
                LogCat.e("=============" + data);
                mPresenter.editTeacherInfo(token, "teach_grade", data, null, mContext);
                dialog.dismiss();
            }
        }).setMargin(30).setOutCancel(false).show(getSupportFragmentManager());
    }

    private void editStatusDialog() {
        ChooseTeacherStatusDialog.newInstance().setOnNormalClick(new ChooseTeacherStatusDialog.StatusClick() {
            @Override
            public void onStatusBack(View view, BaseNiceDialog dialog, int status) {
                // The status code picked in the dialog is sent as a decimal string.
                mPresenter.editTeacherInfo(token, "teching_status", String.valueOf(status), null, mContext);
                dialog.dismiss();
            }
        }).setMargin(30).setOutCancel(false).show(getSupportFragmentManager());
    }

    private void editJobDialog() {
        ChooseJobDialog.newInstance().setOnNormalClick(new ChooseJobDialog.StatusClick() {
            @Override
            public void onStatusBack(View view, BaseNiceDialog dialog, String job) {
                // The job text from the dialog is saved directly under "job".
                mPresenter.editTeacherInfo(token, "job", job, null, mContext);
                dialog.dismiss();
            }
        }).setMargin(30).setOutCancel(false).show(getSupportFragmentManager());
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_edit_teacher;
    }
}
