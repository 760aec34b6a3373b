package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.AreaBean;
import com.zenverex.redrabbit.bean.BaseBean;

import java.util.List;

public class StudentFinishContract {

    public interface View {

        String getIntroduction();

        String getMoney();

        void getAreaSuc(List<AreaBean> list);

        void getAgeSuc(List<String> list);

        void perfectSuc(BaseBean baseBean);

        void teachingMethodSuc(List<String> list);

    }

    public interface Presenter {

        /**
         * Areas are looked up by city id.
         */
        void getAreaLists(String cityId, Context context);

        void getAgeList(Context context);

        /**
         * There are nine String arguments in a row. A swapped pair still compiles, so the order
         * must match exactly.
         */
        void perfectStudentInfo(String userId, String ages, String address, String introduction,
                                String required, String courseId, String grades, String money, String describe, Context context);

        void teachingMethod(Context context);
    }

}
