/*
 * Pairs the student profile editor's View with its presenter. Each of the six presenter requests
 * has its own View callback, each typed to one result, such as StudentInfoBean for getInfoSuc,
 * StudentGradeBean lists for grades, and BaseBean for editSuc.
 */
package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.bean.MajorBean;
import com.zenverex.redrabbit.bean.StudentGradeBean;
import com.zenverex.redrabbit.bean.StudentInfoBean;

import java.util.List;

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

        /**
         * Only this call and editStudentInfo take a token; the age, grade, course and
         * teaching-method lookups need just a Context.
         */
        void getStudentInfo(String token, Context context);

        void getAgeList(Context context);

        void getGradeList(Context context);

        void getCourseList(Context context);

        /**
         * Sends one field and its value, with the token as in getStudentInfo.
         */
        void editStudentInfo(String token, String field, String value, Context context);

        void teachingMethod(Context context);

    }

}
