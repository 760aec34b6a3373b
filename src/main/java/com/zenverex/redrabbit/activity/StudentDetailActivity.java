/*
 * Shows one student's tutoring request and controls who can see the contact. init reads the user
 * id from kingData under JackKey.USER_ID and asks StudentDetailPresenter for the detail with the
 * stored token. getDetailSuc keeps the bean and its user info and fills every view. The can_see
 * flag chooses between showing the phone number and hiding it behind a payment prompt. A
 * PaySucEvent repeats the same request, so a finished payment refreshes can_see and the button's
 * action.
 */
package com.zenverex.redrabbit.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xg.xroot.dialog.BaseNiceDialog;
import com.xg.xroot.utils.LogCat;
import com.xg.xroot.widget.LabelsView;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.base.BaseMvpActivity;
import com.zenverex.redrabbit.base.OnLoginComplete;
import com.zenverex.redrabbit.bean.StudentDetailBean;
import com.zenverex.redrabbit.dialog.PayTipsDialog;
import com.zenverex.redrabbit.event.PaySucEvent;
import com.zenverex.redrabbit.mvp.contract.StudentDetailContract;
import com.zenverex.redrabbit.mvp.presenter.StudentDetailPresenter;
import com.zenverex.redrabbit.utils.CallUtil;
import com.zenverex.redrabbit.utils.JackKey;
import com.zenverex.redrabbit.utils.SexUtils;
import com.zenverex.redrabbit.utils.TokenUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;

public class StudentDetailActivity extends BaseMvpActivity<StudentDetailPresenter> implements StudentDetailContract.View {

    private static String TAG = "student";
    private CircleImageView mHeadIv;
    private TextView mNameTv;
    private TextView mPriceTv;
    private TextView mYearTv;
    private LabelsView mTypeLv;
    private LabelsView mClassLv;
    private TextView mTypeTv;
    private TextView mAddressTv;
    private TextView mClassTv;
    private TextView mTeacherAge;
    private TextView mAreaTv;
    private TextView mTeacherSex;
    private TextView mTeacherType;
    private TextView mRemarkTv;
    private TextView mTeacherName;
    private TextView mPhoneTv;
    private Button nMoreBt;

    /**
     * Replaced on every successful load. Before the first load it is null, and the click handler
     * checks for that.
     */
    private StudentDetailBean detailBean;
    private StudentDetailBean.UserInfoBean userInfoBean;
    private String userId;

    @Override
    protected void init() {
        super.init();
        initTitle("需求详情");
        userId = kingData.getData(JackKey.USER_ID);
        mPresenter.studentDetail(TokenUtil.getToken(), userId, mContext);
    }

    @Subscribe
    public void onEventMainThread(PaySucEvent event) {
        LogCat.e("================支付成功==");
        // The same token and userId as in init are used, so getDetailSuc runs again and redraws
        // the screen, including the phone row and button label.
        mPresenter.studentDetail(TokenUtil.getToken(), userId, mContext);
    }

    @Override
    protected StudentDetailPresenter setPresenter() {
        return new StudentDetailPresenter();
    }

    @Override
    public void getDetailSuc(StudentDetailBean detailBean) {
        this.detailBean = detailBean;
        // Kept as a field so the click handler dials the mobile number from the same load that set
        // can_see.
        userInfoBean = this.detailBean.getUserInfo();
        mTeacherName.setText(this.detailBean.getOn_grade());
        // Wages and teaching age are wrapped in fixed text. For example, wages 120 and teching_age
        // 3 show as "¥ 120/小时" and "教龄3年".
        mPriceTv.setText("¥ " + detailBean.getWages() + "/小时");
        mYearTv.setText("教龄" + detailBean.getTeching_age() + "年");
        mTypeLv.setLabels(detailBean.getTeching_method());
        mClassLv.setLabels(detailBean.getTech_course());
        mTypeTv.setText(detailBean.getTeching_status());
        mAddressTv.setText(detailBean.getCity() + " " + detailBean.getDistrict());
        glide(userInfoBean.getHead_img(), mHeadIv);
        mNameTv.setText(userInfoBean.getUsername() + "(" + userInfoBean.getSurname() + ")");
        SexUtils.setSexImg(mNameTv, userInfoBean.getGender());
        mClassTv.setText(detailBean.getOn_grade());
        // getRequire() must be non-null here and again for the gender line below.
        mTeacherAge.setText(detailBean.getRequire().getTeach_age());
        mAreaTv.setText(detailBean.getCity() + " " + detailBean.getDistrict());
        // "1" shows 男 and "2" 女; any other value (0 when the student chose 不限) shows 不限, as
        // on the edit screen.
        mTeacherSex.setText(TextUtils.equals("1", detailBean.getRequire().getTeacher_gender()) ? "男" : TextUtils.equals("2", detailBean.getRequire().getTeacher_gender()) ? "女" : "不限");
        mTeacherType.setText(detailBean.getTeching_status());
        mRemarkTv.setText(detailBean.getDescribe());
        // Only the value 1 shows the phone number and the call label. Any other value hides the
        // row entirely and offers more contact options.
        if (this.detailBean.getCan_see() == 1) {
            mPhoneTv.setVisibility(View.VISIBLE);
            mPhoneTv.setText(userInfoBean.getMobile());
            nMoreBt.setText("立即联系");
        } else {
            mPhoneTv.setVisibility(View.GONE);
            nMoreBt.setText("查看更多联系方式");

        }
    }

    @Override
    protected void onClickSet(int id) {
        if (id == R.id.ay_student_more_bt) {
            // Login is checked first. can_see is then read from the most recently loaded detail,
            // so after a payment reload the button calls instead of prompting. Before the first
            // detail has loaded the tap does nothing.
            isLoginOk(new OnLoginComplete() {
                @Override
                public void onLoginFinish() {
                    if (detailBean == null) {
                        return;
                    }
                    if (detailBean.getCan_see() == 1) {
                        // The number dialed is the one shown in mPhoneTv by the last getDetailSuc.
                        CallUtil.callPhone(mContext, userInfoBean.getMobile());
                    } else {
                        moreDialog();
                    }
                }
            });
        }
    }

    /**
     * The prompt sends the user to FindTeacherActivity. Once a payment posts a PaySucEvent, the
     * reload turns the button into a direct call.
     */
    private void moreDialog() {
        PayTipsDialog.newInstance().setOnNormalClick(new PayTipsDialog.NormalClick() {
            @Override
            public void onConfirm(View view, BaseNiceDialog d) {
                startAnimActivity(FindTeacherActivity.class);
                d.dismiss();
            }

        })
                .setMargin(30)
                .setOutCancel(false)
                .show(getSupportFragmentManager());

    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_student_detail;
    }
}
