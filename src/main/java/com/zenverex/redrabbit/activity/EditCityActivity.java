/*
 * Lets the user choose a province, then a city, then a district, and on finish posts the three ids
 * as a ChooseCityEvent before closing. Each click sets level and asks the presenter for the areas
 * under a parent id. getAreaSuc receives the list and opens AreaDialog, and the dialog callback
 * uses that level to decide which id and label to fill. Choosing a higher tier clears the tiers
 * below it, so the ids always form a consistent chain. The finish button posts only when all three
 * ids are set.
 */
package com.zenverex.redrabbit.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xg.xroot.dialog.BaseNiceDialog;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.base.BaseMvpActivity;
import com.zenverex.redrabbit.bean.AreaBean;
import com.zenverex.redrabbit.dialog.AreaDialog;
import com.zenverex.redrabbit.event.ChooseCityEvent;
import com.zenverex.redrabbit.mvp.contract.EditCityContract;
import com.zenverex.redrabbit.mvp.presenter.EditCityPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改地址
 */
public class EditCityActivity extends BaseMvpActivity<EditCityPresenter> implements EditCityContract.View {

    private static String TAG = "edit";
    private TextView nProvinceTv, nCityTv, nAreaTv;
    private Button nFinishBt;
    private String provinceId;
    private String cityId;
    private String areaId;
    /**
     * Marks which tier the next area list belongs to: "1" for province, "2" for city, "3" for
     * district. It is set on each click, before the request, and passed on when the list arrives.
     */
    private String level;
    private List<AreaBean> areaBeans;

    @Override
    protected int loadLayout() {
        return R.layout.activity_edit_city;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("修改地址");
    }

    @Override
    protected EditCityPresenter setPresenter() {
        return new EditCityPresenter();
    }

    @Override
    public void getAreaSuc(List<AreaBean> list) {
        areaBeans = list;
        // Hands the current level to the dialog, which keeps it for its own callback. The cast
        // requires the presenter to deliver an ArrayList.
        areaDialog((ArrayList<AreaBean>) areaBeans, level);
    }

    @Override
    protected void onClickSet(int id) {
        switch (id) {
            case R.id.ay_edit_area_tv:
                // Districts are fetched under the chosen city's id, so they can't be listed until
                // a city is picked.
                if (TextUtils.isEmpty(cityId)) {
                    ToastSystemInfo("请先选择市区");
                } else {
                    level = "3";
                    mPresenter.getAreaLists(cityId, mContext);
                }
                break;
            case R.id.ay_edit_city_tv:
                // Cities are fetched under the province id, so a province must be chosen first.
                if (TextUtils.isEmpty(provinceId)) {
                    ToastSystemInfo("请先选择省份");
                } else {
                    level = "2";
                    mPresenter.getAreaLists(provinceId, mContext);
                }
                break;
            case R.id.ay_edit_finish_bt:
                // isEdit returns true when any id is missing, after showing a toast for it, so the
                // event is posted only with all three ids.
                if (!isEdit()) {
                    EventBus.getDefault().post(new ChooseCityEvent(provinceId,cityId,areaId));
                    animFinish();
                }
                break;
            case R.id.ay_edit_province_tv:
                level = "1";
                // An empty parent id asks for the top-level list, which is the provinces.
                mPresenter.getAreaLists("", mContext);
                break;
        }
    }

    public void areaDialog(ArrayList<AreaBean> areaBeans, String level) {
        AreaDialog.newInstance(areaBeans)
                .setOnAreaClick(new AreaDialog.OnAreaClick() {
                    @Override
                    public void onAreaBack(View view, BaseNiceDialog dialog, String name, String id) {
                        // Switches on the level captured when this dialog was built, not on the
                        // field, so a later click cannot change which tier this choice fills.
                        switch (level) {
                            case "1":
                                provinceId = id;
                                nProvinceTv.setText(name);
                                // A new province invalidates the old city and district, ids and
                                // names. A new city clears only the district.
                                cityId = null;
                                areaId = null;
                                nCityTv.setText("");
                                nAreaTv.setText("");
                                break;
                            case "2":
                                cityId = id;
                                nCityTv.setText(name);
                                areaId = null;
                                nAreaTv.setText("");
                                break;
                            case "3":
                                areaId = id;
                                nAreaTv.setText(name);
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                //底部显示
                .setAnimStyle(R.style.DefaultAnimation)
                //是否可以点击外部
                .setOutCancel(true)
                .setShowBottom(true)
                .show(getSupportFragmentManager());
    }

    /**
     * Checks province, then city, then district, and shows a toast only for the first one missing.
     * A true result means incomplete. For example, with a province set and cityId null, it shows
     * 请选择城市 and returns true.
     */
    private boolean isEdit() {
        if (TextUtils.isEmpty(provinceId)) {
            ToastSystemInfo("请选择省份");
            return true;
        } else if (TextUtils.isEmpty(cityId)) {
            ToastSystemInfo("请选择城市");
            return true;
        } else if (TextUtils.isEmpty(areaId)) {
            ToastSystemInfo("请选择区域");
            return true;
        }
        return false;
    }
}
