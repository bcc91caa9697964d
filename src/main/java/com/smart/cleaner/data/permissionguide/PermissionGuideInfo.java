package com.smart.cleaner.data.permissionguide;

import android.os.Parcel;
import android.os.Parcelable;

/** What a permission guide shows and asks for. */
public class PermissionGuideInfo implements Parcelable {
    /** Picture and text set of the guide, 0-5. */
    public int guideStyle;
    /** 1 = full page, otherwise a popup. */
    public int showMode;
    /** 0 = notification access, 1 = usage access. */
    public int permissionType;
    public int state;
    public int type;
    public String title;

    public PermissionGuideInfo() {
    }

    protected PermissionGuideInfo(Parcel in) {
        guideStyle = in.readInt();
        showMode = in.readInt();
        permissionType = in.readInt();
        state = in.readInt();
        type = in.readInt();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(guideStyle);
        dest.writeInt(showMode);
        dest.writeInt(permissionType);
        dest.writeInt(state);
        dest.writeInt(type);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PermissionGuideInfo> CREATOR = new Creator<PermissionGuideInfo>() {
        @Override
        public PermissionGuideInfo createFromParcel(Parcel in) {
            return new PermissionGuideInfo(in);
        }

        @Override
        public PermissionGuideInfo[] newArray(int size) {
            return new PermissionGuideInfo[size];
        }
    };
}
