/*
 * Runs the search entry screen through three presenters that share one view binding: the search
 * bar, hot words with history, and keyword associations. Intent extras set the mode, and a coupon
 * id routes searches to the coupon goods list instead of the general goods list. Typing switches
 * the screen between history and associations. Each search either stops on an empty keyword or
 * saves the keyword to history, opens the results and closes this screen.
 */
package com.fn.b2b.main.classify.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.track.page.ShopTracker;
import classify.binding.ActivityClassifySearchBinding;
import classify.search.AssociationPresenter;
import classify.search.HotWordPresenter;
import classify.search.SearchBarPresenter;
import classify.search.SearchPresenter;
import history.SearchHistoryStore;

import com.fn.b2b.common.BindingActivity;
import com.fn.b2b.main.classify.R;

import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class SearchActivity extends BindingActivity<ActivityClassifySearchBinding> implements SearchPresenter.SearchListener {
    public String searchName;
    private String couponId;
    public String hotWord;
    public String searchHint;
    private long startTime;
    private long endTime;
    private String expireTime;
    private TitleBar titleBar;
    private boolean isVip = false;
    protected boolean isGridLayout = false;

    /**
     * The presenters are created in exInitView, so exInitData and onResume check them for null
     * before using them.
     */
    private SearchBarPresenter searchHelper;
    private HotWordPresenter suggestHelper;
    private AssociationPresenter keywordResultHelper;

    /**
     * Passes only "hotWord", so grid layout defaults to true and VIP to false.
     */
    public static void startWithHotWord(Context context, String hotWord) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("hotWord", hotWord);
        context.startActivity(intent);
    }

    public static void startForVip(Context context, boolean isFNVip) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("isFNVip", isFNVip);
        context.startActivity(intent);
    }

    @Override
    public void onNavigated() {
        finish();
    }

    @Override
    protected void exInitBundle(Bundle savedBundle, Intent intent) {
        super.exInitBundle(savedBundle, intent);
        searchName = intent.getStringExtra("searchName");
        couponId = intent.getStringExtra("couponId");
        searchHint = intent.getStringExtra("searchHint");
        startTime = intent.getLongExtra("startTime", 0);
        endTime = intent.getLongExtra("endTime", 0);
        expireTime = intent.getStringExtra("expireTime");
        isVip = intent.getBooleanExtra("isFNVip", false);
        isGridLayout = intent.getBooleanExtra("isGrid", true);
        hotWord = intent.getStringExtra("hotWord");
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        if (!StringUtils.isNull(suggestHelper)) {
            suggestHelper.loadHotWords();
        }
    }
    @Override
    protected void exInitToolbar(TitleBar toolbar) {
        super.exInitToolbar(toolbar);
        // Kept so exInitView can hand the toolbar to SearchBarPresenter; if exInitToolbar has not
        // run first, that presenter gets null.
        titleBar = toolbar;
    }

    @Override
    protected void exInitView() {
        searchHelper = new SearchBarPresenter(SearchActivity.this, binding, titleBar, SearchActivity.this);
        suggestHelper = new HotWordPresenter(SearchActivity.this, binding, SearchActivity.this);
        keywordResultHelper = new AssociationPresenter(SearchActivity.this, binding, SearchActivity.this);
        if (!StringUtils.isEmpty(searchName)) {
            onTextChanged(searchName);
        }
    }

    @Override
    public ActivityClassifySearchBinding createBinding(LayoutInflater inflater) {
        return ActivityClassifySearchBinding.inflate(getLayoutInflater());
    }

    @Override
    protected boolean isBackHome() {
        return true;
    }

    @Override
    public boolean isHotWordsHidden() {
        if (!StringUtils.isNull(keywordResultHelper) && keywordResultHelper.isShown()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShopTracker.trackCol103021();
        if (!StringUtils.isNull(suggestHelper)) {
            suggestHelper.showHistory();
        }
        if (!StringUtils.isNull(searchHelper)) {
            searchHelper.requestSearchFocus();
        }
    }

    @Override
    public void onTextChanged(CharSequence text) {
        boolean shouldShowAssociation = text != null && text.length() > 0;
        if (!StringUtils.isNull(suggestHelper)) {
            suggestHelper.setHistoryShown(!shouldShowAssociation);
        }
        if (!StringUtils.isNull(keywordResultHelper)) {
            keywordResultHelper.setShown(shouldShowAssociation);
            if (shouldShowAssociation) {
                keywordResultHelper.requestAssociation(text);
            }
        }
    }

    @Override
    public void onSearch(String keyword, String cateId, String cateName, int type) {
        if (StringUtils.isEmpty(keyword)) {
            ToastUtils.showShortToastResource(R.string.search_keyword_cannot_be_empty);
            return;
        }
        SearchHistoryStore.getInstance().saveTag(keyword);
        // The coupon results get the coupon's time window and expire time. A category is added
        // only when cateId is non-empty, and cateName is not passed here.
        if (!StringUtils.isEmpty(couponId)) {
            Intent intent = new Intent(SearchActivity.this, CouponGoodsListActivity.class);
            intent.putExtra("couponId", couponId);
            intent.putExtra("searchName", keyword);
            intent.putExtra("startTimeStamp", startTime);
            intent.putExtra("endTimeStamp", endTime);
            intent.putExtra("expireTime", expireTime);
            intent.putExtra("isGridLayout", isGridLayout);
            intent.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
            if (!StringUtils.isEmpty(cateId)) {
                intent.putExtra("searchCate", cateId);
            }
            startActivity(intent);
        } else {
            Intent intent = new Intent(SearchActivity.this, GoodsListActivity.class);
            intent.putExtra("keyword", keyword);
            intent.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
            intent.putExtra("isFNVip", isVip);
            intent.putExtra("isGridLayout", isGridLayout);
            intent.putExtra("type", type);
            // Both category extras are added when either value is non-empty; with cateId empty and
            // cateName set, "cateid" is still put as empty.
            if (!(StringUtils.isEmpty(cateId) && StringUtils.isEmpty(cateName))) {
                intent.putExtra("cateid", cateId);
                intent.putExtra("cateName", cateName);
            }

            startActivity(intent);
        }
        // Finishes this screen after starting the results.
        onNavigated();
    }
}
