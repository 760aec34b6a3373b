/*
 * Completes a teacher profile. The View supplies getYear, getMoney and getIntroduction text. The
 * presenter loads areas by parent id and teaching methods, then submits everything, image paths
 * included, through perfectTeacherInfo.
 */
package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.AreaBean;
import com.zenverex.redrabbit.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class TeacherFinishContract {

    public interface View {

        String getYear();

        String getMoney();

        String getIntroduction();

        void getAreaSuc(List<AreaBean> list);

        void perfectSuc(BaseBean baseBean);

        void teachingMethodSuc(List<String> list);

    }

    public interface Presenter {

        void getAreaLists(String parentId, Context context);

        /**
         * Eight Strings come first, starting with the token. They are followed by an ArrayList,
         * not a List.
         */
        void perfectTeacherInfo(String token, String province, String city, String district,
                                String describe, String teachingAge, String wages, String teachingMethod,
                                ArrayList<String> imagePaths, Context context);

        /**
         * Teaching methods arrive as plain Strings, as in both edit contracts.
         */
        void teachingMethod(Context context);

    }

}
