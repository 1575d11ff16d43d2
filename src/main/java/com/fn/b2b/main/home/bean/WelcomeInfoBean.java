/*
 * Parcelable welcome screen data: a close time and a list of WelcomeImg. The int is written first
 * and then the typed list, and they are read back in that order. The list uses WelcomeImg.CREATOR.
 */
package com.fn.b2b.main.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WelcomeInfoBean implements Parcelable {

    public int close_time;
    public List<WelcomeImg> imgs;

    /**
     * Reads in write order: close_time, then the list of images.
     */
    protected WelcomeInfoBean(Parcel in) {
        close_time = in.readInt();
        // Rebuilds each element through WelcomeImg.CREATOR; a list that was written as null comes
        // back as null.
        imgs = in.createTypedArrayList(WelcomeImg.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(close_time);
        // Each element is written with WelcomeImg.writeToParcel; a null list is recorded as null.
        dest.writeTypedList(imgs);
    }

    public WelcomeInfoBean() {}

    public static final Creator<WelcomeInfoBean> CREATOR = new Creator<WelcomeInfoBean>() {
        @Override
        public WelcomeInfoBean createFromParcel(Parcel in) {
            return new WelcomeInfoBean(in);
        }

        @Override
        public WelcomeInfoBean[] newArray(int size) {
            return new WelcomeInfoBean[size];
        }
    };
}
