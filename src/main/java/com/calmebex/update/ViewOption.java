/*
 * Settings for the update view: whether to show a dialog and a notification, plus message and
 * project name texts. Subclasses fill the texts in configure. The object is Parcelable, so it can
 * travel in a Bundle.
 */
package com.calmebex.update;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class ViewOption<T extends Updatable> implements Parcelable {
    protected boolean showDialog = true;
    protected boolean showNotification = true;
    protected String message;
    protected String projectName;

    public static final Creator<ViewOption<?>> CREATOR = new Creator<ViewOption<?>>() {
        @Override
        public ViewOption<?> createFromParcel(Parcel source) {
            // Always rebuilds a plain ViewOption, so a subclass's configure override does not
            // survive parceling and only the four fields do.
            return new ViewOption<>(source);
        }

        @Override
        public ViewOption<?>[] newArray(int size) {
            return new ViewOption[size];
        }
    };

    public ViewOption() {
        super();
    }

    /**
     * Hook called before the view is shown. The base version leaves every field unchanged.
     */
    public void configure(T updatable, Context context) {
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getProjectName() {
        return projectName;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as bytes 1 or 0. The write order here must match the read order in
        // the Parcel constructor.
        dest.writeByte((byte) (showDialog ? 1 : 0));
        dest.writeByte((byte) (showNotification ? 1 : 0));
        dest.writeString(message);
        dest.writeString(projectName);
    }

    public ViewOption(Parcel source) {
        this.showDialog = source.readByte() == 1;
        this.showNotification = source.readByte() == 1;
        this.message = source.readString();
        this.projectName = source.readString();
    }
}
