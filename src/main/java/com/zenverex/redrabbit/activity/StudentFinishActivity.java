/*
 * Collects a student's tutoring request and submits it once every required field is set. init
 * loads the teaching methods and the teacher age options through the presenter. Their callbacks
 * fill the label view and store the age list. Region is chosen in three steps: each tap stores the
 * step in level and requests the children of the current parent, getAreaSuc opens the picker for
 * that step, and the pick stores the code and clears the lower steps. The finish button runs
 * isEdit, then sends everything to perfectStudentInfo; perfectSuc posts PerfectSucEvent and closes
 * the screen.
 */
package com.zenverex.redrabbit.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.xg.xroot.dialog.BaseNiceDialog;
import com.xg.xroot.widget.LabelsView;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.base.BaseMvpActivity;
import com.zenverex.redrabbit.bean.AreaBean;
import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.dialog.AgeDialog;
import com.zenverex.redrabbit.dialog.AreaDialog;
import com.zenverex.redrabbit.event.PerfectSucEvent;
import com.zenverex.redrabbit.mvp.contract.StudentFinishContract;
import com.zenverex.redrabbit.mvp.presenter.StudentFinishPresenter;
import com.zenverex.redrabbit.utils.JackKey;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 学生资料完善
 */
public class StudentFinishActivity extends BaseMvpActivity<StudentFinishPresenter> implements StudentFinishContract.View {

    private static String TAG = "student";

    private TextView nProvinceTv;
    private TextView nCityTv;
    private TextView nAreaTv;
    private TextView nAgeTv;
    private CheckBox nManCb;
    private CheckBox nWomanCb;
    private CheckBox nBothCb;
    private LabelsView mLabelLv;
    private Button nFinishBt;
    private EditText mMoneyEt;
    private EditText mRemarkEt;

    /**
     * Last region list returned by the presenter; it is only passed on to the picker.
     */
    private List<AreaBean> areaBeans;
    private List<String> typeList;
    private List<String> ageList;
    private String tempToken;
    private String provinceId;
    private String cityId;
    private String areaId;
    /**
     * Which picker the next getAreaSuc opens: "1" province, "2" city, "3" area. It is set just
     * before each getAreaLists request.
     */
    private String level;
    /**
     * Age option picked in the age dialog, submitted as is and required by isEdit.
     */
    private String chooseAge;
    /**
     * Sent as a string. The man box sets 1, the woman box 2 and the both box 0 (不限). It starts at
     * 1, so a value is sent even if no box is tapped.
     */
    private int teacherGender = 1;

    @Override
    protected int loadLayout() {
        return R.layout.activity_student_finish;
    }

    @Override
    protected void init() {
        super.init();

        // The token is read once here and passed with the final submit.
        tempToken = kingData.getData(JackKey.TEMP_TOKEN);

        // Both requests start together, and the age field ignores taps until getAgeSuc has stored
        // a non-empty list.
        mPresenter.teachingMethod(mContext);
        mPresenter.getAgeList(mContext);


    }

    @Override
    protected StudentFinishPresenter setPresenter() {
        return new StudentFinishPresenter();
    }

    @Override
    public void teachingMethodSuc(List<String> list) {
        typeList = list;
        initLv(typeList);
    }

    @Override
    public void getAreaSuc(List<AreaBean> beans) {
        areaBeans = beans;
        // The level set by the tap that sent this request is handed to the dialog, which keeps it
        // for that dialog's callback.
        areaDialog((ArrayList<AreaBean>) areaBeans, level);
    }

    @Override
    public void getAgeSuc(List<String> list) {
        ageList = list;
    }

    @Override
    public void perfectSuc(BaseBean bean) {
        // Posted before finishing so subscribers elsewhere learn that the profile is complete.
        EventBus.getDefault().post(new PerfectSucEvent());
        animFinish();
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_student_finish_bt:
                // isEdit returns true when a required field is missing, after showing a toast, so
                // the form is submitted only when it returns false. The gender goes out as its
                // number in text, e.g. 2 becomes "2".
                if (!isEdit()) {
                    mPresenter.perfectStudentInfo(tempToken, provinceId, cityId, areaId, getMoney(), chooseAge, String.valueOf(teacherGender), getType(), getIntroduction(), mContext);
                }
                break;
            case R.id.ay_student_province_tv:
                level = "1";
                // An empty parent id requests the top level, the provinces.
                mPresenter.getAreaLists("", mContext);
                break;
            case R.id.ay_student_city_tv:
                // Cities need a chosen province and areas need a chosen city. These ids are
                // cleared when a higher level is picked again, so the checks also stop a stale
                // choice.
                if (TextUtils.isEmpty(provinceId)) {
                    ToastSystemInfo("请先选择省份");
                } else {
                    level = "2";
                    mPresenter.getAreaLists(provinceId, mContext);
                }
                break;
            case R.id.ay_student_area_tv:
                if (TextUtils.isEmpty(cityId)) {
                    ToastSystemInfo("请先选择市区");
                } else {
                    level = "3";
                    mPresenter.getAreaLists(cityId, mContext);
                }
                break;
            case R.id.ay_student_man_cb:
                // The three boxes act as one choice: the tapped box is set checked and the other
                // two unchecked, so one box stays checked and matches teacherGender.
                teacherGender = 1;
                nManCb.setChecked(true);
                nWomanCb.setChecked(false);
                nBothCb.setChecked(false);
                break;
            case R.id.ay_student_woman_cb:
                teacherGender = 2;
                nManCb.setChecked(false);
                nWomanCb.setChecked(true);
                nBothCb.setChecked(false);
                break;
            case R.id.ay_student_both_cb:
                teacherGender = 0;
                nManCb.setChecked(false);
                nWomanCb.setChecked(false);
                nBothCb.setChecked(true);
                break;
            case R.id.ay_student_age_tv:
                // Does nothing, with no message, when the age list hasn't arrived or is empty.
                if (ageList != null && ageList.size() > 0) {
                    ageDialog((ArrayList<String>) ageList);
                }
                break;
            default:
        }
    }

    /**
     * 上课方式适配器
     *
     * @param list
     */
    private void initLv(List<String> list) {
        // Each label shows the method string itself, and getType reads the selected strings back.
        mLabelLv.setLabels(list, new LabelsView.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
    }

    /**
     * 配置区域Dialog
     *
     * @param beans
     */
    public void areaDialog(ArrayList<AreaBean> beans, String level) {
        // The switch reads the level parameter captured when this dialog opened, not the field, so
        // a later tap can't change which step this pick writes.
        AreaDialog.newInstance(beans).setOnAreaClick(new AreaDialog.OnAreaClick() {
            @Override
            public void onAreaBack(View v, BaseNiceDialog dialog, String name, String code) {
                // Picking a higher level clears the ids and names below it, so a city or area from
                // the previous parent is never submitted with the new one.
                switch (level) {
                    case "1":
                        provinceId = code;
                        nProvinceTv.setText(name);
                        cityId = null;
                        areaId = null;
                        nCityTv.setText("");
                        nAreaTv.setText("");
                        break;
                    case "2":
                        cityId = code;
                        nCityTv.setText(name);
                        areaId = null;
                        nAreaTv.setText("");
                        break;
                    case "3":
                        areaId = code;
                        nAreaTv.setText(name);
                        break;
                    default:

                }
                dialog.dismiss();
            }
        })
                .setAnimStyle(R.style.DefaultAnimation)
                .setOutCancel(true)
                .setShowBottom(true)
                .show(getSupportFragmentManager());
    }


    public void ageDialog(ArrayList<String> list) {
        AgeDialog.newInstance(list).setOnAreaClick(new AgeDialog.OnAreaClick() {
            @Override
            public void onAreaBack(View v, BaseNiceDialog dialog, String age) {
                // Stored as the displayed string and sent unchanged.
                chooseAge = age;
                nAgeTv.setText(chooseAge);
                dialog.dismiss();
            }
        })
                .setAnimStyle(R.style.DefaultAnimation)
                .setOutCancel(true)
                .setShowBottom(true)
                .show(getSupportFragmentManager());
    }

    @Override
    public String getIntroduction() {
        return KingText(mRemarkEt);
    }

    @Override
    public String getMoney() {
        return KingText(mMoneyEt);
    }

    /**
     * Joins the selected teaching methods with commas and cuts the last character, the trailing
     * comma: ["A","B"] becomes "A,B," and then "A,B". Returns null when nothing is selected, which
     * isEdit treats as empty.
     */
    public String getType() {
        StringBuilder builder = new StringBuilder();
        List selectData = mLabelLv.getSelectLabelDatas();
        if (selectData != null && selectData.size() > 0) {
            for (int i = 0; i < selectData.size(); i++) {
                builder.append(selectData.get(i)).append(",");
            }

            return builder.toString().trim().substring(0, builder.toString().trim().length() - 1);
        } else {
            return null;
        }

    }


    /**
     * Checks province, city, area, age, salary and teaching method in that order. It shows a toast
     * only for the first missing one and returns true; false means the form can be sent. The
     * remark isn't checked, so it may be empty.
     */
    private boolean isEdit() {
        if (TextUtils.isEmpty(provinceId)) {
            ToastSystemInfo("请选择省份");
            return true;
        }

        if (TextUtils.isEmpty(cityId)) {
            ToastSystemInfo("请选择城市");
            return true;
        }

        if (TextUtils.isEmpty(areaId)) {
            ToastSystemInfo("请选择区域");
            return true;
        }

        if (TextUtils.isEmpty(chooseAge)) {
            ToastSystemInfo("请选择老师年龄");
            return true;
        }

        if (getMoney().isEmpty()) {
            ToastSystemInfo("请填写薪资要求");
            return true;
        }

        if (TextUtils.isEmpty(getType())) {
            ToastSystemInfo("请选择辅导方式");
            return true;
        }

        return false;
    }
}
