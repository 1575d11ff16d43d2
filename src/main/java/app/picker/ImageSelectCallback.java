/*
 * Callback that receives a list of selected Image objects.
 */
package app.picker;

import java.util.ArrayList;

import lib.component.pictureselector.core.bean.Image;

public interface ImageSelectCallback {
    void onImagesSelected(ArrayList<Image> images);

}
