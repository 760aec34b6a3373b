/*
 * Collects a teacher's profile, with up to three photos, and submits it once the required fields
 * are filled. init builds the photo grid from the empty mPaths list, reads the temp token and
 * loads the teaching methods into the label view. Region is picked in three steps: a tap stores
 * level and requests the children, getAreaSuc opens the picker, and the pick clears the lower
 * steps. Photos arrive in onPicResult, which refreshes the grid. The finish button checks the form
 * with isEdit and sends all fields plus mPaths to perfectTeacherInfo, whose success posts
 * PerfectSucEvent and closes the screen.
 */
package com.zenverex.redrabbit.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xg.xroot.constent.KingConfig;
import com.xg.xroot.dialog.BaseNiceDialog;
import com.xg.xroot.widget.LabelsView;
import com.xg.xroot.widget.NoScrollGridView;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.adapter.ReleaseImgAdapter;
import com.zenverex.redrabbit.base.BaseMvpActivity;
import com.zenverex.redrabbit.bean.AreaBean;
import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.dialog.AreaDialog;
import com.zenverex.redrabbit.event.PerfectSucEvent;
import com.zenverex.redrabbit.mvp.contract.TeacherFinishContract;
import com.zenverex.redrabbit.mvp.presenter.TeacherFinishPresenter;
import com.zenverex.redrabbit.utils.JackKey;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 老师资料完善
 */
public class TeacherFinishActivity extends BaseMvpActivity<TeacherFinishPresenter> implements TeacherFinishContract.View {

    private static String TAG = "teacher";

    private TextView nProvinceTv;
    private TextView nCityTv;
    private TextView nAreaTv;
    private LabelsView mLabelLv;
    private Button nFinishBt;
    private EditText mRemarkEt;
    private EditText mYearEt;
    private EditText mMoneyEt;
    private NoScrollGridView mImgGv;

    private ReleaseImgAdapter imgAdapter;

    private List<AreaBean> areaBeans;
    private List<String> typeList;
    private String level;
    private String provinceId;
    private String cityId;
    private String areaId;
    private String tempToken;
    /**
     * Photo paths shown in the grid and submitted. The same list object is cleared and refilled,
     * because it is the list first handed to the adapter.
     */
    private ArrayList<String> mPaths = new ArrayList<>();
    /**
     * Selection from the last picker result, handed back to the picker when it opens again; null
     * until the first pick.
     */
    private ArrayList<String> mCurrentPaths;

    @Override
    protected int loadLayout() {
        return R.layout.activity_teacher_finish;
    }

    @Override
    protected void init() {
        super.init();

        // Creates the adapter at once with no photos, so the grid shows from the start and later
        // calls only refresh it.
        initGrid(mPaths);

        tempToken = kingData.getData(JackKey.TEMP_TOKEN);
        // The token is read here and sent with the final submit.
        mPresenter.teachingMethod(mContext);

    }

    @Override
    protected TeacherFinishPresenter setPresenter() {
        return new TeacherFinishPresenter();
    }


    @Override
    public void teachingMethodSuc(List<String> list) {
        typeList = list;
        initLv(typeList);
    }

    @Override
    public void getAreaSuc(List<AreaBean> beans) {
        areaBeans = beans;
        // Opens the picker for the level stored by the tap that made this request.
        areaDialog((ArrayList<AreaBean>) areaBeans, level);
    }

    @Override
    public void perfectSuc(BaseBean bean) {
        // Posted before finishing so subscribers elsewhere learn that the profile is complete.
        EventBus.getDefault().post(new PerfectSucEvent());
        animFinish();
    }

    @Override
    public String getIntroduction() {
        return KingText(mRemarkEt);
    }

    @Override
    public String getYear() {
        return KingText(mYearEt);
    }

    @Override
    public String getMoney() {
        return KingText(mMoneyEt);
    }

    private void initLv(List<String> list) {
        mLabelLv.setLabels(list, new LabelsView.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_teacher_finish_bt:
                // Runs only when isEdit finds nothing missing. mPaths is sent even when it holds
                // no photos.
                if (!isEdit()) {
                    mPresenter.perfectTeacherInfo(tempToken, provinceId, cityId, areaId, getIntroduction(), getYear(), getMoney(), getType(), mPaths, mContext);
                }
                break;
            case R.id.ay_teacher_province_tv:
                level = "1";
                // An empty parent id requests the provinces.
                mPresenter.getAreaLists("", mContext);
                break;
            case R.id.ay_teacher_city_tv:
                // A city needs a province and an area needs a city. Picking a higher level again
                // clears these ids, so the checks also stop a stale choice.
                if (TextUtils.isEmpty(provinceId)) {
                    ToastSystemInfo("请先选择省份");
                } else {
                    level = "2";
                    mPresenter.getAreaLists(provinceId, mContext);
                }
                break;
            case R.id.ay_teacher_area_tv:
                if (TextUtils.isEmpty(cityId)) {
                    ToastSystemInfo("请先选择市区");
                } else {
                    level = "3";
                    mPresenter.getAreaLists(cityId, mContext);
                }
                break;
            default:
        }
    }

    @Override
    protected void onPicResult(ArrayList<String> data, ArrayList<String> currentList, boolean cutOrTake) {
        super.onPicResult(data, currentList, cutOrTake);
        // Keeps the picker's selection for the next time it opens, then replaces the grid contents
        // with the new result and refreshes.
        mCurrentPaths = currentList;

        mPaths.clear();
        mPaths.addAll(data);
        initGrid(mPaths);
    }

    /**
     * 图片
     */
    private void initGrid(final ArrayList<String> list) {
        // The adapter is created once with a limit of 3; later calls only pass it the new list.
        if (imgAdapter == null) {
            imgAdapter = new ReleaseImgAdapter(list, this, 3);
            mImgGv.setAdapter(imgAdapter);
        } else {
            imgAdapter.notifyDataSetChanged(list);
        }

        // Both listeners are set again on each call and replace the earlier ones.
        mImgGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the picker only while fewer than three photos are shown and the tapped
                // cell comes right after the last photo; with two photos, only position 2 opens
                // it.
                if (mPaths.size() < 3) {
                    if (position == mPaths.size()) {
                        if (mCurrentPaths != null) {
                            // Hands the earlier selection back so the picker starts from it.
                            KingConfig.mSelectPhoto = mCurrentPaths;
                        }
                        openMultiPicture(3, true); //开启图片选择
                    }
                }
            }
        });

        imgAdapter.setOnItemClickListener(new ReleaseImgAdapter.OnItemClickListener() {
            @Override
            public void onItemDelClick(View v, int pos) {
                // Removes the photo from the saved selection, so the picker no longer includes it
                // the next time it opens.
                mCurrentPaths.remove(pos);
            }
        });
    }

    /**
     * 配置区域Dialog
     *
     * @param beans
     */
    public void areaDialog(ArrayList<AreaBean> beans, String level) {
        // The switch reads the level captured when this dialog opened, so later taps can't change
        // which step this pick writes.
        AreaDialog.newInstance(beans).setOnAreaClick(new AreaDialog.OnAreaClick() {
            @Override
            public void onAreaBack(View v, BaseNiceDialog dialog, String name, String code) {
                // Picking a higher level clears the ids and names below it, so an area from the
                // previous province or city is never submitted.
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

    /**
     * Joins the selected methods with commas and cuts the trailing comma: ["A","B"] becomes "A,B".
     * Returns null when nothing is selected.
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
     * Returns true and shows a toast for the first missing field, checked in the order province,
     * city, area, introduction, teaching years, salary, teaching method. False means the form may
     * be sent. Photos aren't required.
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

        if (getIntroduction().isEmpty()) {
            ToastSystemInfo("请填写个人简介");
            return true;
        }

        if (getYear().isEmpty()) {
            ToastSystemInfo("请填写教龄");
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
