/*
 * Holds one row of a student list as decoded from JSON. It carries picture, names, pay, status,
 * area and courses, plus the user_id that identifies the student.
 */
package com.zenverex.redrabbit.bean;

import java.util.List;

/**
 * A student of the home and student lists.
 */
public class StudentListBean {

    private String head_img;
    private String username;
    private String surname;
    private String wages;
    private String teching_status;
    private String city;
    private String district;
    /**
     * A list of course names that is null, not empty, when the key is missing from the JSON.
     */
    private List<String> teach_course;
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

    public String getTeching_status() {
        return teching_status;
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

    public String getUser_id() {
        return user_id;
    }
}
