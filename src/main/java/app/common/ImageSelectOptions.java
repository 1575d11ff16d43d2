/*
 * Holds the settings for an image selection screen: the host Activity or Fragment, a title, count,
 * mode and crop flag, plus limit, check and destroy-after-select values that putOptions writes
 * into an Intent. Values are set on the Builder and read through the built object, which keeps the
 * builder itself rather than a copy. Changes made to the builder after build() therefore still
 * show through the getters.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public final class ImageSelectOptions {
    private Builder builder;

    public static class Builder {
        Activity activity;
        boolean check;
        boolean crop;
        int count;
        boolean destroyAfterSelect;
        Fragment fragment;
        int limit;
        int mode;
        String title;

        /**
         * The activity is read once here; for a fragment that is not attached to an activity,
         * getActivity returns null and so does getActivity on these options.
         */
        public Builder(Fragment fragment) {
            this.fragment = null;
            this.crop = false;
            this.check = false;
            this.destroyAfterSelect = false;
            this.fragment = fragment;
            this.activity = fragment.getActivity();
        }

        /**
         * Options built from this constructor report a null fragment.
         */
        public Builder(Activity activity) {
            this.fragment = null;
            this.crop = false;
            this.check = false;
            this.destroyAfterSelect = false;
            this.activity = activity;
        }

        /**
         * No checks are made: unset ints stay 0, title stays null, and the three flags stay false.
         */
        public ImageSelectOptions build() {
            return new ImageSelectOptions(this);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public void setDestroyAfterSelect(boolean destroyAfterSelect) {
            this.destroyAfterSelect = destroyAfterSelect;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setCrop(boolean crop) {
            this.crop = crop;
        }
    }

    public Activity getActivity() {
        return this.builder.activity;
    }

    public String getTitle() {
        return this.builder.title;
    }

    public Fragment getFragment() {
        return this.builder.fragment;
    }

    public int getCount() {
        return this.builder.count;
    }

    public int getMode() {
        return this.builder.mode;
    }

    public boolean isCrop() {
        return this.builder.crop;
    }

    /**
     * Only limit, check and the destroy flag go into the Intent, under these keys; title, count,
     * mode and crop are read through the getters instead.
     */
    public void putOptions(Intent intent) {
        intent.putExtra("limit", this.builder.limit);
        intent.putExtra("check", this.builder.check);
        intent.putExtra("Image_select_destroy", this.builder.destroyAfterSelect);
    }

    private ImageSelectOptions(Builder builder) {
        this.builder = builder;
    }
}
