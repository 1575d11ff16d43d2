/*
 * Holds one gallery picture and carries it across Parcel boundaries. Equality and hashing look
 * only at path, so two objects with different id, name or selection state but the same path count
 * as one in sets, maps and list lookups such as contains or indexOf.
 */
package com.fn.b2b.widget.multipleimageselect.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * 相册中的一张图片；以路径区分是否为同一张
 */
public class Image implements Parcelable {
    public long id;
    public String name;
    public String path;
    public boolean isSelected;
    public long dateAdded;

    public Image() {
    }

    public Image(long id, String name, String path, boolean isSelected, long dateAdded) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
        this.dateAdded = dateAdded;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: long, string, string, byte,
     * long. Changing one side without the other shifts every later field.
     */
    private Image(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
        // The flag travels as a byte, written as 1 for true and 0 for false, so any non-zero byte
        // reads back as selected.
        isSelected = in.readByte() != 0;
        dateAdded = in.readLong();
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Image)) return false;
        // Objects.equals treats two null paths as equal, so two images that both lack a path match
        // each other.
        return Objects.equals(path, ((Image) obj).path);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: a null path hashes to 0, and equal paths give equal hashes.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeLong(dateAdded);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances. createFromParcel delegates to
     * the private Parcel constructor.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
