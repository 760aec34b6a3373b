/*
 * Drives the balance top-up screen: it loads the current balance and a list of recharge amounts
 * from RechargePresenter and shows the amounts as a grid of selectable tiles. Once a tile and a
 * method (Alipay or WeChat) are chosen, it asks the presenter for an order and passes the returned
 * order string to the Alipay SDK or the WeChat API, as PayActivity does. PAY_TYPE "2" and the
 * chosen amount go into kingData for RechargeSucActivity. A RechargeSucEvent, posted when Alipay
 * reports success, makes this screen reload its balance, so it stays open behind the result screen
 * and shows the new amount.
 */
package com.zenverex.redrabbit.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xg.xroot.utils.LogCat;
import com.xg.xroot.widget.NoScrollGridView;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.adapter.RechargePriceAdapter;
import com.zenverex.redrabbit.alipy.PayResult;
import com.zenverex.redrabbit.base.BaseMvpActivity;
import com.zenverex.redrabbit.bean.BalanceBean;
import com.zenverex.redrabbit.bean.RechargeWxBean;
import com.zenverex.redrabbit.bean.RechargeZhiBean;
import com.zenverex.redrabbit.bean.WxBean;
import com.zenverex.redrabbit.event.RechargeSucEvent;
import com.zenverex.redrabbit.mvp.contract.RechargeContract;
import com.zenverex.redrabbit.mvp.presenter.RechargePresenter;
import com.zenverex.redrabbit.utils.JackKey;
import com.zenverex.redrabbit.utils.TokenUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RechargeActivity extends BaseMvpActivity<RechargePresenter> implements RechargeContract.View{

    private static String TAG ="recharge";
    private BalanceBean balanceBean;
    /**
     * Recharge options from the last balance response; currentIndex points into this list.
     */
    private List<BalanceBean.ListsBean> listsBeans;

    private IWXAPI msgApi ;

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Index of the selected tile, -1 until one is tapped, which blocks the recharge button. A
     * reload does not reset it, so afterwards it points at the same position in the new list.
     */
    private int currentIndex = -1;

    private TextView mBalanceTv;

    private LinearLayout nZhiLl;
    private LinearLayout nWxLl ;


    private NoScrollGridView mMoneyGv;
    private CheckBox mZhiCb;
    private CheckBox mWxCb;

    private Button nRechargeBt;
    private RechargePriceAdapter priceAdapter;

    /**
     * 1 Alipay, 2 WeChat; 0 until a method row is tapped, which sends the recharge button to its
     * default branch.
     */
    private int payType;

    @Override
    protected int loadLayout() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("账户余额");
        msgApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        mPresenter.getBalance(TokenUtil.getToken(),mContext);
    }



    @Subscribe
    public void onEventMainThread(RechargeSucEvent event){
        // Reload after a successful top-up, so the balance and the tiles come from the server
        // again.
        mPresenter.getBalance(TokenUtil.getToken(),mContext);
    }



    @Override
    protected RechargePresenter setPresenter() {
        return new RechargePresenter();
    }



    @Override
    public void getBalanceSuc(BalanceBean balanceBean) {
        this.balanceBean = balanceBean;
        listsBeans = this.balanceBean.getLists();
        mBalanceTv.setText("¥ "+this.balanceBean.getMoney());
        // initList builds the adapter on the first response and refreshes it on later ones.
        initList(listsBeans);
    }

    @Override
    public void rechargeZhiSuc(RechargeZhiBean bean) {
        aliPay(bean.getOrder_str());
    }

    @Override
    public void rechargeWxSuc(RechargeWxBean bean) {
        wxPay(bean.getOrder_str());
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId){
            case R.id.ay_recharge_recharge_bt:
                // Without a selected tile there is no amount to send.
                if (currentIndex<0){
                    ToastSystemInfo("请选择充值金额");
                    break;
                }
                // Tells RechargeSucActivity this was a top-up rather than an order payment.
                kingData.putData(JackKey.PAY_TYPE,"2");
                switch (payType){
                    case 1:
                        // Example: tapping the third tile sets currentIndex to 2, so money and
                        // give_money of listsBeans.get(2) are sent, and its money is stored as
                        // PAY_MONEY for the result screen.
                        mPresenter.rechargeZhi(TokenUtil.getToken(),listsBeans.get(currentIndex).getMoney(),listsBeans.get(currentIndex).getGive_money(),payType,mContext);
                        kingData.putData(JackKey.PAY_MONEY,listsBeans.get(currentIndex).getMoney());
                        break;
                    case 2:
                        mPresenter.rechargeWx(TokenUtil.getToken(),listsBeans.get(currentIndex).getMoney(),listsBeans.get(currentIndex).getGive_money(),payType,mContext);
                        kingData.putData(JackKey.PAY_MONEY,listsBeans.get(currentIndex).getMoney());
                        break;
                    default:
                        ToastSystemInfo("请选择支付方式");
                        break;
                }
                break;
            case R.id.ay_recharge_zhi_ll:
                payType = 1;
                mZhiCb.setChecked(true);
                mWxCb.setChecked(false);
                break;
            case R.id.ay_recharge_wx_ll:
                payType = 2;
                mZhiCb.setChecked(false);
                mWxCb.setChecked(true);
                break;
        }
    }


    private void initList(List<BalanceBean.ListsBean> list){
        // The adapter is created once; later calls pass the list to notifyChanged so the grid
        // redraws with the current check flags.
        if (priceAdapter == null){
            priceAdapter = new RechargePriceAdapter(list);
            mMoneyGv.setAdapter(priceAdapter);
        }else {
            priceAdapter.notifyChanged(list);
        }
        // The listener is set again on every call, each time replacing the previous one on the
        // same grid.
        mMoneyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag before setting one leaves exactly one tile checked.
                for (int i=0;i<listsBeans.size();i++){
                    listsBeans.get(i).setCheck(false);
                }
                currentIndex = position;
                listsBeans.get(position).setCheck(true);
                // Running initList again pushes the changed flags into the adapter.
                initList(listsBeans);
            }
        });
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
                        // Unlike PayActivity, success does not finish this screen; the event makes
                        // it reload the balance instead.
                        EventBus.getDefault().post(new RechargeSucEvent());
                        startAnimActivity(RechargeSucActivity.class);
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
     * payV2 waits for the Alipay flow to end, so it runs on a new thread and its result is posted
     * back to mHandler.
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
        // Registers the app id returned with the order before sending the request.
        msgApi.registerApp(bean.getAppid());
        msgApi.sendReq(request);
    }
}
