/*
 * Abstract callback that fills a dialog's views through convert and is Parcelable so it can travel
 * in a Parcel, but it writes no state, so a restored instance is a fresh object whose convert does
 * nothing.
 */
package com.fn.b2b.widget.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fn.b2b.widget.view.dialog.BaseDialog;
import com.fn.b2b.widget.view.dialog.ViewHolder;

public abstract class ViewConvertListener implements Parcelable {
    public abstract void convert(ViewHolder holder, BaseDialog dialog);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public ViewConvertListener() {
    }

    protected ViewConvertListener(Parcel in) {
    }

    public static final Parcelable.Creator<ViewConvertListener> CREATOR = new Parcelable.Creator<ViewConvertListener>() {
        @Override
        public ViewConvertListener createFromParcel(Parcel source) {
            // Unparcelling cannot rebuild the original subclass, so it yields an anonymous
            // listener with an empty convert.
            return new ViewConvertListener(source) {
                @Override
                public void convert(ViewHolder holder, BaseDialog dialog) {

                }
            };
        }

        @Override
        public ViewConvertListener[] newArray(int size) {
            return new ViewConvertListener[size];
        }
    };
}
