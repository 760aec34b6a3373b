/*
 * Holds the logged-in student's own profile as decoded from JSON. It covers mobile and gender,
 * grade, area, pay, teaching status, the wished teacher's age and gender, a free description, and
 * the lists of courses and teaching methods.
 */
package com.zenverex.redrabbit.bean;

import java.util.List;

/**
 * Answer of user_info/studentInfo: the student's own profile.
 */
public class StudentInfoBean {

    private String mobile;
    private String gender;
    private String on_grade;
    /**
     * teacher_age and teacher_gender describe the wished teacher, not the student; the account
     * test reads them back to check a completed profile.
     */
    private String teacher_age;
    private String city;
    private String district;
    private String wages;
    private String teacher_gender;
    private String teching_status;
    private String describe;
    private List<String> teach_course;
    private List<String> teching_method;

    public String getMobile() {
        return mobile;
    }

    public String getGender() {
        return gender;
    }

    public String getOn_grade() {
        return on_grade;
    }

    public String getTeacher_age() {
        return teacher_age;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getWages() {
        return wages;
    }

    public String getTeacher_gender() {
        return teacher_gender;
    }

    public String getTeching_status() {
        return teching_status;
    }

    public String getDescribe() {
        return describe;
    }

    public List<String> getTeach_course() {
        return teach_course;
    }

    public List<String> getTeching_method() {
        return teching_method;
    }
}
