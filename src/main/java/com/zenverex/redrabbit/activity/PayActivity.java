/*
 * Drives the order-payment screen: it asks PayPresenter for a quote with beforePay, shows the
 * returned name, teaching methods, price and coupon, and lets the user pick Alipay, WeChat or
 * balance before placing the order. The presenter reports back through getInfoSuc and the three
 * pay callbacks. The Alipay and WeChat callbacks hand an order string to the matching SDK, while a
 * balance payment completes at once. Before the result screen opens, PAY_TYPE and PAY_MONEY are
 * written into kingData, which RechargeSucActivity reads. A PaySucEvent, posted on success, also
 * closes this screen through its subscriber.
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
import com.zenverex.redrabbit.mvp.contract.PayContract;
import com.zenverex.redrabbit.mvp.presenter.PayPresenter;
import com.zenverex.redrabbit.utils.JackKey;
import com.zenverex.redrabbit.utils.SexUtils;
import com.zenverex.redrabbit.utils.TokenUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayActivity extends BaseMvpActivity<PayPresenter> implements PayContract.View{

    private static String TAG ="pay";
    /**
     * WeChat API handle created in init; wxPay registers the app id that comes with each order
     * before it sends the request.
     */
    private IWXAPI msgApi ;

    private BeforePayBean payBean;
    private BeforePayBean.UserInfoBean infoBean;

    /**
     * Coupon sent with each quote and order: null for the first quote, then set by a
     * ChooseCouponEvent or by getInfoSuc from the coupon the quote applied.
     */
    private String couponId;
    private String userId;
    /**
     * Selected payment method: 1 Alipay, 2 WeChat, 3 balance. It stays 0 until a method row is
     * tapped, so the pay button falls into the default branch and asks for a method.
     */
    private int payType;

    /**
     * Message codes for mHandler; SDK_PAY_FLAG carries the Alipay result map from the worker
     * thread started in aliPay.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    private TextView mNameTv;
    private LabelsView mTypeLv;
    private TextView mPriceTv;
    private TextView mCouponNum;
    private TextView mCouponType;
    private TextView mYearTv;

    private LinearLayout nCouponLl;
    private LinearLayout nZhiLl;
    private LinearLayout nWxLl;

    private LinearLayout nBalanceLl;

    private CheckBox mZhiCb;
    private CheckBox mWxCb;
    private CheckBox mBalanceCb;
    private TextView nPayTv;

    @Override
    protected int loadLayout() {
        return R.layout.activity_pay;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("支付");
        userId = kingData.getData(JackKey.USER_ID);
        msgApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        // couponId is still null here, so the first quote is requested without a coupon.
        mPresenter.beforePay(TokenUtil.getToken(),userId,couponId,mContext);
    }


    @Subscribe
    public void onEventMainThread(ChooseCouponEvent event){
        // The chosen coupon replaces couponId and a new quote is fetched, so getInfoSuc redraws
        // price and coupon text for it.
        couponId = event.getCouponId();
        mPresenter.beforePay(TokenUtil.getToken(),userId,couponId,mContext);
    }

    @Subscribe
    public void onEventMainThread(PaySucEvent event){
        // Success from balancePaySuc or from the Alipay branch of mHandler lands here as well;
        // both of those paths also call animFinish themselves.
        animFinish();
    }

    @Override
    protected PayPresenter setPresenter() {
        return new PayPresenter();
    }


    @Override
    public void getInfoSuc(BeforePayBean payBean) {
        this.payBean = payBean;
        infoBean = this.payBean.getUserInfo();
        mNameTv.setText(infoBean.getUsername() + "(" + infoBean.getSurname() + ")");
        SexUtils.setSexImg(mNameTv,infoBean.getGender());
        mPriceTv.setText("¥ "+this.payBean.getPayMoney());
        // The quoted amount is stored for the result screen; a balance payment later overwrites it
        // with the pay_money the server returns.
        kingData.putData(JackKey.PAY_MONEY,this.payBean.getPayMoney());
        mTypeLv.setLabels(payBean.getUserInfo().getTeching_method());
        // A coupon with a non-empty cl_id replaces couponId, so the next order uses it. Otherwise
        // couponId is cleared, so the order goes without the coupon the quote did not apply.
        if (this.payBean.getCoupon() != null && !TextUtils.isEmpty(this.payBean.getCoupon().getCl_id())) {
            couponId = this.payBean.getCoupon().getCl_id();
            mCouponNum.setVisibility(View.VISIBLE);
            mCouponNum.setText(this.payBean.getCoupon_num() + "张未使用");
            mCouponType.setText("减" + this.payBean.getCoupon().getMoney() + "元");
        } else {
            couponId = null;
            mCouponNum.setVisibility(View.GONE);
            mCouponType.setText("未使用");
        }
    }

    @Override
    public void zhiPaySuc(ZhiBean bean) {
            // The order string goes to the Alipay SDK on a worker thread; the outcome comes back
            // through mHandler.
            aliPay(bean.getOrder_str());
    }

    @Override
    public void balancePaySuc(BalancePayBean bean) {
        // Balance payment needs no outside app, so success is handled right here: store the paid
        // amount, post the event, open the result screen, close this one.
        kingData.putData(JackKey.PAY_MONEY,bean.getPay_money());
        EventBus.getDefault().post(new PaySucEvent());
        startAnimActivity(RechargeSucActivity.class);
        animFinish();
    }

    @Override
    public void wxPaySuc(WxResultBean bean) {
        // The order_str of a WeChat result is a WxBean whose fields become the PayReq built in
        // wxPay.
        wxPay(bean.getOrder_str());
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId){
            case R.id.ay_pay_coupon_ll:
                // Needs infoBean, which is only set once getInfoSuc has run; until then the tap
                // does nothing.
                if (infoBean == null) {
                    break;
                }
                kingData.putData(JackKey.COUPON_CITY,infoBean.getCity());
                startAnimActivity(ChooseCouponActivity.class);
                break;
            case R.id.ay_pay_zhi_ll:
                // Each method row sets payType and checks only its own box, so the three
                // checkboxes behave as a single choice.
                payType = 1;
                mZhiCb.setChecked(true);
                mWxCb.setChecked(false);
                mBalanceCb.setChecked(false);
                break;
            case R.id.ay_pay_wx_ll:
                payType = 2;
                mZhiCb.setChecked(false);
                mWxCb.setChecked(true);
                mBalanceCb.setChecked(false);
                break;
            case R.id.ay_pay_balance_ll:
                payType = 3;
                mZhiCb.setChecked(false);
                mWxCb.setChecked(false);
                mBalanceCb.setChecked(true);
                break;

            case R.id.ay_pay_pay_tv:
                // Marks the result screen as an order payment. It is written before the method
                // check, so it is set even when the default branch only shows a toast.
                kingData.putData(JackKey.PAY_TYPE,"1");
                switch (payType){
                    case 1:
                        // The int argument matches payType; couponId may be null when the quote
                        // carried no coupon.
                        mPresenter.payZhiOrder(TokenUtil.getToken(),userId,1,couponId,mContext);
                        break;
                    case 2:
                        mPresenter.payWxOrder(TokenUtil.getToken(),userId,2,couponId,mContext);
                        break;
                    case 3:
                        mPresenter.payBalanceOrder(TokenUtil.getToken(),userId,3,couponId,mContext);
                        break;
                    default:
                        ToastSystemInfo("请选择支付方式");
                        break;
                }
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Same ending as the balance path: post PaySucEvent, show
                        // RechargeSucActivity, close this screen.
                        EventBus.getDefault().post(new PaySucEvent());
                        startAnimActivity(RechargeSucActivity.class);
                        animFinish();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        LogCat.e( "取消支付=======================");
                        ToastSystemInfo("支付已取消");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastSystemInfo("支付结果确认中");
                    } else {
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
    /**
     * payV2 waits for the Alipay flow to end, so it runs on a new thread instead of the main
     * thread.
     */
    private void aliPay(final String payInfo){

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(mActivity);
                // 调用支付接口，获取支付结果
                Map<String,String> result = alipay.payV2(payInfo,true);

                LogCat.e( result.toString()+"=====result=====-----------<<<<<<");
                // The result map is posted to mHandler rather than acted on here, because the
                // toasts, event and activity calls belong on the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    public void wxPay(WxBean bean){
        sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        PayReq request = new PayReq();
        request.appId	= bean.getAppid();
        request.partnerId= bean.getPartnerid();
        request.prepayId= bean.getPrepayid();
        request.packageValue = bean.getPackageX();
        request.nonceStr= bean.getNoncestr();
        request.timeStamp= bean.getTimestamp();
        request.sign=  bean.getSign();
        ToastSystemInfo("获取订单中...");
        // Registers the app id returned with the order, not the one given to createWXAPI in init,
        // before sending the request.
        msgApi.registerApp(bean.getAppid());
        // Only sends the request; the WeChat payment outcome is not handled in this class.
        msgApi.sendReq(request);

    }

}
