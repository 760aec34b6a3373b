package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.DistrictBean;
import com.zenverex.redrabbit.bean.GradeBean;
import com.zenverex.redrabbit.bean.MajorBean;
import com.zenverex.redrabbit.bean.StudentListBean;

import java.util.List;

/**
 * Unlike MoreTeacherContract, getList here takes no gender or age type.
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
         * Every filter, including the area codes, is a String; only page and pageSize are ints.
         * getListSuc takes an isLoadMore flag as well.
         */
        void getList(String adCode, String cityCode, String district, String grade,
                     String course, String tMethod, String wages, String tStatus,
                     String keyword, int page, int pageSize, boolean isLoadMore, Context context);

        void getDistrict(String adCode, String cityCode, Context context);

        void getTopGrade(Context context);

        void getCourseList(Context context);

    }

}
