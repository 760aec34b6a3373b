package com.zenverex.redrabbit.bean;

/**
 * The user shown in the user centre; user_type 1 is a teacher.
 */
public class UserInfoBean {

    private String username;
    private String on_grade;
    private String head_img;
    private int user_type;

    public String getUsername() {
        return username;
    }

    public String getOn_grade() {
        return on_grade;
    }

    public String getHead_img() {
        return head_img;
    }

    public int getUser_type() {
        return user_type;
    }
}
