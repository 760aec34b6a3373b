/*
 * Carries a course id and name, decoded from JSON and passed between components as a Parcelable.
 */
package com.zenverex.redrabbit.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A course of common/getCourseList. Parcelable, since the dialogs receive lists of it in their arguments.
 */
public class MajorBean implements Parcelable {

    private String course_id;
    private String name;

    public String getCourse_id() {
        return course_id;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads the two strings in the same order writeToParcel writes them; swapping either order
     * would mix up id and name.
     */
    protected MajorBean(Parcel in) {
        course_id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(course_id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses this to rebuild single instances and arrays when the object comes back out
     * of a Bundle or Intent.
     */
    public static final Creator<MajorBean> CREATOR = new Creator<MajorBean>() {
        @Override
        public MajorBean createFromParcel(Parcel in) {
            return new MajorBean(in);
        }

        @Override
        public MajorBean[] newArray(int size) {
            return new MajorBean[size];
        }
    };
}
