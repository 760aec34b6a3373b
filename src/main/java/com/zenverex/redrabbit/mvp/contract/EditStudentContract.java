package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.bean.MajorBean;
import com.zenverex.redrabbit.bean.StudentGradeBean;
import com.zenverex.redrabbit.bean.StudentInfoBean;

import java.util.List;

/**
 * Grades arrive here as StudentGradeBean. Ages and teaching methods arrive as plain string lists.
 */
public class EditStudentContract {

    public interface View {

        void getInfoSuc(StudentInfoBean bean);

        void getAgeSuc(List<String> list);

        void getGradeListSuc(List<StudentGradeBean> list);

        void getCourseListSuc(List<MajorBean> list);

        void editSuc(BaseBean baseBean);

        void teachingMethodSuc(List<String> list);

    }

    public interface Presenter {

        void getStudentInfo(String userId, Context context);

        void getAgeList(Context context);

        void getGradeList(Context context);

        void getCourseList(Context context);

        /**
         * Only name, grades and money are sent. Unlike getStudentInfo, no user id is passed.
         */
        void editStudentInfo(String name, String grades, String money, Context context);

        void teachingMethod(Context context);

    }

}
