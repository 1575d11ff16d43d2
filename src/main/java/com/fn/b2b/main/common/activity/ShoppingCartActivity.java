/*
 * Shows a full-screen popup where the user sets quantities for one item and any package items sold
 * with it, then adds every non-zero quantity to the cart in one request. Intent extras fill
 * itemInfoModel and the tracking fields, and exInitView then builds the rows through
 * initGoodsView, which registers each quantity editor in cartMap under its item number in display
 * order. Tapping the add button runs httpAddCart, which reads each editor through cartMap, stores
 * the values in cartNumMap and sends the request; on success, or on one of the listed error codes,
 * the popup closes two seconds later. Tapping either shadow view or the close view finishes at
 * once, and onFocus scrolls a focused package row into view.
 */
package com.fn.b2b.main.common.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.task.AddCartHttpClient;
import com.fn.b2b.http.task.GetCartCountHttpClient;
import com.fn.b2b.model.ApiModel;
import com.fn.b2b.model.EventCenter;
import com.fn.b2b.model.cart.AddCartModel;
import com.fn.b2b.model.item.GoodsModel;
import com.fn.b2b.model.item.ItemInfoModel;
import com.fn.b2b.utils.DialogUtil;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.MDUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.utils.patch.AndroidBug5497Workaround;
import com.fn.b2b.widget.view.CartNumberEditView;
import com.fn.b2b.widget.view.TagsView;
import com.fn.b2b.widget.view.price.FnPriceView;
import com.fn.lib.core.xutils.common.util.DensityUtil;
import com.fn.lib.core.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加商品到购物车界面
 */
public class ShoppingCartActivity extends FNBaseActivity implements View.OnClickListener, CartNumberEditView.CartNumberEditListener {
    /**
     * Root panel; when the item has no package list, initGoodsView fixes its height to 195dp.
     */
    private View mainLayout;
    private View shadowView;
    /**
     * Together with shadowView, any tap here finishes the popup (see onClick).
     */
    private View shadowTopView;

    private TextView goodsNameView;
    private ImageView goodsImageView;
    private TextView goodsSpecView;
    private TextView boxSpecView;
    private View specDivideView;
    private FnPriceView goodsPriceView;

    private TagsView tagsView;
    private CartNumberEditView numberEditView;
    /**
     * Hidden in the single-item case, where the main editor opens the keyboard directly.
     */
    private ViewGroup keyboardBtnLayout;
    private TextView goodsStock;
    private TextView goodsScore;
    private TextView goodsPurchase;

    /**
     * Scrolled by onFocus so that the package row being edited moves to the top.
     */
    private ScrollView packageScroll;
    private LinearLayout packageLayout;

    private View closeView;
    /**
     * Disabled while an add request is pending, so repeated taps cannot send it twice; noNetwork
     * and any unlisted fail code enable it again.
     */
    private Button addButton;

    private ViewGroup scoreLayoutView;
    private TextView scoreTipsView;

    /**
     * Item number to quantity editor. The LinkedHashMap keeps insertion order, so the main item
     * comes first and package items follow in list order, and the request lists items in that
     * order. If an item number repeats, the later editor replaces the earlier one and only its
     * value is sent.
     */
    private Map<String, CartNumberEditView> cartMap = new LinkedHashMap<>();
    /**
     * Quantities read during the last add attempt, keyed by item number and including zeros;
     * initGoodsView uses them as starting values and falls back to "0" when an item has no entry.
     */
    private Map<String, String> cartNumMap = new HashMap<>();

    //事件埋点
    private String pageId = "";
    /**
     * Passed with pageId to MDUtil.linkShoppingCart after a successful add.
     */
    private String colPosition = "";

    //-----from intent start----
    private ItemInfoModel itemInfoModel;
    /**
     * Forwarded unchanged to the tracking call in httpAddCart.
     */
    private String remarks;
    //-----from intent end-----

    @Override
    protected int exInitLayout() {
        return R.layout.popup_window_shopping_cart;
    }

    @Override
    protected void exInitBundle() {
        // getStringExtra returns null for a missing extra, which replaces the "" initial values;
        // "19".equals(pageId) below still tolerates null.
        pageId = getIntent().getStringExtra("pageId");
        colPosition = getIntent().getStringExtra("colPosition");
        // If this extra is absent, initGoodsView does nothing and the layout keeps its XML
        // defaults.
        itemInfoModel = (ItemInfoModel) getIntent().getSerializableExtra("itemInfoModel");
        remarks = getIntent().getStringExtra("remarks");
    }

    @Override
    protected void exInitView() {
        // All lookups and click wiring must finish before initGoodsView runs at the end, because
        // it writes to nearly every field assigned here.
        mainLayout = findViewById(R.id.mainLayout);
        shadowView = findViewById(R.id.shadowView);
        shadowTopView = findViewById(R.id.shadowTopView);

        goodsNameView = (TextView) findViewById(R.id.goodsName);
        goodsImageView = (ImageView) findViewById(R.id.goodsImageView);
        goodsSpecView = (TextView) findViewById(R.id.goodsSpec);
        boxSpecView = (TextView) findViewById(R.id.boxSpec);
        specDivideView = findViewById(R.id.specDivide);
        goodsPriceView = (FnPriceView) findViewById(R.id.goodsPrice);
        tagsView = (TagsView) findViewById(R.id.tagsView);
        numberEditView = (CartNumberEditView) findViewById(R.id.numberEditView);
        numberEditView.setKeyBoard(mActivity);
        goodsStock = (TextView) findViewById(R.id.goodsStock);
        goodsScore = (TextView) findViewById(R.id.goodsScore);
        goodsPurchase = (TextView) findViewById(R.id.goodsPurchase);

        packageScroll = (ScrollView) findViewById(R.id.packageScroll);
        packageLayout = (LinearLayout) findViewById(R.id.packageLayout);

        addButton = (Button) findViewById(R.id.addButton);

        closeView = findViewById(R.id.closeView);
        closeView.setOnClickListener(this);
        shadowView.setOnClickListener(this);
        shadowTopView.setOnClickListener(this);
        addButton.setOnClickListener(this);

        scoreLayoutView = (ViewGroup) findViewById(R.id.scoreLayoutView);
        scoreTipsView = (TextView) findViewById(R.id.scoreTipsView);

        keyboardBtnLayout = (ViewGroup) findViewById(R.id.keyboardBtnLayout);

        initGoodsView();
    }

    /**
     * Nothing to do after initialisation; all setup happens in exInitView.
     */
    @Override
    protected void exInitAfter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the window to the full screen so the shadow views, which close the popup on
        // tap, cover the area around the panel.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        AndroidBug5497Workaround.assistActivity(this);
    }

    @Override
    protected void onStart() {
        // Runs before super.onStart so the entry uses the popup animation pair; finish uses the
        // same pair on exit.
        overridePendingTransition(R.anim.anim_pop_show, R.anim.anim_pop_hidden);
        super.onStart();
    }

    @Override
    public void finish() {
        // Called after super.finish so the closing transition uses the popup animations instead of
        // the default ones.
        super.finish();
        overridePendingTransition(R.anim.anim_pop_show, R.anim.anim_pop_hidden);
    }

    /**
     * Fills the main item's views from itemInfoModel, then adds one inflated row per package item.
     * In each row the quantity range is 0 to the stock, and the starting value comes from
     * cartNumMap. With no package list it switches the panel to a compact single-item mode
     * instead.
     */
    private void initGoodsView() {
        if (itemInfoModel != null) {
            // Starts with an empty list, so a null package list falls through to the single-item
            // branch at the end.
            List<GoodsModel> packageList = new ArrayList<>();
            if (itemInfoModel.getPackage_list() != null) {
                packageList = itemInfoModel.getPackage_list();
            }
            // Clearing first and putting the main item before any package row keeps it the first
            // entry sent by httpAddCart.
            cartMap.clear();
            cartMap.put(itemInfoModel.getItem_no(), numberEditView);

            if (StringUtils.isNotBlank(itemInfoModel.getMulti_score_tips())) {
                scoreTipsView.setText(Html.fromHtml(StringUtils.rmbChar(itemInfoModel.getMulti_score_tips())));
                scoreLayoutView.setVisibility(View.VISIBLE);
            } else {
                scoreLayoutView.setVisibility(View.GONE);
            }

            goodsNameView.setText(StringUtils.trim(itemInfoModel.getGname()).trim());
            // Only the first image URL is used; with no URLs the grey placeholder is shown.
            if (itemInfoModel.getImgurl() != null && itemInfoModel.getImgurl().size() > 0) {
                GlideUtil.show(mContext, itemInfoModel.getImgurl().get(0), goodsImageView, R.drawable.logo_gray_4);
            } else {
                goodsImageView.setImageResource(R.drawable.logo_gray_4);
            }

            // Removes any earlier width limit so that measure(0, 0) reports the full text widths
            // the split below depends on.
            goodsSpecView.setMaxWidth(Integer.MAX_VALUE);
            boxSpecView.setMaxWidth(Integer.MAX_VALUE);
            if (StringUtils.isNotBlank(itemInfoModel.getSpec())) {
                goodsSpecView.setText(itemInfoModel.getSpec());
                goodsSpecView.setVisibility(View.VISIBLE);
            } else {
                goodsSpecView.setText("");
                goodsSpecView.setVisibility(View.GONE);
            }

            if (StringUtils.isNotBlank(itemInfoModel.getBox_spec())) {
                boxSpecView.setText(itemInfoModel.getBox_spec());
                boxSpecView.setVisibility(View.VISIBLE);
            } else {
                boxSpecView.setText("");
                boxSpecView.setVisibility(View.GONE);
            }

            if (StringUtils.isNotBlank(itemInfoModel.getBox_spec()) && StringUtils.isNotBlank(itemInfoModel.getSpec())) {
                specDivideView.setVisibility(View.VISIBLE);
            } else {
                specDivideView.setVisibility(View.GONE);
            }

            // measure(0, 0) uses an UNSPECIFIED spec, so the measured widths are the natural
            // widths of the current texts; a hidden spec view has its text set to "" first.
            boxSpecView.measure(0, 0);
            goodsSpecView.measure(0, 0);
            int boxSpecViewWidth = boxSpecView.getMeasuredWidth();
            int goodsSpecViewWidth = goodsSpecView.getMeasuredWidth();
            // Space for both spec texts is the screen width minus 95dp and 34dp, and 20dp more
            // when the divider is shown.
            int maxSpecWidth = x.app().getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(95) - DensityUtil.dip2px(34);
            if (specDivideView.getVisibility() == View.VISIBLE) {
                maxSpecWidth -= DensityUtil.dip2px(20);
            }

            // Worked example with maxSpecWidth 600: box 400 and goods 350 both reach 300, so each
            // is capped at 300. Box 100 and goods 550 give goods a cap of 500. Box 450 and goods
            // 200 give box a cap of 400. If the sum is below 600, neither view is capped.
            if (boxSpecViewWidth + goodsSpecViewWidth >= maxSpecWidth) {
                if (boxSpecViewWidth >= maxSpecWidth / 2 && goodsSpecViewWidth >= maxSpecWidth / 2) {
                    goodsSpecView.setMaxWidth(maxSpecWidth / 2);
                    boxSpecView.setMaxWidth(maxSpecWidth / 2);
                } else if (goodsSpecViewWidth >= maxSpecWidth / 2) {
                    goodsSpecView.setMaxWidth(maxSpecWidth - boxSpecViewWidth);
                } else if (boxSpecViewWidth >= maxSpecWidth / 2) {
                    boxSpecView.setMaxWidth(maxSpecWidth - goodsSpecViewWidth);
                }
            }

            numberEditView.measure(0, 0);
            goodsImageView.measure(0, 0);
            // The price view gets the screen width left after the measured quantity editor, the
            // image and 36dp.
            goodsPriceView.setMaxLength(x.app().getResources().getDisplayMetrics().widthPixels - numberEditView.getMeasuredWidth() - goodsImageView.getMeasuredWidth() - DensityUtil.dip2px(36));
            goodsPriceView.setValue(itemInfoModel.getPrice());
            // For order_type 2 the editor's third limit argument is the item's minimum order
            // number; every other order type passes 1.
            int goodsMultiple = 1;
            if (itemInfoModel.getOrder_type() == 2) {
                goodsMultiple = itemInfoModel.getMin_order_num();
            }
            // A negative int stock is clamped to 0, matching what formatStock does for the package
            // items' string stock.
            int maxStock = itemInfoModel.getStock();
            if (maxStock < 0) {
                maxStock = 0;
            }
            numberEditView.setLimitParams(0, maxStock, goodsMultiple);
            if (cartNumMap.get(itemInfoModel.getItem_no()) != null) {
                numberEditView.setValue(cartNumMap.get(itemInfoModel.getItem_no()), true, false);
            } else {
                numberEditView.setValue("0", true, false);
            }
            tagsView.initView(itemInfoModel.getPopup_tags());
            // Shows the clamped value, so a negative stock appears as 0.
            goodsStock.setText("库存:" + maxStock);

            // The score is shown only when it is positive and a description exists.
            if (itemInfoModel.getScore() > 0 && StringUtils.isNotBlank(itemInfoModel.getScore_desc1())) {
                // Example: score_desc1 "earn {score} pts" with score 12 shows "earn 12 pts" with
                // the number highlighted.
                goodsScore.setText(formatScore(itemInfoModel.getScore_desc1(), itemInfoModel.getScore() + ""));
                goodsScore.setVisibility(View.VISIBLE);
            } else {
                goodsScore.setVisibility(View.GONE);
            }

            // The limit text is parsed as HTML before display.
            if (StringUtils.isNotBlank(itemInfoModel.getLimit_buy_desc())) {
                goodsPurchase.setText(Html.fromHtml(itemInfoModel.getLimit_buy_desc()));
                goodsPurchase.setVisibility(View.VISIBLE);
            } else {
                goodsPurchase.setVisibility(View.GONE);
            }

            // Removing old rows first keeps a repeated call from stacking duplicate package rows.
            packageLayout.removeAllViews();
            if (packageList != null && packageList.size() > 0) {
                for (int i = 0; i < packageList.size(); i++) {
                    GoodsModel goodsModel = packageList.get(i);
                    // Inflated with a null parent, so the row's XML layout params are dropped and
                    // addView gives it the LinearLayout defaults.
                    FrameLayout itemLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.popup_window_shopping_cart_item, null);
                    View divideView = itemLayout.findViewById(R.id.divideView);
                    // The first row hides its divider so no line appears above the list.
                    if (i == 0) {
                        divideView.setVisibility(View.GONE);
                    }

                    TextView itemGoodsNameView = (TextView) itemLayout.findViewById(R.id.goodsName);
                    TextView itemGoodsSpecView = (TextView) itemLayout.findViewById(R.id.goodsSpec);
                    TextView itemBoxSpecView = (TextView) itemLayout.findViewById(R.id.boxSpec);
                    View itemSpecDivideView = itemLayout.findViewById(R.id.specDivide);
                    FnPriceView itemGoodsPriceView = (FnPriceView) itemLayout.findViewById(R.id.goodsPrice);
                    TagsView itemTagsView = (TagsView) itemLayout.findViewById(R.id.tagsView);
                    CartNumberEditView itemNumberEditView = (CartNumberEditView) itemLayout.findViewById(R.id.numberEditView);
                    itemNumberEditView.setKeyBoard(mActivity);
                    // Only package row editors register this activity as listener; the main editor
                    // does not, so onFocus concerns package rows.
                    itemNumberEditView.setCartNumberEditListener(this);

                    ImageView itemStockMsg = (ImageView) itemLayout.findViewById(R.id.stockMsg);
                    TextView itemGoodsStock = (TextView) itemLayout.findViewById(R.id.goodsStock);
                    TextView itemGoodsScore = (TextView) itemLayout.findViewById(R.id.goodsScore);
                    TextView itemGoodsPurchase = (TextView) itemLayout.findViewById(R.id.goodsPurchase);

                    itemGoodsNameView.setText(StringUtils.trim(goodsModel.getGname()).trim());
                    if (StringUtils.isNotBlank(goodsModel.getBox_spec())) {
                        itemBoxSpecView.setText(goodsModel.getBox_spec());
                        itemBoxSpecView.setVisibility(View.VISIBLE);
                    } else {
                        itemBoxSpecView.setText("");
                        itemBoxSpecView.setVisibility(View.GONE);
                    }

                    if (StringUtils.isNotBlank(goodsModel.getBox_spec()) && StringUtils.isNotBlank(goodsModel.getSpec())) {
                        itemSpecDivideView.setVisibility(View.VISIBLE);
                    } else {
                        itemSpecDivideView.setVisibility(View.GONE);
                    }

                    itemBoxSpecView.measure(0, 0);
                    itemNumberEditView.measure(0, 0);
                    // Example: on a 1080px-wide screen at density 3, the three dp terms total
                    // 615px; with the box spec measuring 120px, the spec text gets at most 345px.
                    int itemGoodsSpecMaxWidth = x.app().getResources().getDisplayMetrics().widthPixels - itemBoxSpecView.getMeasuredWidth() - DensityUtil.dip2px(160) - DensityUtil.dip2px(20) - DensityUtil.dip2px(25);
                    itemGoodsSpecView.setMaxWidth(itemGoodsSpecMaxWidth);

                    if (StringUtils.isNotBlank(goodsModel.getSpec())) {
                        itemGoodsSpecView.setText(goodsModel.getSpec());
                        itemGoodsSpecView.setVisibility(View.VISIBLE);
                    } else {
                        itemGoodsSpecView.setText("");
                        itemGoodsSpecView.setVisibility(View.GONE);
                    }

                    if (StringUtils.isNotBlank(goodsModel.getLimit_buy_desc())) {
                        itemGoodsPurchase.setText(Html.fromHtml(goodsModel.getLimit_buy_desc()));
                        itemGoodsPurchase.setVisibility(View.VISIBLE);
                    } else {
                        itemGoodsPurchase.setVisibility(View.GONE);
                    }

                    itemGoodsPriceView.setValue(String.valueOf(goodsModel.getPrice()));
                    itemTagsView.initView(goodsModel.getTags());

                    // formatStock turns a blank, unparseable or negative stock into 0, so the
                    // range and the label never go below 0.
                    int itemMaxStock = formatStock(goodsModel.getStock());
                    itemGoodsStock.setText("库存:" + itemMaxStock);

                    if (goodsModel.getScore() > 0 && StringUtils.isNotBlank(goodsModel.getScore_desc1())) {
                        itemGoodsScore.setText(formatScore(goodsModel.getScore_desc1(), goodsModel.getScore() + ""));
                        itemGoodsScore.setVisibility(View.VISIBLE);
                    } else {
                        itemGoodsScore.setVisibility(View.GONE);
                    }

                    // When order_type is 2, min_order_num must be a numeric string, because
                    // parseInt throws otherwise and nothing here catches it.
                    int multiple = 1;
                    if (goodsModel.getOrder_type() == 2) {
                        multiple = Integer.parseInt(goodsModel.getMin_order_num());
                    }
                    itemNumberEditView.setLimitParams(0, itemMaxStock, multiple);//最小为0，最大为库存

                    if (cartNumMap.get(goodsModel.getItem_no()) != null) {
                        itemNumberEditView.setValue(cartNumMap.get(goodsModel.getItem_no()), true, false);
                    } else {
                        itemNumberEditView.setValue("0", true, false);
                    }
                    packageLayout.addView(itemLayout);
                    // Registered after the row is added, so httpAddCart reads this editor even
                    // when the check below hides it.
                    cartMap.put(goodsModel.getItem_no(), itemNumberEditView);

                    // A row counts as unavailable when status is "0", stock is blank or at most 0,
                    // or, for order_type 1 or 2, stock is below min_order_num. Example: stock "5"
                    // with min "6" and order_type 1 is unavailable. isBlank is tested before any
                    // parseInt, so a blank stock never reaches parsing, but a non-numeric one
                    // does.
                    if (StringUtils.equals(goodsModel.getStatus(), "0") || StringUtils.isBlank(goodsModel.getStock()) || Integer.parseInt(goodsModel.getStock()) <= 0
                            || (goodsModel.getOrder_type() == 1 && Integer.parseInt(goodsModel.getStock()) < Integer.parseInt(goodsModel.getMin_order_num())) || (goodsModel.getOrder_type() == 2 && Integer.parseInt(goodsModel.getStock()) < Integer.parseInt(goodsModel.getMin_order_num()))) {
                        // INVISIBLE rather than GONE keeps the editor's space, so the row's layout
                        // does not shift when the stock image appears.
                        itemNumberEditView.setVisibility(View.INVISIBLE);
                        itemGoodsStock.setVisibility(View.GONE);
                        itemStockMsg.setVisibility(View.VISIBLE);
                    } else {
                        itemStockMsg.setVisibility(View.GONE);
                        itemNumberEditView.setVisibility(View.VISIBLE);
                        itemGoodsStock.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Single-item mode: the panel is fixed at 195dp and the keyboard opens on the main
                // editor with focus, so the user can type a quantity at once.
                LinearLayout.LayoutParams mainLayoutLP = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
                mainLayoutLP.height = DensityUtil.dip2px(195);
                mainLayout.setLayoutParams(mainLayoutLP);

                keyboardBtnLayout.setVisibility(View.GONE);
                addButton.setTag(1);
                numberEditView.showKeyBoard(mActivity);
                numberEditView.requestFocusEdit();
            }
        }
    }

    /**
     * 添加到购物车
     */
    private void httpAddCart() {
        try {
            // Builds the request entries and the item numbers for tracking together, so both lists
            // keep cartMap order.
            List<AddCartModel> items = new ArrayList<>();
            List<String> itemList = new ArrayList<>();
            // Example: cartMap A→"3", B→"0" gives items [A:3], itemList [A] and cartNumMap A→3,
            // B→0. A blank item number is left out of cartNumMap but is still sent if its value is
            // not "0".
            cartNumMap.clear();//基于现在的cartMap 生成的cartNumMap
            Set<Map.Entry<String, CartNumberEditView>> entrySet = cartMap.entrySet();
            for (Map.Entry<String, CartNumberEditView> entry : entrySet) {
                String itemNo = entry.getKey();
                String num = entry.getValue().getValue();
                // Only the exact string "0" is skipped; every other value read from an editor is
                // sent.
                if (!StringUtils.equals(num, "0")) {
                    items.add(new AddCartModel(itemNo, num));
                    itemList.add(itemNo);
                }
                if (StringUtils.isNotBlank(itemNo)) {
                    cartNumMap.put(itemNo, num);
                }
            }

            // With nothing to send, no request is made and a toast asks for a quantity.
            if (items.size() > 0) {
                addButton.setEnabled(false);
                Map<String, Object> queryMap = new HashMap<>();
                queryMap.put("items", items);
                // The loading dialog is hidden again in each of the three callbacks.
                DialogUtil.getInstance().showLoading();
                TaskHttpFacade.sendRequest(new AddCartHttpClient(new HttpListener() {
                    @Override
                    public void onSuccess(Object result) {
                        DialogUtil.getInstance().hideLoading();
                        // model.getData() must hold an Integer for the (int) cast; this callback
                        // has no try block around it.
                        ApiModel model = (ApiModel) result;
                        int total = (int) model.getData();
                        FnUtils.toast(model.getApiResponse().getMsg());

                        if ("19".equals(pageId)) {
                            EventBus.getDefault().post(new EventCenter(5, 1));
                        }
                        // Posts the cart total the server returned; the 501009 fail branch posts
                        // the same event code with a freshly fetched count.
                        EventBus.getDefault().post(new EventCenter(3, total));

                        // The tracking call gets the submitted item numbers joined by commas, for
                        // example "A,C".
                        MDUtil.linkShoppingCart(pageId, colPosition, StringUtils.join(itemList, ","), remarks);

                        //2秒后弹框消失
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000L);
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        // Any exception in this handler is logged and not rethrown.
                        try {
                            DialogUtil.getInstance().hideLoading();
                            FnUtils.toast(message);
                            EventBus.getDefault().post(new EventCenter(8, "弹出购物车加入失败"));

                            // Any error code not listed below re-enables the button. The listed
                            // codes keep it disabled and close the popup. The 501009 branch also
                            // refreshes the cart badge total before the popup closes.
                            if (errorCode != 501020 && errorCode != 501009 && errorCode != 501003 && errorCode != 1001) {
                                addButton.setEnabled(true);
                            } else {
                                if (errorCode == 501009) {
                                    // The count request is built from FnUtils.getRtNo() and runs
                                    // independently of the two-second close below; its failure and
                                    // no-network callbacks do nothing, so the popup still closes.
                                    Map<String, Object> queryMap = new HashMap<>();
                                    queryMap.put("rt_no", FnUtils.getRtNo());
                                    TaskHttpFacade.sendRequest(new GetCartCountHttpClient(new HttpListener() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            int total = (int) result;
                                            EventBus.getDefault().post(new EventCenter(3, total));
                                        }

                                        @Override
                                        public void onFail(int errorCode, String message) {
                                        }

                                        @Override
                                        public void noNetwork(String message) {
                                        }
                                    }), queryMap);
                                }
                                //2秒后弹框消失
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 2000L);
                            }
                        } catch (Exception e) {
                            FnUtils.log(e);
                        }
                    }

                    @Override
                    public void noNetwork(String message) {
                        // Unlike onFail, this path only re-enables the button and leaves the popup
                        // open so the user can retry.
                        try {
                            DialogUtil.getInstance().hideLoading();
                            addButton.setEnabled(true);
                            FnUtils.toast(message);
                        } catch (Exception e) {
                            FnUtils.log(e);
                        }
                    }
                }), queryMap, "加入购物车失败");
            } else {
                FnUtils.toast("请输入商品数量");
            }
        } catch (Exception e) {
            // Covers only exceptions thrown while the request is built and sent here; any
            // exception is reported with the generic failure toast.
            FnUtils.toast("加入购物车失败");
        }
    }

    /**
     * Parses a stock string into a non-negative int: "12" gives 12, "-3" gives 0, and blank or
     * unparseable input gives 0 because the parse exception is swallowed.
     */
    public int formatStock(String stock) {
        int maxStock = 0;
        try {
            if (StringUtils.isNotBlank(stock)) {
                maxStock = Integer.parseInt(stock);//小于零则取值为零
                if (maxStock < 0) {
                    maxStock = 0;
                }
            }
        } catch (Exception e) {

        }
        return maxStock;
    }

    /**
     * The score replaces the placeholder "{score}" and is coloured red, with grey on both sides.
     * For example, "earn {score} pts" with "12" gives grey 0..5, red 5..7 and grey 7..11. A
     * description without the placeholder is shown as it is, all grey, without the score.
     */
    public SpannableStringBuilder formatScore(String score_desc, String score) {
        // score_desc must not be null; only the first "{score}" is replaced, so "{score} and
        // {score}" keeps the second placeholder as grey text.
        int at = score_desc.indexOf("{score}");
        String title1 = at < 0 ? score_desc : score_desc.substring(0, at);
        String title2 = at < 0 ? "" : score;
        String title3 = at < 0 ? "" : score_desc.substring(at + "{score}".length());

        SpannableStringBuilder builder = new SpannableStringBuilder(title1 + title2 + title3);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, title1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#D7063B")), title1.length(), (title1 + title2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), (title1 + title2).length(), (title1 + title2 + title3).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void onClick(View v) {
        // Both shadow views and the close view just finish; only the add button sends a request.
        switch (v.getId()) {
            case R.id.shadowView:
            case R.id.shadowTopView:
                finish();
                break;
            case R.id.closeView:
                finish();
                break;
            case R.id.addButton:
                httpAddCart();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocus() {
        // Finds the first package row whose editor has focus and scrolls to it. getY is the row's
        // top inside packageLayout, the scroll content, so scrollTo places that row at the top.
        // Every child is a FrameLayout inflated in initGoodsView, which the cast relies on.
        for (int i = 0; i < packageLayout.getChildCount(); i++) {
            FrameLayout itemLayout = (FrameLayout) packageLayout.getChildAt(i);
            if (itemLayout != null) {
                CartNumberEditView itemNumberEditView = (CartNumberEditView) itemLayout.findViewById(R.id.numberEditView);
                if (itemNumberEditView.hasFocus()) {
                    packageScroll.scrollTo(0, (int) itemLayout.getY());
                    break;
                }
            }
        }
    }
}
