/*
 * Abstract Parcelable base whose setChecked and writeToParcel do nothing and whose
 * describeContents reports no special contents, so subclasses inherit empty defaults.
 */
package com.smart.cleaner.data.memorymodel;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseJunkInfo implements Parcelable {

    public BaseJunkInfo() {
    }

    public void setChecked(boolean check) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
