/*
 * Defines teacher sign-up. Beyond the student fields, the View also supplies school and age.
 * Grades come from getTopGrade as GradeBean. registerTeacher also takes job, school and age, with
 * gradeIds and courseIds as Strings.
 */
package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.bean.GradeBean;
import com.zenverex.redrabbit.bean.MajorBean;
import com.zenverex.redrabbit.bean.RegisterBean;

import java.util.List;

public class RegisterTeacherContract {

    public interface View {

        String getPhone();

        String getName();

        String getPwd();

        String getSchool();

        String getAge();

        String getCode();

        String getCodeText();

        void sendSmsSuc(BaseBean baseBean);

        void getTopGradeSuc(List<GradeBean> gradeBeans);

        void getCourseListSuc(List<MajorBean> majorBeans);

        void registerSuc(RegisterBean bean);

    }

    public interface Presenter {

        /**
         * The SMS type is an int here, as in ForgetPwdContract and RegisterStudentContract.
         */
        void sendSms(String phone, int type, Context context);

        void getTopGrade(Context context);

        void getCourseList(Context context);

        /**
         * Nine String arguments surround a single int gender, so a swapped pair of Strings still
         * compiles.
         */
        void registerTeacher(String phone, String code, String pwd, String name, int gender,
                             String gradeIds, String courseIds, String job, String school, String age, Context context);

    }

}
