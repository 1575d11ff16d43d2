/*
 * Callback for a click on a category, given its position and bean.
 */
package app.classify4;

import com.fn.b2b.main.classify.bean.GoodsCatBean;

public interface CategoryClickListener {

    void onCategoryClick(int position, GoodsCatBean goodsCatBean);
}
