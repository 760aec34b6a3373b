/*
 * Defines student sign-up. The View supplies phone, name, password and code. The presenter sends
 * an SMS, loads grade and course lists, and submits the registration through registerStudent,
 * which answers with a RegisterBean.
 */
package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.bean.MajorBean;
import com.zenverex.redrabbit.bean.RegisterBean;
import com.zenverex.redrabbit.bean.StudentGradeBean;

import java.util.List;

public class RegisterStudentContract {

    public interface View {

        String getPhone();

        String getName();

        String getPwd();

        String getCode();

        String getCodeText();

        void sendSmsSuc(BaseBean baseBean);

        void getGradeListSuc(List<StudentGradeBean> gradeBeans);

        void getCourseListSuc(List<MajorBean> majorBeans);

        void registerSuc(RegisterBean bean);

    }

    public interface Presenter {

        void sendSms(String phone, int type, Context context);

        void getGradeList(Context context);

        /**
         * Courses come back as MajorBean lists, the same type used by the teacher contracts.
         */
        void getCourseList(Context context);

        /**
         * gender is a String here, while RegisterTeacherContract passes it as an int.
         */
        void registerStudent(String phone, String code, String pwd,
                             String name, String gender, String gradeId, String courseIds, Context context);

    }

}
