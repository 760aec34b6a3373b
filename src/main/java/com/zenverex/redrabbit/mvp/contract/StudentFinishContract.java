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
         * Areas are looked up by parent id.
         */
        void getAreaLists(String parentId, Context context);

        void getAgeList(Context context);

        /**
         * There are nine String arguments in a row. A swapped pair still compiles, so the order
         * must match exactly.
         */
        void perfectStudentInfo(String token, String province, String city, String district,
                                String wages, String tAge, String tGender, String teachingMethod, String describe, Context context);

        void teachingMethod(Context context);
    }

}
