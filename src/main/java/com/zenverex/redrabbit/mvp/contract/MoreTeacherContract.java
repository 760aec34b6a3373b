/*
 * Defines a filtered, paged teacher search. The View supplies a keyword and receives the teacher
 * list together with an isLoadMore flag. It also receives separate district, grade and course
 * lists through three more callbacks.
 */
package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.DistrictBean;
import com.zenverex.redrabbit.bean.GradeBean;
import com.zenverex.redrabbit.bean.MajorBean;
import com.zenverex.redrabbit.bean.TeacherListBean;

import java.util.List;

public class MoreTeacherContract {

    public interface View {

        String getKeyword();

        /**
         * isLoadMore is the same flag that was passed to getList, so one callback serves both
         * first loads and later pages.
         */
        void getListSuc(List<TeacherListBean> list, boolean isLoadMore);

        void getDistrictSuc(List<DistrictBean> districtBeans);

        void getTopGradeSuc(List<GradeBean> gradeBeans);

        void getCourseListSuc(List<MajorBean> majorBeans);

    }

    public interface Presenter {

        /**
         * This is the student getList plus tGender and tAgeType after tMethod. Most arguments are
         * Strings, so a swapped pair still compiles.
         */
        void getList(String adCode, String cityCode, String district,
                     String grade, String course, String tMethod, String tGender,
                     String tAgeType, String wages, String tStatus, String keyword,
                     int page, int pageSize, boolean isLoadMore, Context context);

        /**
         * Takes the same ad and city codes as the first two getList arguments.
         */
        void getDistrict(String adCode, String cityCode, Context context);

        void getTopGrade(Context context);

        void getCourseList(Context context);

    }

}
