/*
 * Holds one row of a teacher list as decoded from JSON. It carries picture, names, pay, teaching
 * years and status, gender, area, and course and method lists, plus the user_id that identifies
 * the teacher.
 */
package com.zenverex.redrabbit.bean;

import java.util.List;

/**
 * A teacher of the home and teacher lists.
 */
public class TeacherListBean {

    private String head_img;
    private String username;
    private String surname;
    private String wages;
    /**
     * Pay and teaching years arrive as strings and are kept as text; nothing here parses them.
     */
    private String teching_age;
    private String teching_status;
    private String gender;
    private String city;
    private String district;
    private List<String> teach_course;
    private List<String> teching_method;
    /**
     * A string id; an absent key leaves it null.
     */
    private String user_id;

    public String getHead_img() {
        return head_img;
    }

    public String getUsername() {
        return username;
    }

    public String getSurname() {
        return surname;
    }

    public String getWages() {
        return wages;
    }

    public String getTeching_age() {
        return teching_age;
    }

    public String getTeching_status() {
        return teching_status;
    }

    public String getGender() {
        return gender;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public List<String> getTeach_course() {
        return teach_course;
    }

    public List<String> getTeching_method() {
        return teching_method;
    }

    public String getUser_id() {
        return user_id;
    }
}
