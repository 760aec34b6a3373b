/*
 * Holds the logged-in teacher's own profile as decoded from JSON. It covers mobile, gender, job,
 * area, age, teaching years, pay, status, university and description, with lists of grades,
 * courses and methods and the certificate images. Nothing is derived, and each getter returns its
 * field.
 */
package com.zenverex.redrabbit.bean;

import java.util.List;

/**
 * Answer of user_info/teacherInfo: the teacher's own profile.
 */
public class TeacherInfoBean {

    /**
     * Each certificate comes with its id as an ImgBean; the account test counts this list to check
     * how many pictures the server stored.
     */
    private List<ImgBean> certificate_img;
    private String mobile;
    private String gender;
    private String job;
    private String city;
    private String district;
    private String age;
    private String teching_age;
    private String wages;
    private String teching_status;
    private String university;
    private String describe;
    /**
     * These lists stay null, not empty, when their key is missing from the JSON.
     */
    private List<String> teach_grade;
    private List<String> teach_course;
    private List<String> teching_method;

    public List<ImgBean> getCertificate_img() {
        return certificate_img;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGender() {
        return gender;
    }

    public String getJob() {
        return job;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAge() {
        return age;
    }

    public String getTeching_age() {
        return teching_age;
    }

    public String getWages() {
        return wages;
    }

    public String getTeching_status() {
        return teching_status;
    }

    public String getUniversity() {
        return university;
    }

    public String getDescribe() {
        return describe;
    }

    public List<String> getTeach_grade() {
        return teach_grade;
    }

    public List<String> getTeach_course() {
        return teach_course;
    }

    public List<String> getTeching_method() {
        return teching_method;
    }
}
