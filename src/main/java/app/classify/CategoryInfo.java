/*
 * Mutable state with no network access of its own. Callers pass in each loaded category list and
 * each page total; it chooses the selection and the next page to request. Selection flows down:
 * setFirstCategories, then setCategories, then setSubCategories. Each step falls back to index 0
 * when the preset id isn't in the list, and choosing a second-level category drops the third-level
 * list. After a first page, updateFirstPage resets three cursors. The downward cursor is
 * currentCategory/sortType, advanced by updateSecondLevelPage. The remaining-goods pages use
 * sortType with showNewest, advanced by updateNewestPage. The upward cursor is
 * pendingCategory/pendingSortType, advanced by updateCategoryPage. getTabInfo and toRemarks report
 * the current selection.
 */
package app.classify;

import com.fn.b2b.main.classify.bean.CategoryNextPageData;
import com.fn.b2b.main.classify.bean.GoodsCatBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.core.utils.StringUtils;

/**
 * 分类页的共享状态：一、二、三级分类的列表与选中项，以及商品列表的分页进度。
 * <p>
 * 商品按三级分类依次向下加载（currentCategory 与 sortType 为下一页），三级分类都加载完后按
 * 二级分类加载其余商品（showNewest）；选中的三级分类之前的分类可下拉向上加载（pendingCategory 与
 * pendingSortType）。二级分类没有下级时直接分页加载该二级分类。
 */
public class CategoryInfo {

    // ---- 一级分类
    public ArrayList<GoodsCatBean> firstCategories;
    /**
     * Index into firstCategories, kept together with firstCateId and firstCateName.
     */
    public int firstPosition;
    /**
     * 选中的一级分类；页面打开时可由 intent 指定，列表加载后按它定位
     */
    public String firstCateId;
    public String firstCateName;

    // ---- 二级分类
    public ArrayList<GoodsCatBean> categories;
    public int selectedIndex;
    /**
     * 选中的二级分类；可由 intent 预先指定
     */
    public String subCategoryId;
    public String subCategoryName;
    /**
     * 选中二级分类的上一个、下一个，商品列表下拉、上拉时切换到它们
     */
    public GoodsCatBean prevCategory;
    public GoodsCatBean nextCategory;

    // ---- 三级分类
    public ArrayList<GoodsCatBean> thirdCategories;
    /**
     * 选中的三级分类位置，没有三级分类时为 -1
     */
    public int selectedPosition = -1;
    /**
     * 选中的三级分类；可由 intent 预先指定
     */
    public String thirdCategoryId;
    public String thirdCategoryName;

    /**
     * 埋点：最近一次点击的分类级别 1、2、3，上报后置 0
     */
    public int categoryType;

    // ---- 商品分页
    /**
     * 正在向下分页的分类，全部加载完为 null
     */
    public GoodsCatBean currentCategory;
    /**
     * currentCategory（或 showNewest 时二级分类）要请求的页码
     */
    public int sortType = 1;
    /**
     * 三级分类都加载完，正在分页加载二级分类下其余商品
     */
    public boolean showNewest;
    /**
     * 下拉时向上加载的三级分类及其页码；没有时为 null 与 -1
     */
    public GoodsCatBean pendingCategory;
    public int pendingSortType = -1;
    /**
     * 最近加载的第一页商品所属的三级分类位置与名称（没有三级分类时为 -1 与 null）
     */
    public int thirdLevelIndex = -1;
    public String thirdLevelTitle;

    /**
     * Returns the first entry whose cate_id equals id. A null list or an empty id gives -1, and
     * null entries are skipped.
     */
    private static int indexOfId(List<GoodsCatBean> list, String id) {
        if (list == null || StringUtils.isEmpty(id)) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && id.equals(list.get(i).cate_id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Out-of-range indexes return null instead of throwing. At the list edges this gives a null
     * neighbour: position 0 has no prevCategory.
     */
    private static GoodsCatBean itemAt(List<GoodsCatBean> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /**
     * 一级分类加载完成：定位到 firstCateId（找不到时第一个）
     */
    public void setFirstCategories(ArrayList<GoodsCatBean> list) {
        firstCategories = list;
        // A missing id gives -1, which is raised to 0, so the first entry is chosen. For an empty
        // or null list, itemAt returns null and the id and name become null.
        int position = Math.max(indexOfId(list, firstCateId), 0);
        GoodsCatBean first = itemAt(list, position);
        firstPosition = position;
        firstCateId = first == null ? null : first.cate_id;
        firstCateName = first == null ? null : first.cate_name;
    }

    /**
     * 选中一级分类，之前指定的二、三级分类不再适用
     */
    public void selectFirstCategory(int position, GoodsCatBean cat) {
        firstPosition = position;
        firstCateId = cat.cate_id;
        firstCateName = cat.cate_name;
        // With the old ids cleared, the next setCategories and setSubCategories fall back to their
        // first entries.
        subCategoryId = null;
        thirdCategoryId = null;
    }

    /**
     * 二级分类加载完成：选中 subCategoryId（找不到时第一个）
     */
    public void setCategories(ArrayList<GoodsCatBean> list) {
        categories = list;
        // An empty second level clears every field that depends on it, including the third level.
        if (StringUtils.isEmptyList(list)) {
            selectedIndex = 0;
            subCategoryId = null;
            subCategoryName = null;
            prevCategory = null;
            nextCategory = null;
            clearThirdLevel();
            return;
        }
        // For example, a preset subCategoryId that is found at index 3 selects index 3. A preset
        // that isn't found selects index 0.
        int index = Math.max(indexOfId(list, subCategoryId), 0);
        selectCategory(index, list.get(index));
    }

    /**
     * 选中二级或三级分类（cat 所在的列表决定级别）
     */
    public void selectCategory(int position, GoodsCatBean cat) {
        // The level comes from which list contains cat, compared by equals. If cat is in both
        // lists, the second-level branch wins. If it is in neither, nothing changes.
        if (categories != null && categories.contains(cat)) {
            // 换了二级分类：原来指定的三级分类只在该二级分类是 intent 指定的那个时保留
            if (!StringUtils.isEmpty(subCategoryId) && !subCategoryId.equals(cat.cate_id)) {
                thirdCategoryId = null;
            }
            selectedIndex = position;
            subCategoryId = cat.cate_id;
            subCategoryName = cat.cate_name;
            prevCategory = itemAt(categories, position - 1);
            nextCategory = itemAt(categories, position + 1);
            // Drops the third-level list of the previous second-level category. thirdCategoryId
            // survives, so setSubCategories can still find a preset.
            clearThirdLevel();
        } else if (thirdCategories != null && thirdCategories.contains(cat)) {
            selectedPosition = position;
            thirdCategoryId = cat.cate_id;
            thirdCategoryName = cat.cate_name;
        }
    }

    /**
     * Leaves thirdCategoryId alone so that a preset id can outlive the reset.
     */
    private void clearThirdLevel() {
        thirdCategories = null;
        selectedPosition = -1;
        thirdCategoryName = null;
    }

    /**
     * 三级分类加载完成。reset（从下一个二级分类下拉回来）时选中最后一个，否则选中 thirdCategoryId
     * （找不到时第一个）
     */
    public void setSubCategories(ArrayList<GoodsCatBean> list, boolean reset) {
        thirdCategories = list;
        if (StringUtils.isEmptyList(list)) {
            clearThirdLevel();
            return;
        }
        // With 4 entries and reset, position 3 is chosen. Otherwise the preset id is looked up,
        // with index 0 if it isn't found.
        int position = reset ? list.size() - 1 : Math.max(indexOfId(list, thirdCategoryId), 0);
        selectCategory(position, list.get(position));
    }

    /**
     * A third level counts only when its list is non-empty and a position has been chosen.
     */
    private boolean hasThirdLevel() {
        return !StringUtils.isEmptyList(thirdCategories) && selectedPosition >= 0;
    }

    /**
     * 选中分类的第一页已加载，totalPages 为它的总页数
     */
    public void updateFirstPage(int totalPages) {
        // The downward cursor starts at the selected third-level category, or at the selected
        // second-level category if there is none. The upward cursor starts one third-level
        // category above it.
        if (hasThirdLevel()) {
            currentCategory = thirdCategories.get(selectedPosition);
            thirdLevelIndex = selectedPosition;
            thirdLevelTitle = currentCategory.cate_name;
            pendingCategory = itemAt(thirdCategories, selectedPosition - 1);
        } else {
            currentCategory = itemAt(categories, selectedIndex);
            thirdLevelIndex = -1;
            thirdLevelTitle = null;
            pendingCategory = null;
        }
        // The upward cursor begins at page 1 of the previous third-level category, or at -1 when
        // there isn't one.
        pendingSortType = pendingCategory == null ? -1 : 1;
        showNewest = false;
        sortType = 1;
        advancePage(totalPages);
    }

    /**
     * 上一个二级分类（下拉切换）的第一页已加载
     *
     * @return 这一页所属三级分类的名称，作为列表的小标题
     */
    public String updateExtraPage(int totalPages) {
        updateFirstPage(totalPages);
        return thirdLevelTitle;
    }

    /**
     * currentCategory 的一页已加载
     *
     * @return 这一页的小标题（一个三级分类的第一页才有）与所属三级分类位置
     */
    public CategoryNextPageData updateSecondLevelPage(int totalPages) {
        // loaded is captured before advancePage can move currentCategory on to the next category.
        GoodsCatBean loaded = currentCategory;
        int thirdIndex = thirdCategories == null ? -1 : thirdCategories.indexOf(loaded);
        // sortType still holds the page just loaded, so only page 1 of a third-level category gets
        // a subtitle. For example, page 1 of "Tea" at third index 2 returns ("Tea", 2), and page 2
        // returns (null, 2).
        String subtitle = sortType == 1 && thirdIndex >= 0 && loaded != null ? loaded.cate_name : null;
        advancePage(totalPages);
        return new CategoryNextPageData(subtitle, thirdIndex);
    }

    /**
     * 二级分类下其余商品的一页已加载
     */
    public void updateNewestPage(int totalPages) {
        // With totalPages 3, calls move sortType from 1 to 2, then from 2 to 3. The next call ends
        // the remaining-goods paging and leaves sortType at 3.
        if (sortType >= totalPages) {
            showNewest = false;
        } else {
            sortType++;
        }
    }

    /**
     * pendingCategory 的一页已加载（下拉向上加载）；分类的最后一页带上它的名称作为小标题
     *
     * @return 这一页的小标题与所属三级分类位置
     */
    public CategoryNextPageData updateCategoryPage(int totalPages) {
        GoodsCatBean loaded = pendingCategory;
        int thirdIndex = thirdCategories == null ? -1 : thirdCategories.indexOf(loaded);
        String subtitle = null;
        // For example, with pending at third index 2 and totalPages 2, the first call moves to
        // page 2 with no subtitle. The second call returns that category's name and moves to index
        // 1, page 1. Past index 0 the cursor becomes null and -1.
        if (pendingSortType >= totalPages) {
            subtitle = loaded == null ? null : loaded.cate_name;
            pendingCategory = itemAt(thirdCategories, thirdIndex - 1);
            pendingSortType = pendingCategory == null ? -1 : 1;
        } else {
            pendingSortType++;
        }
        return new CategoryNextPageData(subtitle, thirdIndex);
    }

    /**
     * 刚加载了 currentCategory 的第 sortType 页：还有下一页则翻页，否则转到下一个三级分类，
     * 三级分类都加载完后转到二级分类下其余商品
     */
    private void advancePage(int totalPages) {
        // Example with totalPages 3: page 1 becomes 2, and 2 becomes 3. At page 3 the cursor moves
        // to the next third-level category at page 1. After the last third-level category,
        // currentCategory becomes null and showNewest is set. A totalPages of 0 or 1 moves on
        // right away.
        if (sortType < totalPages) {
            sortType++;
            return;
        }
        // Index -1 means currentCategory is a second-level category. Once it is exhausted nothing
        // further loads downward, and showNewest stays false.
        int thirdIndex = thirdCategories == null ? -1 : thirdCategories.indexOf(currentCategory);
        sortType = 1;
        if (thirdIndex < 0) {
            currentCategory = null;
        } else if (thirdIndex + 1 < thirdCategories.size()) {
            currentCategory = thirdCategories.get(thirdIndex + 1);
        } else {
            currentCategory = null;
            showNewest = true;
        }
    }

    /**
     * 加购时带上的分类信息
     */
    public Map<String, String> getTabInfo() {
        // Null ids are sent as empty strings. third_cate_id is empty whenever no third level is
        // selected, even if a preset thirdCategoryId remains.
        Map<String, String> tab = new HashMap<>();
        tab.put("first_cate_id", StringUtils.nullToEmpty(firstCateId));
        tab.put("second_cate_id", StringUtils.nullToEmpty(subCategoryId));
        tab.put("third_cate_id", hasThirdLevel() ? StringUtils.nullToEmpty(thirdCategoryId) : "");
        return tab;
    }

    /**
     * 埋点备注：选中的各级分类
     */
    public Map<String, String> toRemarks() {
        Map<String, String> remarks = new HashMap<>();
        remarks.put("categ_level1_id", StringUtils.nullToEmpty(firstCateId));
        remarks.put("categ_level1_name", StringUtils.nullToEmpty(firstCateName));
        remarks.put("categ_level2_id", StringUtils.nullToEmpty(subCategoryId));
        remarks.put("categ_level2_name", StringUtils.nullToEmpty(subCategoryName));
        // The level-3 id and name are blanked together with the same check as getTabInfo, so a
        // leftover preset id isn't reported.
        remarks.put("categ_level3_id", hasThirdLevel() ? StringUtils.nullToEmpty(thirdCategoryId) : "");
        remarks.put("categ_level3_name", hasThirdLevel() ? StringUtils.nullToEmpty(thirdCategoryName) : "");
        return remarks;
    }
}
