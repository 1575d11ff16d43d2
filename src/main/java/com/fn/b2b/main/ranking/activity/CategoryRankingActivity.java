/*
 * Ranking screen for one category. It reads a category id and a preselected sub-category id from
 * the intent, loads the category's sub-categories and then the ranking list for the chosen
 * sub-category. The base class builds the views and calls initCategoryView, where a
 * SalesRankingCategory model is created and bound to both the category view and the adapter.
 * exInitData then marks the selected sub-category and starts requestData. Picking another
 * sub-category sends a tracking event and reloads only the list, and results with request code 51
 * are displayed through showResult.
 */
package com.fn.b2b.main.ranking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.cache.CallbackAdapter;
import app.tracking.TrackManager;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.ranking.R;
import com.fn.b2b.main.ranking.bean.SalesRankingCategory;
import com.fn.b2b.main.ranking.bean.SalesRankingCategoryInfo;
import com.fn.b2b.main.ranking.bean.SalesRankingCategoryItem;
import com.fn.b2b.main.ranking.bean.SalesRankingResult;
import com.fn.b2b.main.ranking.view.SalesRankingCategoryView;

import loading.LoadingManager;

/**
 * 分类排行
 */
public class CategoryRankingActivity extends SalesRankingBaseActivity {

    /**
     * Model shared by the category view and the adapter; it holds the loaded info, the checked
     * sub-category and the selection callback.
     */
    private SalesRankingCategory category;

    private String categoryId;
    private String subCategoryId;

    //------------------
    // override
    //------------------

    @Override
    protected void exInitBundle(Bundle bundle, Intent intent) {
        super.exInitBundle(bundle, intent);
        categoryId = intent.getStringExtra("EXTRA_CATEGORY_ID");
        // Either extra may be absent, in which case the corresponding id is null.
        subCategoryId = intent.getStringExtra("EXTRA_SUBCATEGORU_ID");

    }

    @Override
    protected void exInitData() {
        super.exInitData();

        //设置选中的二级分类
        category.checkCateId = subCategoryId;

        requestData();
    }

    //------------------
    // category
    //------------------

    @Override
    protected void initCategoryView() {
        super.initCategoryView();
        categoryContainer.setVisibility(View.GONE);

        SalesRankingCategoryView catView = categoryContainer.findViewById(R.id.sr_category_view);

        category = new SalesRankingCategory();
        category.onSelectCallback = (data) -> onCategoryItemSelected(data);
        catView.setCategory(category);

        adapter.bindCategoryView(categoryContainer, category);
    }

    private void onCategoryItemSelected(Object data) {
        //统计
        Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("76")
                .setPageCol("144001");
        TrackManager.sendTrack(track);

        // The callback hands over an untyped object, cast here to the selected item. Its cateId
        // becomes the sub-category used for this load and for later ones.
        SalesRankingCategoryItem item = (SalesRankingCategoryItem) data;
        subCategoryId = item.cateId;
        presenter.loadCategoryList(categoryId, subCategoryId);
    }

    //------------------
    // request
    //------------------

    @Override
    protected void requestData() {
        if (presenter == null) {
            return;
        }

        // The list request is chained inside onValue, so it runs only after category.info has been
        // filled with the loaded sub-categories.
        presenter.loadSubCategories(categoryId, new CallbackAdapter<SalesRankingCategoryInfo>() {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                LoadingManager.getInstance().showLoadingSimple(CategoryRankingActivity.this);
            }

            @Override
            public void onError(int what) {
                super.onError(what);
                LoadingManager.getInstance().dismissLoading(CategoryRankingActivity.this);
            }

            @Override
            public void onValue(int what, SalesRankingCategoryInfo val) {
                super.onValue(what, val);
                category.info = val;

                presenter.loadCategoryList(categoryId, subCategoryId);
            }
        });
    }

    @Override
    public void onRequestError(int requestCode, String exception, Object data) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String action, SalesRankingResult result) {
        switch (requestCode) {
            // Request code 51 is treated as the category list result; any other code is ignored.
            case 51: {
                showResult(result);
                break;
            }
        }
    }
}
