/*
 * Search page started for a result by start(): it lists nearby places around the passed poi and
 * keyword results in the chosen city, and returns the tapped poi as "poiItem". exInitView sets up
 * the city label, the search box, the mask, the city picker fragment and the list, then starts a
 * nearby search. Results arrive in onSearchResult: code 1003 goes to showInitialResults and 1004
 * to showPoiPage. pageIndex and loading work with onLoadMore to fetch keyword pages of 20. The
 * mask appears while the search box is focused and empty, and hides on a tap, when the keyboard
 * closes, when results arrive and when the page stops.
 */
package com.fn.b2b.main.center.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.location.poi.PoiListAdapter;
import app.center.LocationHelper;
import app.support.AdCodeResolver;
import app.center.CityPickerFragment;

import app.location.PoiActionListener;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.center.R;
import com.lib.location.ExLocationInfo;
import com.brivono.map.bean.FMMapPoi;

import app.geocode.GeocodeTypeConstants;

import app.map.search.PoiResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.component.edittext.DelayClearEditText;
import lib.core.utils.AppUtil;
import lib.core.utils.StringUtils;

/**
 * 地址搜索页面
 */
public class LocationSearchActivity extends FNBaseActivity implements LocationHelper.LocationListener, PoiActionListener {
    /**
     * 城市选择
     */
    private TextView cityView;

    /**
     * 搜索时的遮罩
     */
    private View maskView;

    /**
     * 用于展示搜索结果列表
     */
    private PoiListAdapter poiAdapter;

    /**
     * 当前搜索的页码
     */
    private int pageIndex;

    /**
     * 记录上次选择的目标，用于在搜索页面展示
     */
    private FMMapPoi initialPoi;

    /**
     * Created in exInitView; this page ignores its location results and uses only its searches.
     */
    private LocationHelper locationHelper;

    /**
     * Created in showCityFragment during initSearchInput; the focus and text listeners use it, so
     * it must exist before they fire.
     */
    private CityPickerFragment cityFragment;

    /**
     * 用于标记结果是否加载
     */
    private boolean loading;

    /**
     * 搜索条件 当前的城市
     */
    private String city;

    /**
     * 搜索条件 当前搜索的文字
     */
    private String keyword;

    /**
     * 搜索条件 当前搜索的城市
     */
    private String cityCode;

    /**
     * 搜索结果返回的地图类型
     */
    private int searchType;

    /**
     * Used when a primary-type result is tapped; cancelled in onDestroy.
     */
    private final AdCodeResolver adCodeResolver = new AdCodeResolver();

    private void onCancelClick(View view) {
        // Hides the keyboard before finishing so it does not stay open over the previous page.
        AppUtil.getInstance().hideSoftInput(this);
        finish();
    }

    /**
     * performClick runs onMaskClick, which hides the mask, clears focus and hides the keyboard.
     */
    private void onKeyboardHide(int keyCode, KeyEvent event) {
        // 键盘收起时关闭遮罩
        maskView.performClick();
    }

    private void onMaskClick(DelayClearEditText searchView, View v) {
        maskView.setVisibility(View.GONE);
        searchView.clearFocus();
        // 隐藏软键盘
        AppUtil.getInstance().hideSoftInput(this);
    }

    private void onSearchFocusChange(DelayClearEditText searchView, View v, boolean hasFocus) {
        // 获取焦点且搜索文本框为空
        if (hasFocus && searchView.getText().length() == 0) {
            maskView.setVisibility(View.VISIBLE);
            cityFragment.hideCityList();
        }
    }

    /**
     * Called from the resolver callback, so the page finishes only after the lookup returns.
     */
    private void onAdCodeResolved(FMMapPoi poi, String objectId) {
        // 使用解析后的地区码返回选中项
        poi.adCode = objectId;
        finishWithPoi(poi);
    }

    /**
     * 启动当前页面
     *
     * @param activity 启动页面
     * @param poi      当前选中的地址，可为空
     * @param city     选中城市
     */
    public static void start(Activity activity, FMMapPoi poi, String city, int requestCode) {
        // poi may be null. city must be non-null, since exInitView calls length() on it.
        Intent starter = new Intent(activity, LocationSearchActivity.class);
        starter.putExtra("poiItem", poi);
        starter.putExtra("city", city);
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * 展示分页数据
     *
     * @param pois     搜索结果(当前页关键字，可能无内容)
     * @param hasNextPage 是否还有下一页
     */
    private void showPoiPage(List<FMMapPoi> pois, boolean hasNextPage) {
        // 隐藏搜索mask
        maskView.setVisibility(View.GONE);
        // 城市选择菜单控制
        cityFragment.hideCityList();
        // 把结果展示在列表上
        if (pageIndex == 1) {
            // 如果第一页搜索结果为空，展示空布局
            if (pois.isEmpty()) {
                // Only page 1 can show the empty layout; an empty later page is still passed on as
                // a load-more result.
                poiAdapter.showNoData();
            } else {
                // 如果不是空，展示有数据布局
                poiAdapter.showPois(pois, hasNextPage, false);
            }
        } else {
            // 不是第一页，则为加载更多
            poiAdapter.showPois(pois, hasNextPage, true);
        }
        // 下一页加一
        pageIndex++;
        // Each page moves pageIndex on by one and clears loading. For example, a new keyword shows
        // page 1, pageIndex becomes 2, and the next onLoadMore appends page 2.
        loading = false;
    }

    /**
     * 展示初始化的poi，初始化的poi，固定第一个显示
     *
     * @param pois poi查询的结果
     */
    private void showInitialResults(List<FMMapPoi> pois) {
        // Edits the result list in place. A first result with the same title and exactly equal
        // coordinates is dropped, so the initial poi appears once at the top.
        FMMapPoi initialResult = initialPoi;
        if (initialResult != null && !StringUtils.isEmpty(initialResult.shortTitle)) {
            // 与Initial数据一致，移除第一条重复的数据
            if (!pois.isEmpty() && initialResult.shortTitle.equals(pois.get(0).shortTitle)
                    && initialResult.latitude == pois.get(0).latitude && initialResult.longitude == pois.get(0).longitude) {
                pois.remove(0);
            }
            // 添加Initial数据在第一条
            pois.add(0, initialResult);
        }
        if (pois.isEmpty()) {
            poiAdapter.showNoData();
        } else {
            // The nearby list is passed with no next page, so it never triggers load more.
            poiAdapter.showPois(pois, false, false);
        }
    }

    /**
     * 请求搜索
     *
     * @param keyword  搜索关键字
     * @param cityCode 城市
     * @param pageNum  分页页码
     */
    private void requestSearch(String keyword, String cityCode, int pageNum) {
        // Asks for 20 results per page; results come back through onSearchResult.
        locationHelper.searchNearby(keyword, cityCode, 20, pageNum);
    }

    private boolean isKeyboardShown() {
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int screenHeight = window.getDecorView().getRootView().getHeight();
        // 可见区域不足屏幕高度的80%时，认为软键盘已弹出
        boolean isKeyboardShown = (double) (rectangle.bottom - rectangle.top) / screenHeight < 0.8;
        return isKeyboardShown;
    }

    private void finishWithPoi(FMMapPoi poi) {
        Intent intent = new Intent();
        intent.putExtra("poiItem", poi);
        setResult(RESULT_OK, intent);
        AppUtil.getInstance().hideSoftInput(this);
        finish();
    }

    /*== 页面展示 ==*/

    private void showCityFragment() {
        // Hands the fragment the city label, its container, the container's parent and the mask,
        // then places it in the container.
        int layoutId = R.id.fl_ls_city;
        View cityContainer = findViewById(layoutId);
        cityFragment = new CityPickerFragment();
        cityFragment.setCityView(cityView);
        cityFragment.setContainerView(cityContainer);
        cityFragment.setContainerParent((View) cityContainer.getParent());
        cityFragment.setMaskView(maskView);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(layoutId, cityFragment);
        fragmentTransaction.commit();
    }

    private void initSearchInput() {
        // 搜索框
        DelayClearEditText searchView = findViewById(R.id.et_ls_search);
        // 设置文本改变监听器
        searchView.setOnTextChangerListener(new DelayClearEditText.DelayTextListener() {
            @Override
            public void onTextDelayed(String text) {
                // Each delayed text change restarts at page 1 and clears the list; empty text
                // clears the list without searching.
                pageIndex = 1;
                poiAdapter.clear();
                if (text.length() > 0) {
                    keyword = text;
                    // Reads the city from the label's tag, which exInitView sets to the passed
                    // city string.
                    cityCode = cityView.getTag().toString();
                    requestSearch(keyword, cityCode, pageIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box while the keyboard is up shows the mask again.
                if (isKeyboardShown() && editable.length() == 0) {
                    maskView.setVisibility(View.VISIBLE);
                    cityFragment.hideCityList();
                }
            }
        });

        // 监听键盘收起
        searchView.setOnKeyBoardHideListener(this::onKeyboardHide);

        // 搜索时的遮罩，点击后关闭
        maskView = findViewById(R.id.v_ls_mask);
        // The listener captures searchView so onMaskClick can clear its focus.
        maskView.setOnClickListener(v -> onMaskClick(searchView, v));

        // 初始化展示城市选择列表
        showCityFragment();

        // 选中搜索框事件监听
        searchView.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChange(searchView, v, hasFocus));
    }

    @Override
    public void onPoiClick(FMMapPoi poi) {
        if (StringUtils.isNull(poi))
            return;
        // searchType comes from the last successful search, so it decides whether the tapped poi
        // needs its area code resolved first.
        if (searchType == GeocodeTypeConstants.TYPE_PRIMARY) {
            // 先解析地区码再返回
            adCodeResolver.fetchAdCode(this, poi.adCode, value -> {
                onAdCodeResolved(poi, value);
            });
        } else {
            finishWithPoi(poi);
        }
    }

    @Override
    public void onLoadMore() {
        // Prevents a second page request while one is in flight; showPoiPage or a failed search
        // clears the flag.
        if (!loading) {
            loading = true;
            requestSearch(keyword, cityCode, pageIndex);
        }
    }

    @Override
    protected void exInitBundle(Bundle icicle, Intent intent) {
        super.exInitBundle(icicle, intent);
        // Anything that is not an FMMapPoi leaves initialPoi null, which shows the empty layout
        // instead of a nearby search.
        Serializable item = intent.getSerializableExtra("poiItem");
        if (item instanceof FMMapPoi) initialPoi = (FMMapPoi) item;
        city = intent.getStringExtra("city");
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_location_search;
    }

    @Override
    protected void exInitView() {
        locationHelper = new LocationHelper(this);

        cityView = findViewById(R.id.tv_ls_city_choose);
        // Names longer than three characters are cut to their first three and formatted with a
        // string resource; the tag keeps the full name.
        if (city.length() > 3) {
            String detailCityName = city.substring(0, 3);
            cityView.setText(getString(R.string.location_city_name, detailCityName));
        } else {
            cityView.setText(city);
        }
        cityView.setTag(city);

        // Runs before poiAdapter is created; this is safe because the listeners it adds reach the
        // adapter only when they fire.
        initSearchInput();

        findViewById(R.id.tv_ls_cancel).setOnClickListener(this::onCancelClick);
        RecyclerView recyclerView = findViewById(R.id.rv_ls_address);
        poiAdapter = new PoiListAdapter(this, this);
        recyclerView.setAdapter(poiAdapter);

        // 附近搜索
        if (initialPoi != null && initialPoi.latitude > 0 && initialPoi.longitude > 0) {
            locationHelper.exploreSearch(initialPoi.latitude, initialPoi.longitude, 30);
        } else {
            poiAdapter.showNoData();
        }
    }

    @Override
    public void onSearchResult(int enumType, PoiResult result, FMMapPoi item, boolean succeed, int code) {
        if (result == null) {
            result = new PoiResult(new ArrayList<>());
        }
        // A failure only clears loading, so a later onLoadMore can retry the same page.
        if (!succeed) {
            loading = false;
            return;
        }
        // Stored for onPoiClick, which reads it when a result is tapped.
        searchType = enumType;
        // 当前页搜索结果
        List<FMMapPoi> pois = result.pois;
        // 展示结果
        switch (code) {
            // 1003 is the nearby result for the initial poi; 1004 is a keyword page. Other codes
            // are ignored.
            case 1003:
                showInitialResults(pois);
                return;
            case 1004:
                showPoiPage(pois, result.hasNextPage);
                return;
        }
    }

    @Override
    public void onLocationResult(int enumType, Boolean succeed, ExLocationInfo locInfo) {
        // 搜索页面不处理定位结果
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location, cancels any pending area-code lookup and hides the keyboard.
        locationHelper.stopLocation();
        adCodeResolver.cancel();
        AppUtil.getInstance().hideSoftInput(this);
    }

    @Override
    protected void onStop() {
        // Clicking the mask returns the page to its resting state: mask hidden, focus cleared and
        // keyboard down.
        super.onStop();
        // 当页面退出后，还原成原始状态
        maskView.performClick();
    }
}
