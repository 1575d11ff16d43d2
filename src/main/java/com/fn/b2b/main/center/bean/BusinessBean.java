/*
 * Carries seven string fields and an int type between Android components as a Parcelable.
 * writeToParcel flattens them, and the Parcel constructor, reached through CREATOR, reads them
 * back in the same order.
 */
package com.fn.b2b.main.center.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinessBean implements Parcelable {

    public int type;
    public String bussiness_pic;
    public String nickname;
    public String bussiness_phone;
    public String bussiness_no;
    public String rt_name;
    public String bussinss_time;
    public String businessDevelopEmpname;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings go out in declaration order, but type, though declared first, is written
        // last. The Parcel constructor must read in exactly this sequence, or each value would
        // land in its neighbour's field.
        dest.writeString(this.bussiness_pic);
        dest.writeString(this.nickname);
        dest.writeString(this.bussiness_phone);
        dest.writeString(this.bussiness_no);
        dest.writeString(this.rt_name);
        dest.writeString(this.bussinss_time);
        dest.writeString(this.businessDevelopEmpname);
        dest.writeInt(this.type);
    }

    public BusinessBean(String bussiness_pic, String nickname, String bussiness_phone, String bussiness_no, String rt_name, String bussinss_time, String businessDevelopEmpname, int type) {
        this.bussiness_pic = bussiness_pic;
        this.nickname = nickname;
        this.bussiness_phone = bussiness_phone;
        this.bussiness_no = bussiness_no;
        this.rt_name = rt_name;
        this.bussinss_time = bussinss_time;
        this.businessDevelopEmpname = businessDevelopEmpname;
        this.type = type;
    }

    /**
     * Mirrors writeToParcel field for field, so a new field has to be added at the same position
     * in both methods.
     */
    protected BusinessBean(Parcel in) {
        this.bussiness_pic = in.readString();
        this.nickname = in.readString();
        this.bussiness_phone = in.readString();
        this.bussiness_no = in.readString();
        this.rt_name = in.readString();
        this.bussinss_time = in.readString();
        this.businessDevelopEmpname = in.readString();
        this.type = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild single beans and arrays of them from a Parcel.
     */
    public static final Creator<BusinessBean> CREATOR = new Creator<BusinessBean>() {
        @Override
        public BusinessBean createFromParcel(Parcel source) {
            return new BusinessBean(source);
        }

        @Override
        public BusinessBean[] newArray(int size) {
            return new BusinessBean[size];
        }
    };
}
