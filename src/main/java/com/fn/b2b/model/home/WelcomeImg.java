/*
 * Carries the image address and jump target for the launch welcome screen through an Android
 * Parcel; the Parcel constructor must read the strings in the same order writeToParcel writes
 * them.
 */
package com.fn.b2b.model.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 启动页欢迎页数据定义
 */
public class WelcomeImg implements Parcelable {
	public String img_url;//图片地址
	public String target_url;//跳转地址

	protected WelcomeImg(Parcel in) {
		img_url = in.readString();
		target_url = in.readString();
	}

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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// img_url is written before target_url; changing this order without changing the Parcel
		// constructor would swap the two fields on the receiving side.
		dest.writeString(img_url);
		dest.writeString(target_url);
	}

	public WelcomeImg() {
	}
}
