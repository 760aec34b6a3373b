/*
 * Pays the fee for hiring a teacher. It gets a price quote first, then lets the user pick a coupon
 * and one of three payment methods. A quote is requested at startup and again whenever a
 * ChooseCouponEvent arrives, and getInfoSuc keeps the quote's coupon id for the payment request.
 * The pay button asks the presenter for an order of the chosen kind. Its callback either finishes
 * directly (balance) or hands the order to the Alipay SDK or the WeChat Open SDK. The Alipay
 * result travels from a background thread to the main thread through mHandler.
 */
package com.zenverex.redrabbit.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xg.xroot.utils.LogCat;
import com.xg.xroot.widget.LabelsView;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.alipy.PayResult;
import com.zenverex.redrabbit.base.BaseMvpActivity;
import com.zenverex.redrabbit.bean.BalancePayBean;
import com.zenverex.redrabbit.bean.BeforePayBean;
import com.zenverex.redrabbit.bean.WxBean;
import com.zenverex.redrabbit.bean.WxResultBean;
import com.zenverex.redrabbit.bean.ZhiBean;
import com.zenverex.redrabbit.event.ChooseCouponEvent;
import com.zenverex.redrabbit.event.PaySucEvent;
import com.zenverex.redrabbit.mvp.contract.FindTeacherContract;
import com.zenverex.redrabbit.mvp.presenter.FindTeacherPresenter;
import com.zenverex.redrabbit.utils.JackKey;
import com.zenverex.redrabbit.utils.SexUtils;
import com.zenverex.redrabbit.utils.TokenUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FindTeacherActivity extends BaseMvpActivity<FindTeacherPresenter> implements FindTeacherContract.View {

    private static String TAG = "find";

    /**
     * Message codes for mHandler; SDK_PAY_FLAG tags the Alipay result map sent from the pay
     * thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;


    private BeforePayBean payBean;
    private BeforePayBean.UserInfoBean infoBean;


    private TextView mNameTv;
    private TextView mPriceTv;
    private TextView mYearTv;
    private LabelsView mTypeLv;
    private LabelsView mClassLv;
    private TextView mCouponNum;
    private TextView mCouponType;
    private LinearLayout nCouponLl;
    private LinearLayout nZhiLl;
    private LinearLayout nWxLl;
    private LinearLayout nBalanceLl;


    /**
     * 0 until a method row is tapped; 1 is Alipay, 2 is WeChat and 3 is balance. The same number
     * is also passed to the presenter as the method id.
     */
    private int payType;
    private TextView nPayTv;
    private CheckBox mZhiCb;
    private CheckBox mWxCb;
    private CheckBox mBalanceCb;
    private String userId;
    /**
     * Null until a quote with a coupon arrives; getInfoSuc rewrites it from every quote.
     */
    private String couponId;
    private IWXAPI msgApi;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw result map from PayTask.payV2; PayResult pulls the status
                    // code out of it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new PaySucEvent());
                        startAnimActivity(RechargeSucActivity.class);
                        animFinish();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // "用户中途取消";
                        LogCat.e("取消支付=======================");
                        ToastSystemInfo("支付已取消");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 支付结果确认中
                        ToastSystemInfo("支付结果确认中");
                    } else {
                        // 如果返回状态不是9000则代表支付失败
                        ToastSystemInfo("支付失败");
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    ToastSystemInfo("检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected void init() {
        super.init();
        initTitle("招聘老师");
        userId = kingData.getData(JackKey.USER_ID);
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // couponId is still null at this point, so the first quote uses no coupon.
        mPresenter.beforePay(TokenUtil.getToken(), userId, couponId, mContext);
    }

    @Subscribe
    public void onEventMainThread(ChooseCouponEvent event) {
        // A changed coupon needs a new quote because the price depends on it; getInfoSuc then
        // applies the returned coupon.
        couponId = event.getCouponId();
        mPresenter.beforePay(TokenUtil.getToken(), userId, couponId, mContext);
    }

    @Override
    protected FindTeacherPresenter setPresenter() {
        return new FindTeacherPresenter();
    }

    @Override
    public void getInfoSuc(BeforePayBean payBean) {
        this.payBean = payBean;
        infoBean = this.payBean.getUserInfo();
        mNameTv.setText(infoBean.getUsername() + "(" + infoBean.getSurname() + ")");
        SexUtils.setSexImg(mNameTv, infoBean.getGender());
        mPriceTv.setText("¥ " + this.payBean.getPayMoney());
        // Stored for the success screen; a balance payment overwrites it with the amount the
        // server actually charged.
        kingData.putData(JackKey.PAY_MONEY, this.payBean.getPayMoney());
        mYearTv.setText(infoBean.getOn_grade());
        mTypeLv.setLabels(infoBean.getTeching_method());
        mClassLv.setLabels(infoBean.getTeach_course());
        // getCoupon() must not be null here. Only an empty cl_id means no coupon, and then none is
        // sent with the payment either.
        if (TextUtils.isEmpty(this.payBean.getCoupon().getCl_id())) {
            couponId = null;
            mCouponNum.setVisibility(View.GONE);
            mCouponType.setText("未使用");
        } else {
            mCouponNum.setVisibility(View.VISIBLE);
            couponId = this.payBean.getCoupon().getCl_id();
            mCouponNum.setText(this.payBean.getCoupon_num() + "张未使用");
            mCouponType.setText("减" + this.payBean.getCoupon().getMoney() + "元");
        }
    }

    @Override
    public void zhiPaySuc(ZhiBean bean) {
        aliPay(bean.getOrder_str());
    }

    @Override
    public void balancePaySuc(BalancePayBean bean) {
        // Balance payment needs no SDK step, so success is announced right away.
        kingData.putData(JackKey.PAY_MONEY, bean.getPay_money());
        EventBus.getDefault().post(new PaySucEvent());
        startAnimActivity(RechargeSucActivity.class);
        animFinish();
    }

    @Override
    public void wxPaySuc(WxResultBean bean) {
        wxPay(bean.getOrder_str());
    }

    @Override
    protected void onClickSet(int id) {
        switch (id) {
            case R.id.ay_find_coupon_ll:
                // infoBean is set only in getInfoSuc, so this tap does nothing before a loaded
                // quote.
                if (infoBean == null) {
                    break;
                }
                kingData.putData(JackKey.COUPON_CITY, infoBean.getCity());
                startAnimActivity(ChooseCouponActivity.class);
                break;
            case R.id.ay_find_zhi_ll:
                payType = 1;
                mZhiCb.setChecked(true);
                mWxCb.setChecked(false);
                mBalanceCb.setChecked(false);
                break;
            case R.id.ay_find_wx_ll:
                payType = 2;
                mZhiCb.setChecked(false);
                mWxCb.setChecked(true);
                mBalanceCb.setChecked(false);
                break;
            case R.id.ay_find_balance_ll:
                payType = 3;
                mZhiCb.setChecked(false);
                mWxCb.setChecked(false);
                mBalanceCb.setChecked(true);
                break;
            case R.id.ay_find_pay_tv:
                // The type is stored before the method check, so it is written even when no method
                // has been chosen.
                kingData.putData(JackKey.PAY_TYPE, "1");
                // The payType value set by the method rows chooses which order request is sent,
                // and couponId goes with it, null when no coupon applies.
                switch (payType) {
                    case 1:
                        mPresenter.payZhiOrder(TokenUtil.getToken(), userId, 1, couponId, mContext);
                        break;
                    case 3:
                        mPresenter.payBalanceOrder(TokenUtil.getToken(), userId, 3, couponId, mContext);
                        break;
                    case 2:
                        mPresenter.payWxOrder(TokenUtil.getToken(), userId, 2, couponId, mContext);
                        break;
                    // payType is still 0, so no method row has been tapped.
                    default:
                        ToastSystemInfo("请选择支付方式");
                }
        }
    }


    private void aliPay (final String payInfo){
        // payV2 blocks until the Alipay flow ends, so it runs off the main thread. Its result is
        // returned to mHandler instead of touching views here.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(payInfo, true);
                LogCat.e(result.toString() + "=====result=====-----------<<<<<<");

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void wxPay(WxBean data) {
        Intent intent = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        this.sendBroadcast(intent);
        // Each signing field is copied unchanged from the server's order data; the WeChat SDK
        // sends them on exactly as they are.
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageX();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        ToastSystemInfo("获取订单中...");
        // 将应用注册到微信后发起支付请求
        msgApi.registerApp(data.getAppid());
        msgApi.sendReq(req);
    }


    @Override
    protected int loadLayout() {
        return R.layout.activity_find_teacher;
    }
}
