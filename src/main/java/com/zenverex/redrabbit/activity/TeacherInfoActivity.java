/*
 * Shows a teacher's public profile and keeps the phone number behind a payment step. init reads
 * the user id from local storage and requests the detail and the banner images. getDetailSuc fills
 * the text, labels and certificate grid, and getBannerSuc fills the banner. The can_see flag
 * decides both whether the phone row shows and what the bottom button does: call at once, or open
 * the payment prompt. A PaySucEvent reloads the detail, so the refreshed flag and number are
 * shown.
 */
package com.zenverex.redrabbit.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.xg.xroot.dialog.BaseNiceDialog;
import com.xg.xroot.utils.LogCat;
import com.xg.xroot.widget.LabelsView;
import com.xg.xroot.widget.NoScrollGridView;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.adapter.TeacherImgAdapter;
import com.zenverex.redrabbit.base.BaseMvpActivity;
import com.zenverex.redrabbit.base.OnLoginComplete;
import com.zenverex.redrabbit.bean.TeacherBannerBean;
import com.zenverex.redrabbit.bean.TeacherDetailBean;
import com.zenverex.redrabbit.dialog.PayTipsDialog;
import com.zenverex.redrabbit.event.PaySucEvent;
import com.zenverex.redrabbit.mvp.contract.TeacherInfoContract;
import com.zenverex.redrabbit.mvp.presenter.TeacherInfoPresenter;
import com.zenverex.redrabbit.utils.CallUtil;
import com.zenverex.redrabbit.utils.JackKey;
import com.zenverex.redrabbit.utils.SexUtils;
import com.zenverex.redrabbit.utils.TokenUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TeacherInfoActivity extends BaseMvpActivity<TeacherInfoPresenter> implements TeacherInfoContract.View, BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {

    private static String TAG = "teacher";


    private BGABanner mImgBanner;
    private TextView mNameTv;
    private TextView mAgeTv;
    private TextView mPriceTv;
    private TextView mYearTv;
    private TextView mTypeTv;
    private TextView mSchoolTv;
    private TextView mRemarkTv;
    private NoScrollGridView mImgGv;
    private TextView mPhoneTv;
    private LabelsView mLabelLv;
    private LabelsView mTypeLv;
    private LinearLayout mPhoneLl;
    private Button nMoreBt;

    private TeacherImgAdapter imgAdapter;

    /**
     * Last loaded detail; null until the first response, and the button click checks for that.
     */
    private TeacherDetailBean detailBean;
    private String userId;
    /**
     * Banner entries from the last response; only their image URLs are shown.
     */
    private List<TeacherBannerBean> bannerBeans;

    @Override
    protected int loadLayout() {
        return R.layout.activity_teacher_info;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("老师资料");
        userId = kingData.getData(JackKey.USER_ID);
        // The detail and the banner load separately and may arrive in either order.
        mPresenter.teacherDetail(TokenUtil.getToken(), userId, mContext);
        mPresenter.getBanner(userId, mContext);
    }


    @Subscribe
    public void onEventMainThread(PaySucEvent event) {
        LogCat.e("================支付成功==");
        // Reloads the detail so can_see and the phone number are refreshed.
        mPresenter.teacherDetail(TokenUtil.getToken(), userId, mContext);
    }

    @Override
    protected TeacherInfoPresenter setPresenter() {
        return new TeacherInfoPresenter();
    }

    @Override
    public void getDetailSuc(TeacherDetailBean bean) {
        detailBean = bean;
        // Shows username and surname as "A(B)". Age, wage and teaching years get their units, e.g.
        // a wage of 80 shows as "¥ 80/小时".
        mNameTv.setText(detailBean.getUsername() + "(" + detailBean.getSurname() + ")");
        mAgeTv.setText(detailBean.getAge() + "岁");
        mPriceTv.setText("¥ " + detailBean.getWages() + "/小时");
        mYearTv.setText("教龄" + detailBean.getTeching_age() + "年");
        mTypeTv.setText(detailBean.getTeching_status());
        mSchoolTv.setText(detailBean.getUniversity());
        mRemarkTv.setText(detailBean.getDescribe());


        SexUtils.setSexImg(mNameTv, detailBean.getGender());


        List<String> labels = new ArrayList<>();
        // The first label is the city and district joined by a space, followed by one label per
        // course.
        labels.add(detailBean.getCity() + " " + detailBean.getDistrict());
        labels.addAll(detailBean.getTech_course());

        mLabelLv.setLabels(labels);

        mTypeLv.setLabels(detailBean.getTeching_method());

        initImgList(detailBean.getCertificate_img());

        // Only can_see == 1 reveals the number and makes the button call it. Any other value hides
        // the row, and the button leads to payment.
        if (detailBean.getCan_see() == 1) {
            mPhoneLl.setVisibility(View.VISIBLE);
            mPhoneTv.setText(detailBean.getMobile());
            nMoreBt.setText("立即联系");
        } else {
            mPhoneLl.setVisibility(View.GONE);
            nMoreBt.setText("查看更多联系方式");
        }

    }

    @Override
    public void getBannerSuc(List<TeacherBannerBean> beans) {
        bannerBeans = beans;
        initBanner(bannerBeans);
    }

    private void initImgList(List<String> list) {
        // Built once; later details only pass it the new image list.
        if (imgAdapter == null) {
            imgAdapter = new TeacherImgAdapter(list);
            mImgGv.setAdapter(imgAdapter);
        } else {
            imgAdapter.notifyChanged(list);
        }
    }

    /**
     * 老师图片Banner
     *
     * @param beans
     */
    private void initBanner(List<TeacherBannerBean> beans) {
        List<String> imgUrls = new ArrayList<>();
        // A null or empty list still reaches setData as an empty list, which clears the banner.
        if (beans != null && beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                imgUrls.add(beans.get(i).getImg());
            }
        }

        // No tip texts are passed; fillBannerItem loads each URL into its ImageView.
        mImgBanner.setData(imgUrls, null);
        mImgBanner.setAdapter(this);
        mImgBanner.setDelegate(this);
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        glide(model, itemView);
    }


    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {

    }


    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {

            case R.id.ay_teacher_more_bt:
                // The action runs only when isLoginOk calls onLoginFinish.
                isLoginOk(new OnLoginComplete() {
                    @Override
                    public void onLoginFinish() {
                        // Uses the most recently loaded detail, and does nothing before the
                        // first. A visible number is called directly, otherwise the payment prompt
                        // opens.
                        if (detailBean == null) {
                            return;
                        }
                        if (detailBean.getCan_see() == 1) {
                            CallUtil.callPhone(mContext, detailBean.getMobile());
                        } else {
                            moreDialog();
                        }
                    }
                });

                break;

            default:

        }
    }

    private void moreDialog() {
        // Tapping outside doesn't dismiss the prompt. Confirming opens PayActivity, and this page
        // reloads its detail when a PaySucEvent arrives.
        PayTipsDialog.newInstance()
                .setOnNormalClick(new PayTipsDialog.NormalClick() {
                    @Override
                    public void onConfirm(View v, BaseNiceDialog dialog) {
                        startAnimActivity(PayActivity.class);
                        dialog.dismiss();
                    }
                })
                .setMargin(30)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }
}
