/*
 * Holds one school stage and its grade list, decoded from JSON and able to travel inside a Bundle
 * as a Parcelable.
 */
package com.zenverex.redrabbit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A school stage of common/getGradeList with its grades. Parcelable, since the class dialog
 * receives a list of it in its arguments.
 */
public class StudentGradeBean implements Parcelable {

    private String name;
    private List<GradeBean> grade_list;

    public String getName() {
        return name;
    }

    public List<GradeBean> getGrade_list() {
        return grade_list;
    }

    /**
     * Rebuilds the name and then the typed grade list, matching the write order; this relies on
     * GradeBean being Parcelable with its own CREATOR.
     */
    protected StudentGradeBean(Parcel in) {
        name = in.readString();
        grade_list = in.createTypedArrayList(GradeBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // writeTypedList records the list length first, so a null list is written as null and
        // comes back null from createTypedArrayList.
        dest.writeTypedList(grade_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StudentGradeBean> CREATOR = new Creator<StudentGradeBean>() {
        @Override
        public StudentGradeBean createFromParcel(Parcel in) {
            return new StudentGradeBean(in);
        }

        @Override
        public StudentGradeBean[] newArray(int size) {
            return new StudentGradeBean[size];
        }
    };
}
