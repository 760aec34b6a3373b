/*
 * Models the detail of one student as decoded from JSON. The student's own data sits in a nested
 * UserInfoBean, and the wished-for teacher sits in a nested RequireBean. The rest stays at the top
 * level: grade, pay, teaching years, area, courses and teaching methods. Only deserialization
 * fills the fields, and the getters return them unchanged; nothing here checks or converts them.
 */
package com.zenverex.redrabbit.bean;

import java.util.List;

/**
 * Answer of detail/studentDetail; can_see is 1 when the asker has unlocked the contact.
 */
public class StudentDetailBean {

    private UserInfoBean userInfo;
    private String on_grade;
    private String wages;
    private String teching_age;
    /**
     * These lists stay null, not empty, when their key is missing from the JSON, so readers must
     * allow for null.
     */
    private List<String> teching_method;
    private List<String> tech_course;
    private String teching_status;
    private String city;
    private String district;
    private RequireBean require;
    private String describe;
    /**
     * This is an int, so a missing key decodes as 0, which is not the unlocked value 1.
     */
    private int can_see;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public String getOn_grade() {
        return on_grade;
    }

    public String getWages() {
        return wages;
    }

    public String getTeching_age() {
        return teching_age;
    }

    public List<String> getTeching_method() {
        return teching_method;
    }

    public List<String> getTech_course() {
        return tech_course;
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

    public RequireBean getRequire() {
        return require;
    }

    public String getDescribe() {
        return describe;
    }

    public int getCan_see() {
        return can_see;
    }

    /**
     * The student; mobile is filled only when the contact is unlocked.
     */
    public static class UserInfoBean {

        private String head_img;
        private String username;
        private String surname;
        private String gender;
        private String mobile;

        public String getHead_img() {
            return head_img;
        }

        public String getUsername() {
            return username;
        }

        public String getSurname() {
            return surname;
        }

        public String getGender() {
            return gender;
        }

        public String getMobile() {
            return mobile;
        }
    }

    /**
     * What the student asks of a teacher.
     */
    public static class RequireBean {

        private String teach_age;
        /**
         * Kept as the raw string the server sends; nothing here maps it to a readable label.
         */
        private String teacher_gender;

        public String getTeach_age() {
            return teach_age;
        }

        public String getTeacher_gender() {
            return teacher_gender;
        }
    }
}
