/*
 * Holds an area's a_id and name and carries them through a Parcel: writeToParcel writes both
 * strings, and CREATOR rebuilds an AreaBean from them through the protected constructor.
 */
package com.zenverex.redrabbit.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A province, city or district of common/getAreaLists. Parcelable, since the dialogs receive lists of it in their arguments.
 */
public class AreaBean implements Parcelable {

    private String a_id;
    private String name;

    public String getA_id() {
        return a_id;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads a_id and then name, the order writeToParcel writes them; changing the order on one
     * side alone would swap the two values.
     */
    protected AreaBean(Parcel in) {
        a_id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a_id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // Returns 0, since the bean holds no file descriptors.
        return 0;
    }

    public static final Creator<AreaBean> CREATOR = new Creator<AreaBean>() {
        @Override
        public AreaBean createFromParcel(Parcel in) {
            return new AreaBean(in);
        }

        @Override
        public AreaBean[] newArray(int size) {
            return new AreaBean[size];
        }
    };
}
