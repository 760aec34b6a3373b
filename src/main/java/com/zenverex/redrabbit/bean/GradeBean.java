package com.zenverex.redrabbit.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A grade, as listed by common/getTopGrade and inside a StudentGradeBean. Parcelable, since the dialogs receive lists of it in their arguments.
 */
public class GradeBean implements Parcelable {

    private String grade_id;
    private String name;

    public String getGrade_id() {
        return grade_id;
    }

    public String getName() {
        return name;
    }

    protected GradeBean(Parcel in) {
        grade_id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(grade_id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GradeBean> CREATOR = new Creator<GradeBean>() {
        @Override
        public GradeBean createFromParcel(Parcel in) {
            return new GradeBean(in);
        }

        @Override
        public GradeBean[] newArray(int size) {
            return new GradeBean[size];
        }
    };
}
