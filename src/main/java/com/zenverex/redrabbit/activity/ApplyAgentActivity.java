/*
 * Collects a name and phone number from two fields. When the save button's id reaches onClickSet,
 * it validates them and passes them to the presenter along with the stored token. The presenter
 * answers through applySuc, which shows a success message and closes the screen.
 */
package com.zenverex.redrabbit.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.xg.xroot.utils.CheckUtil;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.base.BaseMvpActivity;
import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.mvp.contract.ApplyAgentContract;
import com.zenverex.redrabbit.mvp.presenter.ApplyAgentPresenter;
import com.zenverex.redrabbit.utils.TokenUtil;

public class ApplyAgentActivity extends BaseMvpActivity<ApplyAgentPresenter> implements ApplyAgentContract.View{

    private EditText mNameEt;
    private EditText mPhoneEt;
    private TextView nSaveTv;
    private static String TAG = "apply";

    @Override
    protected void init() {
        super.init();
        initTitle("申请代理商");
    }

    @Override
    protected ApplyAgentPresenter setPresenter() {
        return new ApplyAgentPresenter();
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_apply_agent;
    }

    @Override
    public void applySuc(BaseBean bean) {
        ToastSystemInfo("申请提交成功");
        animFinish();
    }

    @Override
    public String getName() {
        return KingText(mNameEt);
    }

    @Override
    public String getPhone() {
        return KingText(mPhoneEt);
    }

    @Override
    protected void onClickSet(int id) {
        // Only the save button's id leads to a request; any other id is ignored here.
        if (id == R.id.ay_apply_save_tv){
            if (!isInputError()){
                mPresenter.applyAgent(TokenUtil.getToken(), getName(), getPhone(), mContext);
            }
        }
    }

    /**
     * 判断输入
     * @return
     */
    private boolean isInputError() {
        // Returns true when submission must stop: either the name is empty, which shows a prompt,
        // or CheckUtil.isPhone rejects the phone field. The name is checked first, so the phone is
        // only examined once a name is present.
        if (getName().isEmpty()){
            ToastSystemInfo("请输入姓名");
            return true;
        }else if (!CheckUtil.isPhone(mPhoneEt)){
            return true;
        }
        return false;
    }

}
