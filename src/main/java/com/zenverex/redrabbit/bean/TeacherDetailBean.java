/*
 * Models one teacher's detail as a flat set of JSON fields. These are names, age, pay, teaching
 * years and status, university, description, gender and area, along with the lists of courses,
 * methods and certificate image addresses, the unlock flag and the mobile. Only deserialization
 * fills it, and the getters hand the values back unchanged.
 */
package com.zenverex.redrabbit.bean;

import java.util.List;

/**
 * Answer of detail/teacherDetail; can_see is 1 when the asker has unlocked the contact.
 */
public class TeacherDetailBean {

    private String username;
    private String surname;
    private String age;
    private String wages;
    private String teching_age;
    private String teching_status;
    private String university;
    private String describe;
    private String gender;
    private String city;
    private String district;
    private List<String> tech_course;
    private List<String> teching_method;
    /**
     * These are plain address strings, unlike the teacher's own profile, which decodes
     * certificates as ImgBean objects with ids.
     */
    private List<String> certificate_img;
    /**
     * This is an int, so a missing key decodes as 0, which is not the unlocked value 1.
     */
    private int can_see;
    private String mobile;

    public String getUsername() {
        return username;
    }

    public String getSurname() {
        return surname;
    }

    public String getAge() {
        return age;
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

    public String getUniversity() {
        return university;
    }

    public String getDescribe() {
        return describe;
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

    public List<String> getTech_course() {
        return tech_course;
    }

    public List<String> getTeching_method() {
        return teching_method;
    }

    public List<String> getCertificate_img() {
        return certificate_img;
    }

    public int getCan_see() {
        return can_see;
    }

    public String getMobile() {
        return mobile;
    }
}
