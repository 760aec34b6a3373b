/*
 * Shows the outcome of a WeChat payment. init labels the buttons and icon from the stored payment
 * type, shows the stored amount, then creates the WeChat API and hands it the launching intent,
 * and the API calls back onResp on this activity. onResp acts only on responses of type 5: on
 * success it posts PaySucEvent and RechargeSucEvent and shows both buttons, and on cancel, denial
 * or any other error it shows the fail icon and hides them. Leaving through either back path posts
 * WxBackEvent.
 */
package com.zenverex.redrabbit.wxapi;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xg.xroot.utils.LogCat;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.activity.MainActivity;
import com.zenverex.redrabbit.base.BaseActivity;
import com.zenverex.redrabbit.bean.WxBean;
import com.zenverex.redrabbit.event.PaySucEvent;
import com.zenverex.redrabbit.event.RechargeSucEvent;
import com.zenverex.redrabbit.event.WxBackEvent;
import com.zenverex.redrabbit.utils.Content;
import com.zenverex.redrabbit.utils.JackKey;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付的返回页面
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private ImageView mImgIv;
    private TextView mResultTv;
    private TextView mMoneyTv;
    private Button nNextBt;
    private Button nFirstBt;
    /**
     * "1" means order payment and "2" balance top-up, as JackKey.PAY_TYPE records.
     */
    private String payType;

    private static String TAG = "pay";
    /**
     * Created in init, so onNewIntent and wxPay depend on init having run first.
     */
    private IWXAPI msgApi;

    @Override
    protected int loadLayout() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void init() {
        super.init();
        payType = kingData.getData(JackKey.PAY_TYPE);
        // A null payType throws here; any value other than "1" or "2" leaves the button texts and
        // image unchanged.
        switch (payType) {
            case "1":
                nNextBt.setText("查看联系方式");
                nFirstBt.setText("返回首页");
                mImgIv.setImageResource(R.mipmap.icon_order_pay);
                break;
            case "2":
                nNextBt.setText("查看余额");
                nFirstBt.setText("返回首页");
                mImgIv.setImageResource(R.mipmap.icon_pay_suc);
                break;
        }
        initTitle("支付结果");
        mMoneyTv.setText("¥ " + kingData.getData(JackKey.PAY_MONEY));
        msgApi = WXAPIFactory.createWXAPI(this, Content.APP_ID);
        // If the starting intent carries a WeChat response, this dispatches it to onResp.
        msgApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            // The first button opens MainActivity and closes this screen, while the next button
            // only closes it.
            case R.id.ay_pay_first_bt:
                startAnimActivity(MainActivity.class);
                animFinish();
                break;
            case R.id.ay_pay_next_bt:
                animFinish();
                break;
        }
    }

    /**
     * Registers the bean's app id and broadcasts the WeChat refresh action before copying the
     * bean's order fields into a PayReq.
     */
    public void wxPay(WxBean wxBean) {
        msgApi.handleIntent(getIntent(), this);
        msgApi.registerApp(wxBean.getAppid());
        sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        PayReq req = new PayReq();
        req.appId = wxBean.getAppid();
        req.partnerId = wxBean.getPartnerid();
        req.prepayId = wxBean.getPrepayid();
        req.packageValue = wxBean.getPackageX();
        req.nonceStr = wxBean.getNoncestr();
        req.timeStamp = wxBean.getTimestamp();
        req.sign = wxBean.getSign();
        ToastSystemInfo("获取订单中...");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent, so a later wxPay call handles
        // the same one the API sees here.
        setIntent(intent);
        msgApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogCat.e("===============订单支付页面回调===============");
        // Responses of any other type are ignored and leave the screen as it was.
        if (baseResp.getType() == 5) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // Both events are posted on success whatever payType is, and the icon chosen
                    // in init is kept.
                    EventBus.getDefault().post(new PaySucEvent());
                    EventBus.getDefault().post(new RechargeSucEvent());
                    mResultTv.setText("支付成功");
                    nNextBt.setVisibility(View.VISIBLE);
                    nFirstBt.setVisibility(View.VISIBLE);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    mImgIv.setImageResource(R.mipmap.icon_pay_fail);
                    mResultTv.setText("支付已取消");
                    nNextBt.setVisibility(View.GONE);
                    nFirstBt.setVisibility(View.GONE);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    mImgIv.setImageResource(R.mipmap.icon_pay_fail);
                    mResultTv.setText("支付请求被拒绝");
                    nNextBt.setVisibility(View.GONE);
                    nFirstBt.setVisibility(View.GONE);
                    break;
                default:
                    // Unlisted error codes are logged with their message before the generic
                    // failure is shown.
                    LogCat.e("==errorCode:" + baseResp.errCode + "==errorMsg:" + baseResp.errStr);
                    mImgIv.setImageResource(R.mipmap.icon_pay_fail);
                    mResultTv.setText("支付失败");
                    nNextBt.setVisibility(View.GONE);
                    nFirstBt.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after the superclass handles the back key, so listeners learn that the user left
        // this screen.
        EventBus.getDefault().post(new WxBackEvent());
    }

    @Override
    public void onBack(View view) {
        // Posts the same event as the system back key when the base class's back handler fires.
        super.onBack(view);
        EventBus.getDefault().post(new WxBackEvent());
    }
}
