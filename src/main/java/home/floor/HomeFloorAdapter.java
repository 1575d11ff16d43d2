/*
 * Builds the home page's recycler rows from a list of floors and keeps handles on the rows that
 * later calls update. setFloors clears all rows, adds a top spacer, then turns each floor's
 * content into JSON and parses it into the bean for its type string. A usable floor adds a padding
 * row and then its content row. The category row, the carousel rows and the footer are kept in
 * fields, so category selection, footer state and carousel pause and resume can reach them after
 * building. Rows live in the inherited row repository, and changes are shown through
 * notifyDataSetChanged.
 */
package home.floor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.home.PriceUtils;

import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.home.adapter.row.AdImageRow;
import com.fn.b2b.main.home.adapter.row.AnimatorVPUniteRow;
import com.fn.b2b.main.home.adapter.row.CarouselRow;
import com.fn.b2b.main.home.adapter.row.CategoryRow;
import com.fn.b2b.main.home.adapter.row.CombineRow;
import com.fn.b2b.main.home.adapter.row.ConvenienceRow;
import com.fn.b2b.main.home.adapter.row.DrawHotZoneImageRow;
import com.fn.b2b.main.home.adapter.row.FooterRow;
import com.fn.b2b.main.home.adapter.row.HomeBrandWallRow;
import com.fn.b2b.main.home.adapter.row.HomeBrandZoneRow;
import com.fn.b2b.main.home.adapter.row.HomeBroadcastRow;
import com.fn.b2b.main.home.adapter.row.HomePaddingRow;
import com.fn.b2b.main.home.adapter.row.HomeRankAndHotGoodsRow;
import com.fn.b2b.main.home.adapter.row.IconGroupRow;
import com.fn.b2b.main.home.adapter.row.NewUserRow;
import com.fn.b2b.main.home.adapter.row.ThreeColumnRow;
import com.fn.b2b.main.home.adapter.row.TopHolderRow;
import com.fn.b2b.main.home.bean.HomeAdImageInfo;
import com.fn.b2b.main.home.bean.HomeBannerInfo;
import com.fn.b2b.main.home.bean.HomeBrandWallInfo;
import com.fn.b2b.main.home.bean.HomeBrandZoneInfo;
import com.fn.b2b.main.home.bean.HomeBroadcast;
import com.fn.b2b.main.home.bean.HomeCategoryItem;
import com.fn.b2b.main.home.bean.HomeCombineInfo;
import com.fn.b2b.main.home.bean.HomeFloor;
import com.fn.b2b.main.home.bean.HomeGoodsListInfo;
import com.fn.b2b.main.home.bean.HomeGuessYouLikeCategoryItem;
import com.fn.b2b.main.home.bean.HomeIconGroupInfo;
import com.fn.b2b.main.home.bean.HomeImageHotZoneInfo;
import com.fn.b2b.main.home.bean.HomeRankAndHotGoodsInfo;
import com.fn.b2b.main.home.bean.HomeThreeColumnInfo;
import com.fn.b2b.main.home.bean.HomeVPUniteChildModule;
import com.fn.b2b.widget.bean.TabNavigationItem;
import com.fn.b2b.widget.view.TabNavigationView;
import com.fn.b2b.widget.view.carouse.CarouselPageView;

import java.util.ArrayList;
import java.util.List;

import lib.core.row.ExRowRecyclerViewAdapter;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

/**
 * 首页楼层列表适配器
 */
public class HomeFloorAdapter extends ExRowRecyclerViewAdapter {
    /**
     * Used only to find the visible range in resumeVisible; when it is null, that method does
     * nothing.
     */
    private final LinearLayoutManager layoutManager;
    private final LifecycleOwner lifecycleOwner;
    private final FloorActionListener listener;
    private final int padding;
    /**
     * Holds only the banner carousel rows added in addBannerFloor; pauseAll, resumeVisible and
     * clearRows act on this list.
     */
    private final List<FloorLifecycleRow> carouselRows = new ArrayList<>(16); // Track 轮播楼层
    /**
     * Set only when a type "5" floor is built, and nulled in clearRows. Every category method
     * checks it for null first.
     */
    private CategoryRow categoryRow;
    /**
     * Must be set before setFloors, because the value is handed to the CategoryRow when it is
     * built, and a later assignment does not reach that row.
     */
    private TabNavigationView.TabSelectListener tabListener;
    /**
     * Created on demand by setCategories or setGuessCategory once a category row exists, and
     * dropped by clearRows.
     */
    private FooterRow footerRow;
    /**
     * Collects icon group rows as they are built; clearRows empties it.
     */
    private List<IconGroupRow> iconGroupRows = new ArrayList<>(4);

    /**
     * Replaced at the start of every setFloors call, so each new CarouselRow gets the listener
     * passed with that call.
     */
    CarouselPageView.OnPageSelectedListener carouselListener;

    /**
     * 首页商品楼层
     */
    public interface FloorActionListener {
        /**
         * Passed to the category, convenience and new-user rows, which report goods clicks and
         * exposures through it.
         */
        void onGoodsClicked(int floorPosition, GoodsBean goods, String floorType, int floorId, String columnType, int itemPosition);

        void onGoodsExposed(int floorPosition, GoodsBean goods, int floorId, String columnType, int itemPosition);
    }

    /**
     * 楼层行布局基础接口
     */
    public interface FloorLifecycleRow {

        /**
         * 楼层行布局的位置
         *
         * @return 楼层行布局的位置
         */
        int getPosition();

        /**
         * 楼层行布局状态
         */
        void onResume();

        /**
         * 楼层行布局状态
         */
        void onPause();

        /**
         * 复位
         */
        void reset();
    }

    public HomeFloorAdapter(Context context,
                            LifecycleOwner lifecycleOwner,
                            LinearLayoutManager layoutManager,
                            FloorActionListener listener,
                            int padding) {
        super(context);
        this.layoutManager = layoutManager;
        this.lifecycleOwner = lifecycleOwner;
        this.listener = listener;
        this.padding = padding;
    }

    @SuppressLint("MethodLines")
    private void bindFloor(int floorSize, HomeFloor floor, int position, String floorContent) {
        switch (floor.type) {
            case "8": {
                HomeBannerInfo bannerInfo = PriceUtils.fromJson(floorContent, HomeBannerInfo.class);
                addBannerFloor(position, floorSize, bannerInfo);
                break;
            }
            case "9": {
                HomeAdImageInfo adImageInfo = PriceUtils.fromJson(floorContent, HomeAdImageInfo.class);
                addAdImageFloor(position, floorSize, adImageInfo);
                break;
            }
            case "6": {
                HomeGoodsListInfo goodsListInfo = PriceUtils.fromJson(floorContent, HomeGoodsListInfo.class);
                addConvenienceFloor(position, floorSize, goodsListInfo);
                break;
            }
            case "11": {
                HomeImageHotZoneInfo hotZoneInfo = PriceUtils.fromJson(floorContent, HomeImageHotZoneInfo.class);
                addHotZoneFloor(position, floorSize, hotZoneInfo);
                break;
            }
            case "5":
                addCategoryFloor(position, floorSize);
                break;
            case "1": {
                HomeIconGroupInfo iconGroupInfo = PriceUtils.fromJson(floorContent, HomeIconGroupInfo.class);
                addIconGroupFloor(position, floorSize, iconGroupInfo);
                break;
            }
            case "13":
                HomeBroadcast homeBroadcast = PriceUtils.fromJson(floorContent, HomeBroadcast.class);
                addBroadcastFloor(position, floorSize, homeBroadcast);
                break;
            case "3": {
                HomeThreeColumnInfo threeColumnInfo = PriceUtils.fromJson(floorContent, HomeThreeColumnInfo.class);
                addThreeColumnFloor(position, floorSize, threeColumnInfo);
                break;
            }
            case "2": {
                HomeBrandZoneInfo brandZoneInfo = PriceUtils.fromJson(floorContent, HomeBrandZoneInfo.class);
                addBrandZoneFloor(position, floorSize, brandZoneInfo);
                break;
            }
            case "14": {
                HomeRankAndHotGoodsInfo rankAndHotGoodsInfo = PriceUtils.fromJson(floorContent, HomeRankAndHotGoodsInfo.class);
                addRankHotFloor(position, floorSize, rankAndHotGoodsInfo);
                break;
            }
            case "15": {
                HomeCombineInfo homeCombineInfo = PriceUtils.fromJson(floorContent, HomeCombineInfo.class);
                addCombineFloor(position, floorSize, homeCombineInfo);
                break;
            }
            case "7": {
                HomeGoodsListInfo goodsListInfo = PriceUtils.fromJson(floorContent, HomeGoodsListInfo.class);
                addNewUserFloor(position, floorSize, goodsListInfo);
                break;
            }
            case "16": {
                HomeBrandWallInfo info = PriceUtils.fromJson(floorContent, HomeBrandWallInfo.class);
                addBrandWallFloor(position, floorSize, info);
                break;
            }
        }
    }

    private void addAdImageFloor(int position, int floorSize, HomeAdImageInfo adImageInfo) {
        // A missing ad or an empty image URL skips the floor, padding included. Each builder
        // except the category one checks its data before addPaddingRow, so no spacer is added
        // without its content.
        if (adImageInfo == null || TextUtils.isEmpty(adImageInfo.imgurl)) {
            return;
        }
        addPaddingRow();
        AdImageRow row = new AdImageRow(mContext, mExRowRepo, position, floorSize, null);
        row.setAdInfo(adImageInfo);
        mExRowRepo.addRow(row);
    }

    private void addBrandWallFloor(int position, int floorSize, HomeBrandWallInfo info) {
        if (info == null || StringUtils.isEmptyList(info.list)) {
            return;
        }
        addPaddingRow();
        HomeBrandWallRow row = new HomeBrandWallRow(mContext, mExRowRepo, position, floorSize);
        row.setBrandWallInfo(info);
        mExRowRepo.addRow(row);
    }

    private void addBrandZoneFloor(int position, int floorSize, HomeBrandZoneInfo brandZoneInfo) {
        // Both modules are required; a zone with only one of them is skipped.
        if (brandZoneInfo == null ||
                StringUtils.isNull(brandZoneInfo.module1) || StringUtils.isNull(brandZoneInfo.module2)) {
            return;
        }

        addPaddingRow();
        AnimatorVPUniteRow<HomeBrandZoneInfo, HomeVPUniteChildModule> row = new HomeBrandZoneRow(mExRowRepo, mContext, lifecycleOwner, position, floorSize);
        row.setData(brandZoneInfo);
        mExRowRepo.addRow(row);
    }

    private void addBroadcastFloor(int position, int floorSize, HomeBroadcast broadcast) {

        if (broadcast == null || StringUtils.isEmpty(broadcast.text)) {
            return;
        }

        addPaddingRow();
        HomeBroadcastRow broadcastRow = new HomeBroadcastRow(mExRowRepo, mContext, lifecycleOwner, position, floorSize);
        broadcastRow.setBroadcast(broadcast);
        mExRowRepo.addRow(broadcastRow);
    }

    private void addBannerFloor(int position, int floorSize, HomeBannerInfo info) {
        if (info == null || StringUtils.isEmptyList(info.list)) {
            return;
        }

        addPaddingRow();

        // The carousel inset is the adapter padding plus 7dp. For example, a padding of 30 px at
        // density 2 gives 30 + 14 = 44 px.
        int carouselPadding = padding + ConvertUtil.getInstance().dpToPxWithContext(mContext, 7.0F);

        CarouselRow row = new CarouselRow(mContext, mExRowRepo, position, floorSize, carouselListener, carouselPadding);
        row.setBannerInfo(info);
        // Registering the row lets pauseAll, resumeVisible and clearRows reach it; banner rows are
        // the only ones added to this list.
        carouselRows.add(row);
        mExRowRepo.addRow(row);
    }

    private void addCategoryFloor(int position, int floorSize) {
        addPaddingRow();
        // The category row is stored but not passed to addRow here. It receives the repository and
        // both listeners, and setCategories and setGuessCategory pass the repository to it again
        // later.
        categoryRow = new CategoryRow(mExRowRepo, position, floorSize, mContext, listener, tabListener);
    }

    private void addCombineFloor(int position, int floorSize, HomeCombineInfo info) {
        if (info == null || StringUtils.isEmptyList(info.list)) {
            return;
        }
        addPaddingRow();
        CombineRow row = new CombineRow(mExRowRepo, mContext, lifecycleOwner, position, floorSize);
        row.setCombineInfo(info);
        mExRowRepo.addRow(row);
    }

    private void addConvenienceFloor(int position, int floorSize, HomeGoodsListInfo info) {
        if (info == null || StringUtils.isEmptyList(info.list)) {
            return;
        }
        addPaddingRow();
        ConvenienceRow convenienceRow = new ConvenienceRow(mContext, mExRowRepo, position, floorSize, listener);
        convenienceRow.setListInfo(info);
        mExRowRepo.addRow(convenienceRow);
    }

    private void addFooter() {
        footerRow = new FooterRow(mContext, mExRowRepo, 99, 100);
        mExRowRepo.addRow(footerRow);
    }

    private void addHotZoneFloor(int position, int floorSize, HomeImageHotZoneInfo info) {
        if (info == null || StringUtils.isEmptyList(info.list)) {
            return;
        }
        addPaddingRow();
        DrawHotZoneImageRow row = new DrawHotZoneImageRow(mContext, mExRowRepo, position, floorSize);
        row.setHotZoneInfo(info);
        mExRowRepo.addRow(row);
    }

    private void addIconGroupFloor(int position, int floorSize, HomeIconGroupInfo info) {

        if (info == null || StringUtils.isEmptyList(info.list)) {
            return;
        }

        addPaddingRow();

        IconGroupRow iconRow = new IconGroupRow(mContext, mExRowRepo, position, floorSize);
        iconRow.setData(info);
        mExRowRepo.addRow(iconRow);

        iconGroupRows.add(iconRow);
    }

    private void addNewUserFloor(int position, int floorSize, HomeGoodsListInfo info) {
        if (info == null || info.list == null || info.list.size() <= 0) {
            return;
        }
        addPaddingRow();
        NewUserRow row = new NewUserRow(mContext, mExRowRepo, position, floorSize, listener);
        row.setData(info);
        mExRowRepo.addRow(row);
    }

    private void addPaddingRow() {
        mExRowRepo.addRow(new HomePaddingRow(mContext, mExRowRepo));
    }

    private void addRankHotFloor(int position, int floorSize, HomeRankAndHotGoodsInfo rankAndHotGoodsInfo) {
        if (rankAndHotGoodsInfo == null ||
                StringUtils.isNull(rankAndHotGoodsInfo.hot) || StringUtils.isNull(rankAndHotGoodsInfo.ranking)) {
            return;
        }
        addPaddingRow();
        AnimatorVPUniteRow<HomeRankAndHotGoodsInfo, HomeVPUniteChildModule> row = new HomeRankAndHotGoodsRow(mExRowRepo, mContext,
                lifecycleOwner, position, floorSize);
        row.setData(rankAndHotGoodsInfo);
        mExRowRepo.addRow(row);
    }

    private void addThreeColumnFloor(int position, int floorSize, HomeThreeColumnInfo info) {
        if (info == null || StringUtils.isEmptyList(info.list)) {
            return;
        }
        addPaddingRow();
        ThreeColumnRow threeColumnRow = new ThreeColumnRow(mExRowRepo, position, floorSize, mContext);
        threeColumnRow.setInfo(info);
        mExRowRepo.addRow(threeColumnRow);
    }

    private void addTopHolder() {
        // The top spacer's height is the padding minus 3dp. For example, 30 px at density 2 gives
        // 30 - 6 = 24 px.
        int height = padding - ConvertUtil.getInstance().dpToPxWithContext(mContext, 3.0F);
        TopHolderRow row = new TopHolderRow(mContext, mExRowRepo, height);
        mExRowRepo.addRow(row);

    }

    public void selectCategory(int index) {
        if (categoryRow != null) {
            // The category row is given the repository to act on, and then the whole list is
            // redrawn.
            categoryRow.selectCategory(index, mExRowRepo);
            notifyDataSetChanged();
        }
    }

    public void setFooterState(int state) {
        if (footerRow == null) {
            return;
        }
        // An unchanged state returns early, so the footer's state is not set again.
        if (state == footerRow.getState()) {
            return;
        }
        footerRow.setState(state);
    }

    public int getCategoryPosition() {
        if (categoryRow != null) {
            // Gives the repository position of the category row's tab row, or -1 when no category
            // floor was built.
            return mExRowRepo.getRowPosition(categoryRow.getTabRow());
        }
        return -1;
    }

    public List<TabNavigationItem> getCategoryItems() {
        if (categoryRow != null) {
            return categoryRow.getTabItems();
        }
        return null;
    }

    public int getCategoryIndex() {
        if (categoryRow != null) {
            return categoryRow.getActiveTabPosition();
        }
        return -1;
    }

    public boolean hasRows() {
        // Counts repository rows, so after a non-empty setFloors the top spacer alone makes this
        // true.
        return mExRowRepo.getRowCount() > 0;
    }

    public void pauseAll() {
        if (StringUtils.isEmptyList(carouselRows)) {
            return;
        }

        // Pauses every carousel row, whether it is visible or not.
        for (FloorLifecycleRow row : carouselRows) {
            row.onPause();
        }
    }

    public void resumeVisible() {
        if (layoutManager == null || StringUtils.isEmptyList(carouselRows)) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // Each carousel row is either resumed or paused according to the range. For example, with
        // first 2 and last 5, rows reporting 2 or 5 resume and a row reporting 6 is paused.
        for (FloorLifecycleRow row : carouselRows) {
            // The range includes both first and last.
            if (row.getPosition() >= first && row.getPosition() <= last) {
                row.onResume();
            } else {
                row.onPause();
            }
        }
    }

    public void setCategories(List<HomeCategoryItem> list) {
        if (categoryRow == null) {
            return;
        }
        categoryRow.setCategories(list, mExRowRepo);
        // The footer is added through addRow once category content exists; a second call finds it
        // already set and adds nothing.
        if (footerRow == null) {
            addFooter();
        }
    }

    public void setCategoryIndex(int index) {
        if (categoryRow != null) {
            categoryRow.selectTab(index);
        }
    }

    public void setFloors(List<HomeFloor> list, CarouselPageView.OnPageSelectedListener listener) {
        carouselListener = listener;

        // clearRows also resets the carousels and drops the category and footer handles, so new
        // rows never mix with those from the previous call.
        clearRows();//reset all

        // An empty list still refreshes the adapter, which is then left with no rows.
        if (StringUtils.isEmptyList(list)) {
            notifyDataSetChanged();
            return;
        }

        addTopHolder();

        int floorSize = list.size();
        HomeFloor floor;
        String floorContent;
        for (int i = 0; i < floorSize; i++) {
            floor = list.get(i);
            // Each floor's content is serialised back to JSON and parsed per type; the list size
            // and index i are passed to every row builder.
            floorContent = PriceUtils.toJson(floor.content);
            try {
                bindFloor(floorSize, floor, i, floorContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        notifyDataSetChanged();
    }

    public void setGuessCategory(HomeGuessYouLikeCategoryItem t) {
        if (categoryRow == null) {
            return;
        }
        categoryRow.setGuessYouLike(t, mExRowRepo);
        // The footer is created on demand, in the same way as in setCategories.
        if (footerRow == null) {
            addFooter();
        }
    }

    public void setTabListener(TabNavigationView.TabSelectListener listener) {
        tabListener = listener;
    }

    public void updateFooterState() {
        if (footerRow == null) {
            return;
        }
        List<TabNavigationItem> items = getCategoryItems();
        if (StringUtils.isEmptyList(items)) {
            // Footer state follows the tabs: 0 when there are no tab items, 3 when the active tab
            // is the last one, and 2 otherwise. For example, with 4 tabs, index 3 gives 3 and
            // index 1 gives 2.
            footerRow.setState(0);
        } else {
            int size = items.size();
            int index = getCategoryIndex();
            if (index == size - 1) {
                footerRow.setState(3);
            } else {
                footerRow.setState(2);
            }
        }
    }

    @Override
    public void clearRows() {
        super.clearRows();
        if (!StringUtils.isEmptyList(carouselRows)) {
            // Each carousel row is reset before the list is emptied, because after that the
            // adapter holds no reference to it.
            for (FloorLifecycleRow row : carouselRows) {
                row.reset();
            }
            carouselRows.clear();
        }

        mExRowRepo.clear();
        iconGroupRows.clear();
        // Dropping these handles turns the category and footer calls into no-ops until setFloors
        // builds new rows.
        categoryRow = null;
        footerRow = null;
    }
}
