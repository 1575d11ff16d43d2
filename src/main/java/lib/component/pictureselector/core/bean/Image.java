/*
 * Holds one media item's id, name, paths, type and selection/visibility flags, and carries it
 * between Android components through a Parcel. Two items are equal when their paths match, and
 * items sort newest dateAdded first.
 */
package lib.component.pictureselector.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import lib.core.utils.StringUtils;

public class Image implements Parcelable, Comparable<Image> {
    public long mediaId;
    public String displayName;
    public String path;
    public boolean selected;
    public String thumbnailPath;
    public String mimeType;
    public boolean video;
    /**
     * Not written by writeToParcel, so an Image rebuilt from a Parcel has dateAdded null.
     */
    public Long dateAdded;
    public boolean visible;

    @Override
    public int compareTo(Image image) {
        // An item whose dateAdded StringUtils reports empty sorts after one that has a date; the
        // other item is checked first, so when both are empty the result is -1.
        if (StringUtils.isEmpty(image.dateAdded)) {
            return -1;
        }
        if (StringUtils.isEmpty(dateAdded)) {
            return 1;
        }
        // The operands are reversed so newer comes first: this=100, other=200 gives
        // 200.compareTo(100)=1, so this sorts after other.
        return image.dateAdded.compareTo(dateAdded);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Only path is compared, so items with different mediaId or flags but the same path are equal;
     * hashCode hashes that same path and must stay in step with this.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != Image.class) {
            return false;
        } else {
            return Objects.equals(((Image)obj).path, path);
        }
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The Parcel constructor must read fields in exactly this order; booleans travel as bytes
        // 1 or 0.
        parcel.writeLong(this.mediaId);
        parcel.writeString(this.displayName);
        parcel.writeString(this.path);
        parcel.writeByte((byte) (selected ? 1 : 0));
        parcel.writeString(this.thumbnailPath);
        parcel.writeString(this.mimeType);
        parcel.writeByte((byte) (video ? 1 : 0));
        parcel.writeByte((byte) (visible ? 1 : 0));
    }

    public Image() {
    }

    public Image(long mediaId, String displayName, String path, boolean selected, boolean visible, Long dateAdded) {
        this.mediaId = mediaId;
        this.displayName = displayName;
        this.path = path;
        this.selected = selected;
        this.visible = visible;
        this.dateAdded = dateAdded;
    }

    private Image(Parcel parcel) {
        this.mediaId = parcel.readLong();
        this.displayName = parcel.readString();
        this.path = parcel.readString();
        this.selected = parcel.readByte() != 0;
        this.thumbnailPath = parcel.readString();
        this.mimeType = parcel.readString();
        this.video = parcel.readByte() != 0;
        this.visible = parcel.readByte() != 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel parcel) {
            return new Image(parcel);
        }

        @Override
        public Image[] newArray(int i) {
            return new Image[i];
        }
    };
}
