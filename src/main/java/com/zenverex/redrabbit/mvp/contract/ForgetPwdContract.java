/*
 * The View supplies the phone, code and new password. The presenter sends an SMS with an int type
 * and resets the password, and each step has its own BaseBean callback.
 */
package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.BaseBean;

public class ForgetPwdContract {

    public interface View {

        String getCode();

        String getPhone();

        String getPwd();

        void sendSmsSuc(BaseBean baseBean);

        void forgetPwdSuc(BaseBean baseBean);

    }

    public interface Presenter {

        void sendSms(String phone, int type, Context context);

        void forgetPwd(String phone, String code, String pwd, Context context);

    }

}
