/*
 * A process-wide singleton that holds the gray-mode flag and applies it to views. The flag is
 * cached in memory and read lazily from preferences under "app_gray_flag". applyGray removes color
 * from a view only when the flag is 1 and the caller asks for gray. setGrayFlag stores a new value
 * and, when init is true, dispatches a gray event through the app event bus.
 */
package app.home;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import app.request.AppEventBus;
import lib.core.utils.PreferenceStore;
import lib.core.utils.StringUtils;

/**
 * 置灰状态管理类
 */
public class GrayModeManager {

    private int grayFlag = 0;

    private GrayModeManager(){
    }

    private static class GrayModeHolder{
        private static final GrayModeManager instance = new GrayModeManager();
    }

    public static GrayModeManager getInstance(){
        return GrayModeHolder.instance;
    }

    public int getGrayFlag(){
        // Zero counts as "not loaded", so while the stored value is 0, every call reads
        // preferences again.
        if (StringUtils.isZero(grayFlag)){
            grayFlag = PreferenceStore.getInstance().getInt("app_gray_flag", 0);
        }
        return grayFlag;
    }

    public void applyGray(boolean grey, View view){
        ColorMatrix cm = new ColorMatrix();
        if (getGrayFlag() == 1){
            if (grey) {
                cm.setSaturation(0);
            } else {
                cm.setSaturation(1);
            }
        } else {
            cm.setSaturation(1);
        }

        Paint mPaint = new Paint();
        mPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        if (!StringUtils.isNull(view)) {
            // The filter is applied through a hardware layer paint. Saturation 1 leaves colors
            // unchanged, which is how gray is removed again.
            view.setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);
        }
    }

    public void setGrayFlag(int grayFlag,boolean init){
        this.grayFlag = grayFlag;
        PreferenceStore.getInstance().putInt("app_gray_flag",grayFlag);
        if (init) {
            AppEventBus.getInstance().dispatchGrayTag();
        }
    }

}
