/*
 * Supplies the font-size pairs PriceView uses for its integer and fraction parts. The pairs come
 * either from fixed dimension resources chosen by a level or from a comma list of dp values.
 * PriceView.autoFitToWidth walks getSizeLevels in array order, calling getStandardSizes for each
 * level until the text fits.
 */
package lib.component.price;

import android.content.Context;
import android.content.res.Resources;

import lib.component.R;

/*
价格字号规格
*/
public class PriceSizes {
    /**
     * Level 6 is not in this list. 7 falls to the default branch of getStandardSizes and is the
     * last size tried.
     */
    private static final int[] sizeLevels = {1, 2, 3, 4, 5, 7};

    public static int[] getStandardSizes(Context context, int level) {
        Resources res = context.getResources();
        // Index 0 is the integer-part size and index 1 the smaller part's size, both in pixels.
        // Level 5, and any level outside 1 to 6, uses one size for both.
        int[] sizes = new int[2];
        switch (level) {
            case 1:
                sizes[0] = res.getDimensionPixelSize(R.dimen.fd_50);
                sizes[1] = res.getDimensionPixelSize(R.dimen.fd_32);
                break;
            case 2:
                sizes[0] = res.getDimensionPixelSize(R.dimen.fd_40);
                sizes[1] = res.getDimensionPixelSize(R.dimen.fd_28);
                break;
            case 3:
                sizes[0] = res.getDimensionPixelSize(R.dimen.fd_36);
                sizes[1] = res.getDimensionPixelSize(R.dimen.fd_24);
                break;
            case 4:
                sizes[0] = res.getDimensionPixelSize(R.dimen.fd_32);
                sizes[1] = res.getDimensionPixelSize(R.dimen.fd_22);
                break;
            case 5:
                sizes[0] = sizes[1] = res.getDimensionPixelSize(R.dimen.fd_28);
                break;
            case 6:
                sizes[0] = res.getDimensionPixelSize(R.dimen.fd_28);
                sizes[1] = res.getDimensionPixelSize(R.dimen.fd_20);
                break;
            default:
                sizes[0] = sizes[1] = res.getDimensionPixelSize(R.dimen.fd_24);
                break;
        }
        return sizes;
    }

    public static int[] parseDpSizes(Context context, String sizes) {
        // At most three values are read. "14,20" gives two pixel sizes, while "14,x" or "14, 20"
        // (which has a space) fails Integer.parseInt and returns an empty array, as do null and
        // empty input.
        int sizesLength = 3;

        String[] sizesArray = new String[0];
        if (sizes != null && sizes.length() > 0) sizesArray = sizes.split(",");

        if (sizesArray.length == 0) return new int[0];

        sizesLength = Math.min(sizesArray.length, sizesLength);

        int[] outputs = new int[sizesLength];

        for (int i = 0; i < sizesLength; i++) {
            try {
                outputs[i] = PriceFormatter.dpToPx(context, Integer.parseInt(sizesArray[i]));
            } catch (Exception ex) {
                return new int[0];
            }
        }
        return outputs;
    }

    public static int[] getSizeLevels() {
        return sizeLevels;
    }
}
