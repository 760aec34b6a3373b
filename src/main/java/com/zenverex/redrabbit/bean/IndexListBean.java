package com.zenverex.redrabbit.bean;

import java.util.List;

/**
 * Answer of home/tAndS: the teachers and students shown on the home screen.
 */
public class IndexListBean {

    private List<TeacherListBean> teacher_list;
    private List<StudentListBean> student_list;

    public List<TeacherListBean> getTeacher_list() {
        return teacher_list;
    }

    public List<StudentListBean> getStudent_list() {
        return student_list;
    }
}
