package com.fn.b2b.main.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fn.b2b.main.classify.bean.CategoryNextPageData;
import com.fn.b2b.main.classify.bean.GoodsCatBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.classify.CategoryInfo;

/**
 * The paging rules of the category tab's goods list: down through the third-level categories,
 * then the rest of the second-level category, and up through the ones before the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryInfoTest {

    private static GoodsCatBean cat(String id, String name) {
        GoodsCatBean cat = new GoodsCatBean();
        cat.cate_id = id;
        cat.cate_name = name;
        return cat;
    }

    private static ArrayList<GoodsCatBean> list(GoodsCatBean... cats) {
        return new ArrayList<>(Arrays.asList(cats));
    }

    private final GoodsCatBean drinks = cat("10", "酒水");
    private final GoodsCatBean snacks = cat("20", "零食");
    private final GoodsCatBean soda = cat("1001", "碳酸");
    private final GoodsCatBean water = cat("1002", "饮用水");
    private final GoodsCatBean tea = cat("1003", "茶饮料");
    private final GoodsCatBean green = cat("100301", "绿茶");
    private final GoodsCatBean black = cat("100302", "红茶");
    private final GoodsCatBean milk = cat("100303", "奶茶");

    @Test
    public void theIdsAnIntentNamesAreChosenWhenTheListsArrive() {
        CategoryInfo info = new CategoryInfo();
        info.firstCateId = "20";
        info.subCategoryId = "1002";
        info.setFirstCategories(list(drinks, snacks));
        assertEquals(1, info.firstPosition);

        info.setCategories(list(soda, water, tea));
        assertEquals(1, info.selectedIndex);
        assertSame(soda, info.prevCategory);
        assertSame(tea, info.nextCategory);

        // an id that is not in the list falls back to the first entry
        info.subCategoryId = "9999";
        info.setCategories(list(soda, water, tea));
        assertEquals(0, info.selectedIndex);
        assertNull(info.prevCategory);
        assertEquals("1001", info.subCategoryId);

        // choosing another first level drops the second and third levels asked for before
        info.thirdCategoryId = "100302";
        info.selectFirstCategory(0, drinks);
        assertNull(info.subCategoryId);
        assertNull(info.thirdCategoryId);
    }

    @Test
    public void pagesGoDownThroughTheThirdLevelThenTheRestOfTheSecondLevel() {
        CategoryInfo info = new CategoryInfo();
        info.setCategories(list(soda, water, tea));
        info.selectCategory(2, tea);
        info.setSubCategories(list(green, black, milk), false);
        assertEquals(0, info.selectedPosition);

        // 绿茶 has two pages: the first is shown, the second comes next, without a subtitle
        info.updateFirstPage(2);
        assertSame(green, info.currentCategory);
        assertEquals(2, info.sortType);
        assertEquals("绿茶", info.thirdLevelTitle);
        assertNull(info.pendingCategory);

        CategoryNextPageData page = info.updateSecondLevelPage(2);
        assertNull(page.subtitle);
        assertEquals(0, page.thirdIndex);
        assertSame(black, info.currentCategory);
        assertEquals(1, info.sortType);

        // the first page of the next third-level category carries its name
        page = info.updateSecondLevelPage(1);
        assertEquals("红茶", page.subtitle);
        assertEquals(1, page.thirdIndex);
        page = info.updateSecondLevelPage(0);
        assertEquals("奶茶", page.subtitle);

        // past the last third-level category: the rest of 茶饮料 itself, until its last page
        assertNull(info.currentCategory);
        assertTrue(info.showNewest);
        info.updateNewestPage(2);
        assertTrue(info.showNewest);
        info.updateNewestPage(2);
        assertFalse(info.showNewest);
    }

    @Test
    public void pagesGoUpThroughTheThirdLevelCategoriesBeforeTheChosenOne() {
        CategoryInfo info = new CategoryInfo();
        info.setCategories(list(soda, water, tea));
        info.selectCategory(2, tea);
        info.setSubCategories(list(green, black, milk), false);
        info.selectCategory(2, milk);
        info.updateFirstPage(1);
        assertSame(black, info.pendingCategory);
        assertEquals(1, info.pendingSortType);
        // one page only: nothing below inside the chosen category, the rest of 茶饮料 follows
        assertTrue(info.showNewest);

        // 红茶 has two pages; its name goes above them once the last one has come
        CategoryNextPageData page = info.updateCategoryPage(2);
        assertNull(page.subtitle);
        assertEquals(1, page.thirdIndex);
        page = info.updateCategoryPage(2);
        assertEquals("红茶", page.subtitle);
        assertSame(green, info.pendingCategory);

        page = info.updateCategoryPage(1);
        assertEquals("绿茶", page.subtitle);
        assertEquals(0, page.thirdIndex);
        assertNull(info.pendingCategory);
        assertEquals(-1, info.pendingSortType);
    }

    @Test
    public void aSecondLevelCategoryWithoutChildrenPagesByItselfAndEnds() {
        CategoryInfo info = new CategoryInfo();
        info.setCategories(list(soda, water));
        info.updateFirstPage(2);
        assertSame(soda, info.currentCategory);
        assertEquals(-1, info.thirdLevelIndex);

        CategoryNextPageData page = info.updateSecondLevelPage(2);
        assertNull(page.subtitle);
        assertEquals(-1, page.thirdIndex);
        // the end: no more pages, and no bottom list either
        assertNull(info.currentCategory);
        assertFalse(info.showNewest);
        assertSame(water, info.nextCategory);
    }
}
