/*
 * Pairs the teacher profile editor's View with its presenter. There are six requests and six
 * callbacks. Text field edits and certificate uploads answer through separate callbacks, editSuc
 * and editImgSuc, though both carry a BaseBean.
 */
package com.zenverex.redrabbit.mvp.contract;

import android.content.Context;

import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.bean.GradeBean;
import com.zenverex.redrabbit.bean.MajorBean;
import com.zenverex.redrabbit.bean.TeacherInfoBean;

import java.io.File;
import java.util.List;

public class EditTeacherContract {

    public interface View {

        void getInfoSuc(TeacherInfoBean bean);

        void getTopGradeSuc(List<GradeBean> list);

        void getCourseListSuc(List<MajorBean> list);

        void editSuc(BaseBean baseBean);

        void editImgSuc(BaseBean baseBean);

        void teachingMethodSuc(List<String> list);

    }

    public interface Presenter {

        /**
         * As in EditStudentContract, only the info read and the two edit calls carry a token.
         */
        void getTeacherInfo(String token, Context context);

        /**
         * Teacher grades come back as GradeBean, not the StudentGradeBean that the student
         * contracts use.
         */
        void getTopGrade(Context context);

        void getCourseList(Context context);

        /**
         * Sends one field and its value with the token; onCity may be null.
         */
        void editTeacherInfo(String token, String field, String value, String onCity, Context context);

        /**
         * Sends a File together with the token and image id.
         */
        void editCertificate(String token, String imgId, File file, Context context);

        void teachingMethod(Context context);

    }

}
