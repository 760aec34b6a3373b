/*
 * The View supplies a name and phone, applyAgent takes both plus a token, and applySuc receives a
 * BaseBean.
 */
package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.BaseBean;

public class ApplyAgentContract {

    public interface View {

        String getPhone();

        String getName();

        void applySuc(BaseBean baseBean);

    }

    public interface Presenter {

        void applyAgent(String token, String name, String phone, Context context);

    }

}
