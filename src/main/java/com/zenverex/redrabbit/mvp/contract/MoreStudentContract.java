package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.DistrictBean;
import com.zenverex.redrabbit.bean.GradeBean;
import com.zenverex.redrabbit.bean.MajorBean;
import com.zenverex.redrabbit.bean.StudentListBean;

import java.util.List;

/**
 * Unlike MoreTeacherContract, getList here takes no user id or gender.
 */
public class MoreStudentContract {

    public interface View {

        String getKeyword();

        void getListSuc(List<StudentListBean> list, boolean isLoadMore);

        void getDistrictSuc(List<DistrictBean> districtBeans);

        void getTopGradeSuc(List<GradeBean> gradeBeans);

        void getCourseListSuc(List<MajorBean> majorBeans);

    }

    public interface Presenter {

        /**
         * Every filter, including the coordinates, is a String; only page and size are ints.
         * getListSuc takes an isLoadMore flag as well.
         */
        void getList(String latitude, String longitude, String gradeId, String courseId,
                     String keyword, String provinceId, String cityId, String rule,
                     String factor, int page, int size, boolean isLoadMore, Context context);

        void getDistrict(String userId, String provinceId, Context context);

        void getTopGrade(Context context);

        void getCourseList(Context context);

    }

}
