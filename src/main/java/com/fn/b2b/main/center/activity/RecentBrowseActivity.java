/*
 * Shows recently browsed goods, with an edit mode for selecting and deleting them. The goods ids
 * come from the BrowsingHistory singleton and are passed to RecentBrowseRepository, whose callback
 * loadListener fills RecentBrowseAdapter and toggles the edit button; onRestart repeats that
 * query. Item callbacks in goodsItemListener and clicks in onClick keep selectedCount, the
 * check-all box and the delete button in step with the adapter, and exitEditMode resets all three.
 * Tapping goods routes to product detail, while onGoodsChange hands the item to GoodsCartHelper.
 */
package com.fn.b2b.main.center.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.center.adapter.RecentBrowseAdapter;
import app.track3.TrackHelper;
import app.request.NetConfigProvider;
import app.common.GoodsCartHelper;
import history.BrowsingHistory;
import loading.LoadingManager;
import app.center.RecentBrowseRepository;
import app.cache.CallbackAdapter;
import router.Router;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.RecentBrowseGoodsListBean;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.router.api.core.RouteRequest;

import listener.RecentBrowseListener;

import java.util.ArrayList;

import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class RecentBrowseActivity extends FNBaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView editButton;
    private RecyclerView goodsListView;
    private CheckBox checkAllBox;
    private LinearLayout editBar;
    private TextView deleteButton;

    private RecentBrowseAdapter goodsAdapter;

    /**
     * Kept for the activity's lifetime; each query reports back through loadListener.
     */
    private final RecentBrowseRepository browseModel = new RecentBrowseRepository();

    /**
     * Count of selected goods kept beside the adapter: changed by one per item selection, set from
     * selectAll or deselectAll, and reset to 0 by exitEditMode. It drives the delete button and
     * the check-all box.
     */
    private int selectedCount;

    /**
     * Hands the item to GoodsCartHelper.addToCart with a fixed source code; reached from
     * onGoodsChange.
     */
    private void openGoodsDetail(GoodsBean item) {
        GoodsCartHelper.addToCart(this, item, "77");
    }

    /**
     * Checked only when the count equals the adapter's goods count; with no goods and nothing
     * selected both are 0, so the box shows checked.
     */
    private void syncCheckAll() {
        checkAllBox.setChecked(selectedCount == goodsAdapter.getGoodsCount());
    }

    private void updateDeleteButton() {
        deleteButton.setEnabled(selectedCount > 0);
    }

    private void exitEditMode() {
        goodsAdapter.exitSelectMode();
        editButton.setText(R.string.recent_browse_edit_text);
        editBar.setVisibility(View.GONE);
        deleteButton.setEnabled(false);
        selectedCount = 0;
    }

    private ArrayList<String> getBrowsedItemNos() {
        //历史浏览集合
        ArrayList<String> goodsIds = BrowsingHistory.getInstance().getGoodsIds();
        return goodsIds;
    }

    /**
     * An empty or null id list clears the adapter without any request, so no spinner is shown.
     */
    private void refreshBrowseList(ArrayList<String> ids) {
        //如果查询条件是空，直接置空
        if (StringUtils.isEmptyList(ids)) {
            goodsAdapter.setBrowseList(null);
            return;
        }
        browseModel.fetchRecentBrowse(this, ids, loadListener);
    }

    /**
     * onStart and onFinish show and hide the spinner around each query; on error the reason is
     * toasted and the list is cleared.
     */
    private final CallbackAdapter<RecentBrowseGoodsListBean> loadListener = new CallbackAdapter<RecentBrowseGoodsListBean>() {

        @Override
        public void onFinish(int requestCode) {
            LoadingManager.getInstance().dismissLoading(RecentBrowseActivity.this);
        }

        @Override
        public void onStart(int requestCode) {
            LoadingManager.getInstance().showLoadingSimple(RecentBrowseActivity.this);
        }

        @Override
        public void onError(int requestCode, int status, String error) {
            /*加载失败提示失败原因*/
            ToastUtils.showToastText(error, 2);
            goodsAdapter.setBrowseList(null);
        }

        @Override
        public void onSuccess(int requestCode, RecentBrowseGoodsListBean data) {
            //历史浏览数据
            goodsAdapter.setBrowseList(data);
            // The edit button is hidden first and shown again only when the result has at least
            // one goods item.
            editButton.setVisibility(View.GONE);
            //只有数据为空的时候，将编辑功能屏蔽
            if (!StringUtils.isNull(data) && !StringUtils.isEmptyList(data.goodsList) && data.goodsList.size() > 0) {
                editButton.setVisibility(View.VISIBLE);
            }
        }
    };

    private final RecentBrowseListener goodsItemListener = new RecentBrowseListener() {
        @Override
        public void onGoodsClick(GoodsBean item) {
            openProductDetail(item.item_no);
        }

        // Moves the activity's count by one per change, then refreshes the delete button and the
        // check-all box.
        @Override
        public void onSelectChanged(int selectedCount, boolean isSelect) {
            // 选中item，刷新全选
            if (isSelect) {
                RecentBrowseActivity.this.selectedCount++;
            } else {
                RecentBrowseActivity.this.selectedCount--;
            }
            updateDeleteButton();
            syncCheckAll();
        }

        @Override
        public void onDeleteItem(int position) {
            /**
             * 单独删除
             * 刷新
             */
            if (!goodsAdapter.deleteItem(position)){
                // A false return from deleteItem reloads the list from browsing history and skips
                // the delete track.
                onRestart();
                return;
            }
            TrackHelper.trackSingleDelete();
            // 全部删除后隐藏编辑按钮
            if (goodsAdapter.getGoodsCount() <= 0) {
                editButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onGoodsChange(GoodsBean item) {
            openGoodsDetail(item);
        }
    };

    @Override
    protected void exInitData() {
        /*加载listview*/
        this.goodsAdapter = new RecentBrowseAdapter(this, this.goodsItemListener);
        goodsListView.setAdapter(this.goodsAdapter);
        goodsListView.setLayoutManager(new LinearLayoutManager(this));

        // The fetch is started before the adapter is set to null and the click listeners are
        // attached; the loaded goods are applied by loadListener.onSuccess.
        refreshBrowseList(getBrowsedItemNos());
        // 刷新adapter,此方法默认进来给null
        goodsAdapter.setBrowseList(null);

        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        checkAllBox.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Edit stays hidden and delete disabled until a non-empty load and a selection turn them
        // on.
        editButton.setVisibility(View.GONE);
        deleteButton.setEnabled(false);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_recent_browse;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);

        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void exInitView() {
        this.goodsListView = (RecyclerView) findViewById(R.id.rv_goods_list);
        this.editButton = (TextView) findViewById(R.id.btn_edit);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.checkAllBox = (CheckBox) findViewById(R.id.cb_check_all);
        this.editBar = (LinearLayout) findViewById(R.id.ll_choose_bar);
        this.deleteButton = (TextView) findViewById(R.id.btn_delete);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();

        } else if (viewId == R.id.btn_edit) {
            // The same button toggles: in select mode it cancels, otherwise it enters select mode
            // with check-all cleared.
            if (this.goodsAdapter.isSelectMode()) {
                // 取消按钮
                exitEditMode();
            } else {
                // 编辑按钮
                TrackHelper.trackEditClick();
                this.goodsAdapter.enterSelectMode();
                this.editButton.setText(R.string.recent_browse_cancel_text);
                this.editBar.setVisibility(View.VISIBLE);
                this.checkAllBox.setChecked(false);
            }
        } else if (viewId == R.id.cb_check_all) {
            // The box's new checked state picks select-all or deselect-all, and selectedCount
            // takes the count the adapter returns.
            if (this.checkAllBox.isChecked()) {
                this.selectedCount = this.goodsAdapter.selectAll();
            } else {
                this.selectedCount = this.goodsAdapter.deselectAll();
            }
            updateDeleteButton();
        } else if (viewId == R.id.btn_delete) {
            // Pressing delete with nothing selected only leaves edit mode.
            if (this.selectedCount <= 0) {
                exitEditMode();
                return;
            }
            // When deleteSelected returns false, the list is reloaded from browsing history before
            // leaving edit mode.
            if (!this.goodsAdapter.deleteSelected()) {
                onRestart();
                exitEditMode();
                return;
            }
            // 全部删除后隐藏编辑按钮
            if (goodsAdapter.getGoodsCount() <= 0) {
                editButton.setVisibility(View.GONE);
                TrackHelper.trackDeleteAll();
            } else {
               TrackHelper.trackDeleteSelected();
            }
            // Edit mode is left after each delete, which resets the count and disables the delete
            // button.
            exitEditMode();
        }
    }

    /**
     * Runs when the system restarts the activity and is also called directly after a failed
     * delete; each time the goods are requested again for the current browsing history ids.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        refreshBrowseList(getBrowsedItemNos());
    }

    private void openProductDetail(String goodsId) {
        TrackHelper.trackGoodsClick(goodsId);
        // The goods id is sent under "smseq" to the productdetail route, built on
        // AppRoutes.schemePrefix.
        RouteRequest request = new RouteRequest(getBaseContext(), NetConfigProvider.AppRoutes.schemePrefix + "productdetail")
                .putExtra("smseq", goodsId);
        Router.getInstance().navigate(request);
    }

}
