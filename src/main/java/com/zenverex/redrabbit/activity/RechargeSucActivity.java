/*
 * Shows the payment result screen, taking button labels and image from the PAY_TYPE that
 * PayActivity ("1", order) or RechargeActivity ("2", top-up) stored, and the amount from
 * PAY_MONEY.
 */
package com.zenverex.redrabbit.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.base.BaseActivity;
import com.zenverex.redrabbit.utils.JackKey;

public class RechargeSucActivity extends BaseActivity {

    private static String TAG ="recharge";

    private TextView mMoneyTv;
    private ImageView mImgIv;

    private Button nFirstBt;
    private Button nNextBt;

    private String payType;

    @Override
    protected int loadLayout() {
        return R.layout.activity_recharge_suc;
    }

    @Override
    protected void init() {
        super.init();
        payType = kingData.getData(JackKey.PAY_TYPE);
        // Only "1" and "2" are handled; another string leaves the labels and image as the layout
        // defines them.
        switch (payType){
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
        mMoneyTv.setText("¥ "+kingData.getData(JackKey.PAY_MONEY));
    }


    @Override
    protected void onClickSet(int viewId) {
        switch (viewId){
            case R.id.ay_recharge_next_bt:
                // The next button only closes this screen, returning to whatever activity lies
                // below it.
                animFinish();
                break;
            case R.id.ay_recharge_first_bt:
                // The first button opens MainActivity before closing this screen.
                startAnimActivity(MainActivity.class);
                animFinish();
                break;
        }
    }
}
