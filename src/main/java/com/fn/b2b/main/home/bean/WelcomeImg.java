/*
 * Parcelable welcome image with an image URL and a target URL. writeToParcel writes the two
 * strings, and the Parcel constructor reads them back in the same order. CREATOR rebuilds
 * instances from a Parcel.
 */
package com.fn.b2b.main.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WelcomeImg implements Parcelable {

    public String img_url;
    public String target_url;

    /**
     * The read order must match the write order in writeToParcel: image URL first, then target
     * URL.
     */
    protected WelcomeImg(Parcel in) {
        img_url = in.readString();
        target_url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img_url);
        dest.writeString(target_url);
    }

    /**
     * Public no-arg constructor for creating instances directly.
     */
    public WelcomeImg() {}

    /**
     * Android finds this static CREATOR field to rebuild objects from a Parcel.
     */
    public static final Creator<WelcomeImg> CREATOR = new Creator<WelcomeImg>() {
        @Override
        public WelcomeImg createFromParcel(Parcel in) {
            return new WelcomeImg(in);
        }

        @Override
        public WelcomeImg[] newArray(int size) {
            return new WelcomeImg[size];
        }
    };
}
