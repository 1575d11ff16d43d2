/*
 * Singleton with a single lookup: a linear scan of a category list for the first entry whose
 * cate_id matches, returning -1 on every miss.
 */
package com.fn.b2b.main.classify.data;

import com.fn.b2b.main.classify.bean.GoodsCatBean;

import java.util.List;

/**
 * 在分类列表中按 id 查找位置
 */
public class CategoryIndexHelper {

    private static final CategoryIndexHelper instance = new CategoryIndexHelper();

    public static CategoryIndexHelper getInstance() {
        return instance;
    }

    private CategoryIndexHelper() {
    }

    /**
     * @return cate_id 等于 cateId 的第一个位置；列表为空、id 为空或找不到时为 -1
     */
    public int indexOf(List<GoodsCatBean> categories, String cateId) {
        if (categories == null || cateId == null || cateId.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < categories.size(); i++) {
            GoodsCatBean category = categories.get(i);
            // Null entries are skipped rather than failing, and calling equals on cateId also
            // tolerates a null cate_id. Example: ids ["3", "7", "7"] with "7" give 1.
            if (category != null && cateId.equals(category.cate_id)) {
                return i;
            }
        }
        return -1;
    }
}
