/*
 * Receives the brand list, possibly empty, once a brand load completes.
 */
package app.classify4;

import com.fn.b2b.main.classify.bean.GoodsBrandQueryBean;

import java.util.ArrayList;

public interface BrandListCallback {

    void onBrandsLoaded(ArrayList<GoodsBrandQueryBean> brands);
}
