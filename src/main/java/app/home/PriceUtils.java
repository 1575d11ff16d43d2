package app.home;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;

import lib.component.price.PriceView;

/**
 * Pricing utilities for the home feature: price comparison, drawing, and JSON conversion.
 */
public final class PriceUtils {

    /**
     * Compare two price strings; empty or unparsable values count as 0.
     *
     * @param price      The price string.
     * @param otherPrice The price string to compare against.
     * @return true if {@code price} is greater than {@code otherPrice}.
     */
    public static boolean isPriceGreater(String price, String otherPrice) {
        // Example: ("12.5", "") gives 12.5 > 0, true. ("abc", "1") gives 0 > 1, false. Equal
        // prices give false.
        double dOld = 0;
        if (!TextUtils.isEmpty(price)) {
            try {
                dOld = Double.parseDouble(price);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        double dNew = 0;
        if (!TextUtils.isEmpty(otherPrice)) {
            try {
                dNew = Double.parseDouble(otherPrice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dOld > dNew;
    }

    /**
     * Draw a price view.
     *
     * @param priceView The price view.
     * @param price     The current price string.
     * @param preTo     The price string it must exceed to be shown.
     */
    public static void bindPrice(PriceView priceView, String price, String preTo) {
        if (TextUtils.isEmpty(price)) {
            // INVISIBLE rather than GONE keeps the view's space in the layout.
            priceView.setVisibility(View.INVISIBLE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            // "-1" skips the comparison and is passed to the view as is.
            if (TextUtils.equals("-1", price)) {
                priceView.setPrice("-1");
            } else if (isPriceGreater(price, preTo)) {
                priceView.setPrice(price);
            } else {
                priceView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Deserialize a JSON string into an object of the given type.
     *
     * @param json    The JSON string.
     * @param objType The target object type.
     * @param <T>     The target type parameter inferred from {@code objType}.
     * @return The deserialized object, or {@code null} if the JSON string is empty.
     */
    public static <T> T fromJson(String json, Class<T> objType) {
        if (!TextUtils.isEmpty(json)) {
            // Malformed JSON makes Gson throw instead of returning null.
            return new Gson().fromJson(json, objType);
        }
        return null;
    }

    /**
     * Serialize an object to a JSON string.
     *
     * @param obj The object to serialize.
     * @return The JSON string, or an empty string if {@code obj} is {@code null}.
     */
    public static String toJson(Object obj) {
        if (obj != null) {
            return new Gson().toJson(obj);
        }
        return "";
    }

    /**
     * Whether immersive status bar mode is enabled.
     *
     * @return Always {@code true}.
     */
    public static boolean isImmersiveEnabled() {
        return true;
    }
}
