/*
 * Callback for selecting a category, given its index and bean.
 */
package app.classify4;

import com.fn.b2b.main.classify.bean.GoodsCatBean;

public interface CategoryItemListener {

    void onCategorySelect(int index, GoodsCatBean category);
}
