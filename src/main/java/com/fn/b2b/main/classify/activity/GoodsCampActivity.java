/*
 * Shows the goods list of one campaign, identified by the campseq extra, in pages of 20 on top of
 * BaseGoodsListActivity. loadPage sends every list request, and addAllToCart sends every
 * add-to-cart request, through one shared CampRequestCallback. That callback passes list data to
 * the base class's requestCallback and handles cart results itself. On the first page of a result,
 * onDataBound calls applyActivityType, which sets activityType and pageId; tracking, the float
 * cart, the bottom cart, the countdown and the tips then depend on those values. Listener flags
 * such as needRefresh and cartChanged defer work until onResume when events arrive while the page
 * is in the background.
 */
package com.fn.b2b.main.classify.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import app.web.bridge.JsBridge;

import app.cache.CallbackAdapter;

import app.classify.ui.CampCartFragment;
import app.classify.ui.CampCountdownFragment;

import app.cart3.CartRequestManager;

import classify.ClassifyRequestManager;

import app.common.GoodsCartHelper;
import app.common.NamedActionListener;
import app.common.TrackHelper;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.common.BaseBottomDialogFragment;
import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.CampGoodsListBean;
import com.fn.b2b.main.classify.bean.CampInfoBean;
import com.fn.b2b.main.classify.view.FloatReturnTopAndToCart;
import com.fn.b2b.main.common.bean.AddCartBean;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.router.api.core.RouteRequest;

import app.widget.ConfirmDialog;

import app.order.exchange.ExchangeRequestHelper;

import lib.component.ptr.PullToRefreshBase;
import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

import app.login.LoginDialog;

import collection.ParamMap;

import router.Router;

import app.request.UserSession;

import app.track.page.ShopTracker;

import app.tracking.TrackManager;

import app.userstatus.UserStatusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠活动商品列表页
 */
public class GoodsCampActivity extends BaseGoodsListActivity {
    /**
     * Kept from exInitToolbar so that data and error callbacks can later change the title and
     * clear the menu.
     */
    private TitleBar titleBar;
    private ViewGroup errorLayout;
    /**
     * 浮动按钮，包括回到顶部，跳转购物车
     */
	private FloatReturnTopAndToCart bottomFloatNav;
    //底部购物车
    private CampCartFragment bottomCartFragment;
    //倒计时
    private CampCountdownFragment campCountdownFragment;

    //用于加入购物车的商品
    private CampGoodsListBean campGoods;
    //活动id
    private String campSeq;
    //活动样式
    private String activityType;
    
	// 加入购物车相关
	private CartRequestManager cartRequestManager;
	
	// 是否需要重新加载购物车数目
	private boolean cartChanged = false;
	
	/**
	 * Shared by showNoticeDialog and showBackHomeDialog; each call replaces the reference, and
	 * onDestroy dismisses whichever dialog is held.
	 */
	private ConfirmDialog noticeDialog;
	
	// 登录成功后是否加入购物车
	private boolean pendingAddToCart;
	// 是否需要页面曝光埋点
	private boolean needTrackPage = true;
    //活动商品列表页的所有接口回调,收集加入购物车的商品编号
    private CampRequestCallback campCallback = new CampRequestCallback();

    /**
     * 启动活动商品列表页
     */
    public static void start(Context context, String campSeq) {
        // The "campseq" key must match the key read back in exInitBundle.
        Intent intent = new Intent(context, GoodsCampActivity.class);
        intent.putExtra("campseq", campSeq);
        context.startActivity(intent);
    }
    
    /**
     * 切换列表样式点击埋点
     */
    private void trackPageClick() {
        // The column is chosen by activityType: types 2, 3 and 5 have their own value, and every
        // other type falls to the default, including a null type before the first load.
        Track track = Track.obtain();
        track.setTrackType("2");
        track.setPageId(pageId);
        if ("2".equals(activityType)) {
            track.setPageCol("129006");
        } else if ("3".equals(activityType)) {
            track.setPageCol("129007");
        }else if ("5".equals(activityType)) {
            track.setPageCol("130019");
        } else {
            track.setPageCol("129005");
        }
        TrackManager.sendTrack(track);
    }

    /**
     * 页面曝光埋点
     */
    private void trackPageView() {
        // Besides tracking, this sets queryView visibility: it is hidden for types 3 and 4 and
        // shown for every other type. It then clears needTrackPage.
        Track track = Track.obtain();
        track.setTrackType("1").setPageId(pageId).setRemarks(campSeq);
        if ("2".equals(activityType)) {
            queryView.setVisibility(View.VISIBLE);
            track.setPageCol("112007");
        } else if ("3".equals(activityType)) {
            queryView.setVisibility(View.GONE);
            track.setPageCol("127007");
        }else if ("4".equals(activityType)) {
            queryView.setVisibility(View.GONE);
            track.setPageCol("130006");
        }else if ("5".equals(activityType)) {
            queryView.setVisibility(View.VISIBLE);
            track.setPageCol("130025");
        } else if ("6".equals(activityType)) {
            queryView.setVisibility(View.VISIBLE);
            track.setPageCol("141021");
        } else {
            queryView.setVisibility(View.VISIBLE);
            track.setPageCol("107002");
        }
        TrackManager.sendTrack(track);
        needTrackPage = false;
    }


    /**
     * 添加底部购物车页面
     */
    private void addBottomCartFragment() {
        // The fragment is kept in a field because toggleBottomCart and reloadCampAmount use it, so
        // it must be added before either of them runs.
        bottomCartFragment = new CampCartFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_bottom_cart, bottomCartFragment, "BottomCartFragment");
        transaction.commit();
    }

    /**
     * 添加倒计时页面
     */
    private void addCountdownFragment() {
    	campCountdownFragment = new CampCountdownFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_camp_countdown, campCountdownFragment, "TitleBottomTipFragment");
        transaction.commit();
    }
    /**
     * 打开购物车
     */
    private void openShoppingCart() {
        // Request code 18 is the one onActivityResult checks in order to reload the campaign
        // amount on return.
        String url = FNBuildConfig.scheme + "://shoppingcart";
        RouteRequest build = new RouteRequest(this, url)
                .setRequestCode(18);
        Router.getInstance().navigate(build);
    }
    

	private void reloadCampAmount() {
		// Clearing the flag here stops onResume from reloading again until another
		// SHOPPING_CART_TOTAL event sets it.
		cartChanged = false;
		bottomCartFragment.loadCampAmount(campSeq);
	}
    //////////////////////////////////////// 事件响应 //////////////////////////////////////////////////////////

    /**
     * 悬浮泡泡
     */
    private void onFloatCartClick() {
    	// Page id "73" is the one applyActivityType assigns to activity type "4".
    	if (pageId.equals("73")) {
            Track track = Track.obtain();
            track.setTrackType("2").setPageId(pageId).setPageCol("130007");
            TrackManager.sendTrack(track);
    	}
        openShoppingCart();
    }

    //////////////////////////////////////// 基类抽象方法 //////////////////////////////////////////////////////

    @Override
    protected boolean isBackHome() {
        return true;
    }

    @Override
    protected void addToCart(GoodsBean goodsBean) {
        // Once the add-to-cart dialog reports a result, both the campaign amount in the bottom
        // cart and the count on the float cart are refreshed.
        GoodsCartHelper.addToCartWithCallback(this, goodsBean, pageId, "",
                campSeq, new BaseBottomDialogFragment.ResultCallback() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        reloadCampAmount();
                        //刷新购物车数量
                        bottomFloatNav.updateCartNum(GoodsCampActivity.this);
                    }
                });
    }

    /**
     * 点击商品进去商品详情行为追踪
     */
    @Override
    protected void onProductClicked(GoodsBean goods) {
        super.onProductClicked(goods);
        // Page "73" belongs to type "4", and the item number of the clicked goods goes into the
        // track.
        if (pageId.equals("73")) {
            Track track = Track.obtain();
            track.setTrackType("2").setPageId(pageId).setPageCol("130009").setColPosContent(goods.item_no);
            TrackManager.sendTrack(track);
    	}
	}
    //筛选点击
    @Override
    protected void refreshFilterParams() {
    	super.refreshFilterParams();
        // Page "72" belongs to type "5", and the remarks carry the currently checked category and
        // brand ids.
        if (pageId.equals("72")) {
            Track track = Track.obtain();
            HashMap<String, String> map = new HashMap<>();
            map.put("category", classifyIds);
            map.put("brand", brandIds);
            track.setTrackType("2").setPageId(pageId).setPageCol("130017").setRemarks(map);
            TrackManager.sendTrack(track);
    	}
    }
    
    /**
     * 前台唤醒
     */
    @Override
    protected void applicationForeground() {
        super.applicationForeground();
        // Returning to the foreground reloads from page 1.
        refreshCampList();
    }
    
    //////////////////////////////////////// 告知父类子类的重载情况 ///////////////////////////////////////////
    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        // With no intent the method returns early and campSeq stays null.
        if (StringUtils.isNull(intent)) {
            return;
        }
        //活动id
        campSeq = intent.getStringExtra("campseq");
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_classify_camp_list;
    }

    @Override
    protected void exInitToolbar(TitleBar toolBar) {
        super.exInitToolbar(toolBar);
        this.titleBar = toolBar;
        toolBar.setVisibility(View.VISIBLE);
            // The moreBtn menu item is reused as the grid/list toggle, and its icon starts as the
            // grid icon.
            toolBar.inflateMenu(R.menu.menu_more);
            MenuItem item = toolBar.getMenu().findItem(R.id.moreBtn);
        item.setIcon(R.drawable.icon_good_grid);
        item.setOnMenuItemClickListener(clickedItem -> toggleGridMode(item, clickedItem));
    }

    @Override
    protected void exInitView() {
        super.exInitView();
 
        // The countdown and bottom cart fragments are added before registerListeners and before
        // the toggles that hide them. Both stay hidden, and queryView stays gone, until the first
        // data arrives.
        errorLayout = (ViewGroup) findViewById(R.id.error_layout);
        bottomFloatNav = (FloatReturnTopAndToCart) findViewById(R.id.view_bottom_float_nav);
        bottomFloatNav.updateCartNum(this);
        //添加倒计时页面
        addCountdownFragment();
        addBottomCartFragment();
        registerListeners();
        // This page size matches the divisor of 20 that onDataBound uses to count pages.
        scrollTracker.setPageSize(20);
        queryView.setVisibility(View.GONE);
        toggleBottomCart(false);
        toggleCountdown(false);
    }

    @Override
    protected void loadPage(int page, boolean clear) {
        // loading is set to true here and cleared in the callback's onStart.
        loading = true;
        int pageTemp = page;
        // A page argument of 1 requests page 1; any other argument requests currentPage + 1. For
        // example, with currentPage 3, loadPage(2, ...) requests page 4.
        if (page == 1) {
            pageTemp = 1;
        } else {
            pageTemp = currentPage + 1;
        }
        //商品列表请求参数
        ParamMap<String, Object> paramMap = ClassifyRequestManager.getInstance()
                .buildCampListParams(pageTemp, campSeq, orderType, getCheckedClassify(), getCheckedBrand());
        //开始标识
        startPage = page;
        if (page == 1) {
            currentPage = 0;
        }
        ClassifyRequestManager.getInstance().requestCampList(this, paramMap, campCallback);
    }


    /**
     * 商品列表网络数据回来
     */
    @Override
    @SuppressLint({"MethodLines", "IfUsage"})
    protected void onDataBound(Object object) {
        // After loadPage(1) this moves currentPage from 0 to 1; after a next-page load it adds
        // one.
        if (startPage == 1) {
            //startPage 表示是刷新启动的
            currentPage = 1;
        } else {
            //否则表示是分页加载的
            currentPage += 1;
        }
        pullRefreshView.setVisibility(View.VISIBLE);
        pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if (object instanceof CampGoodsListBean) {
            CampGoodsListBean goodsList = (CampGoodsListBean) object;
            //收集商品列表
            campGoods = goodsList;
            // campGoods always holds only the latest response, so after paging, addAllToCart and
            // bindTips see only the newest page.
            goodsAdapter.setTypeKey(goodsList.activity_type);
            /* 取商品数据 */
            List<GoodsBean> goodsBeanList = null;
            if (goodsList.getList() != null) {
                goodsBeanList = goodsList.getList();
            }
            //页数
            pageOffset = goodsList.getTotal() / 20;
            if (goodsList.getTotal() % 20 != 0) {
                pageOffset += 1;
            }
            scrollTracker.setTotalPages(pageOffset);
            
            // activityType and pageId are taken only from the first page's response, before the
            // branches below read them.
            if (currentPage == 1) {
	            //配置页面样式
	            applyActivityType(goodsList.activity_type);
            }
            // For type 4 the bottom cart and countdown stay hidden, and no filter tabs are set up.
            // When is_fresh is anything other than 1, the back-home dialog appears, but the goods
            // are still bound.
            if("4".equals(activityType)){
            	boolean isNewUser = goodsList.is_fresh == 1 ? true : false;
            	if(!isNewUser){
            		showBackHomeDialog(getResources().getString(R.string.camp_dialog_new_user_text));                	
            	}
            	bindGoodsList(goodsBeanList);
            	if(currentPage == 1){
            		if(UserSession.getInstance().isLoggedIn()){
	            		bottomFloatNav.showCart();
	                	bottomFloatNav.updateCartNum(this);            			
            		}else{
            			bottomFloatNav.hideCart();
            		}
            	}
				titleBar.setTitle(getString(R.string.home_new_user_text));
				// Clearing the menu removes the grid/list toggle for this type.
				titleBar.getMenu().clear();
            } else {
	            //绑定商品列表
	            bindGoodsList(goodsBeanList);
	            
	            //显示底部购物车
	            toggleBottomCart(true);
	            toggleCountdown(true);//显示倒计时
	            //绑定排序，分类，品牌
	            setupFilterTabs(goodsList.getRec_sort_info(), goodsList.getBrand_info(),
	                    goodsList.getCategory_info(), goodsList.getBrand_more_info(),
	                    goodsList.getCategory_more_info(), null,
	                    false);
	            
	            // The campaign name and countdown data are bound only on a refresh load, not on
	            // later pages.
	            if (startPage == 1) {
	            	setCampInfo(goodsList.camp_data);
	            }
	            // The float cart is shown here only for type 3 with a logged-in user; for types
	            // other than 3 and 4, applyActivityType has already hidden it.
	            if (currentPage == 1) {
	            	bottomCartFragment.updateCampButtons(goodsList.activity_type);
	            	//底部购物车金额变更
	            	reloadCampAmount();
	            	//底部购物车图标
	            	if("3".equals(activityType)){
	            		if(UserSession.getInstance().isLoggedIn()){
		            		bottomFloatNav.showCart();
		                	bottomFloatNav.updateCartNum(this);            			
	            		}else{
	            			bottomFloatNav.hideCart();
	            		}
            		}
	            }
            }  
        }
    }
    
    /**
     * 活动已结束时提示，否则兑换
     */
	public void onExchangeClick() {
		// The page id is fixed at "57" whatever the current activity type is.
		Track track = Track.obtain();
		track.setTrackType("2").setPageId("57").setPageCol("112008");
		TrackManager.sendTrack(track);
		// Once the countdown fragment reports that the campaign has expired, the user gets a toast
		// and no exchange request is sent; after a successful exchange the list reloads.
		if (campCountdownFragment.expired) {
			ToastUtils.showLongToastText(getString(R.string.camp_over_toast));
		} else {
			new ExchangeRequestHelper().exchangeFromActivity(this, 2, campSeq, 17,
					new BaseBottomDialogFragment.ResultCallback() {
						@Override
						public void onResult(int requestCode, int resultCode, Intent data) {
							refreshCampList();
						}
					});
		}
	}
    
	/**
	 * 底部购物车按钮点击
	 */
	public void onBottomCartClick() {
		// For type 3 the button adds every loaded item to the cart. A logged-out user is sent to
		// login, and the LOGIN_SUCCESS_TAG listener finishes the add through pendingAddToCart.
		if("3".equals(activityType)){
			if (UserSession.getInstance().isLoggedIn()) {
				addAllToCart();
			} else {
				pendingAddToCart = true;
				LoginDialog.show(this);
			}
		} else {
			openShoppingCart();
			if ("5".equals(activityType)) {
				ShopTracker.trackPage(pageId, "130026");
			} else if ("6".equals(activityType)) {
				ShopTracker.trackPage(pageId, "141022");
			}
		}
	}

	public void addAllToCart() {
		// Nothing is sent before a list has loaded, or when the latest response has no items. Each
		// item is added with its own unit_num and the current activity type.
		if (StringUtils.isNull(campGoods) || StringUtils.isEmptyList(campGoods.getList())) {
			return;
		}
		List<GoodsBean> list = campGoods.getList();
		List<AddCartBean> cartList = new ArrayList<>(list.size());
		for (GoodsBean item : list) {
			cartList.add(new AddCartBean(item.item_no, item.unit_num, activityType));
		}
		if (cartRequestManager == null) {
			// The manager is created lazily on the first add and reused after that.
			cartRequestManager = new CartRequestManager(this);
		}
		// The item numbers are stored before the request so that onValue can report them with
		// trackCampGoods once the add succeeds.
		campCallback.collectItemNos(list);
		cartRequestManager.addCartItems(cartList, 1, campCallback);
	}

    /**
     * 重新加载
     */
    @Override
    protected void onReload() {
        refreshCampList();
    }

    /**
     * 从购物车返回，重新加载购物车金额
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an RESULT_OK return from the cart screen opened with code 18 reloads the amount.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 18) {
                reloadCampAmount();
            }
        }
    }

    ////////////////////////////////////////生命周期方法 //////////////////////////////////////////////////////
    @Override
    protected void onDestroy() {
        UserStatusManager.getInstance().cancelRequests();
        // The callback field is dropped and the notice dialog is dismissed before the base class
        // is torn down.
        campCallback = null;
        if (noticeDialog != null) {
        	noticeDialog.dismiss();
        	noticeDialog.onDestroy();
        	noticeDialog = null;
        }
        super.onDestroy();
    }

    
    @Override
    protected void onResume() {
        super.onResume();
        // A logged-out user never sees the float cart after resuming.
        if(!UserSession.getInstance().isLoggedIn()){
        	bottomFloatNav.hideCart();
        }
        // The page view is sent only once activityType is known and the page is not returning from
        // a product click. This path does not check needTrackPage, so each such resume sends it
        // again.
        if (!StringUtils.isEmpty(activityType) && !clickedFlag) {
            trackPageView();
        }
        // needRefresh is set by listeners that fired in the background. Otherwise either the
        // tooltip is refreshed, or clickedFlag is consumed once.
        if (needRefresh) {
            refreshCampList();
            needRefresh = false;
        } else {
            if (!clickedFlag) {
                refreshTooltip(false);
            } else {
                clickedFlag = false;
            }
            if (cartChanged) {
                reloadCampAmount();
                //刷新购物车图标数量
                bottomFloatNav.updateCartNum(this);
            }
        }
    }

    private void showNoticeDialog(String msg) {
    	// The dialog cannot be cancelled, and its OK button finishes the activity.
    	noticeDialog = new ConfirmDialog();
        noticeDialog.setMessageText(msg);
        noticeDialog.setCancelable(false);
        noticeDialog.setPositiveButton(getString(R.string.ok),
        		this::finish);
        noticeDialog.show(getSupportFragmentManager(), "notice_dialog");
    }
    
    private void showBackHomeDialog(String msg) {
    	// Only one button is shown, and it finishes the activity and then routes to the homepage.
    	noticeDialog = new ConfirmDialog();
        noticeDialog.setMessageText(msg);
        noticeDialog.setCancelable(false);
        noticeDialog.setShowNegativeButton(false);
        noticeDialog.setPositiveButton(getString(R.string.camp_dialog_back_home),
        		this::goHomepage);
        noticeDialog.show(getSupportFragmentManager(), "notice_dialog_back_home");
    }
    
    private void goHomepage(){
    	finish();
		JsBridge bridge = new JsBridge();
		bridge.handleUrl(FNBuildConfig.scheme + "://homepage");
    }
    
    public void refreshCampList() {
    	// Resets the tooltip and reloads from page 1, replacing the current goods.
    	refreshTooltip(false);
    	loadPage(1, true);
    }
    
	private void setCampInfo(CampInfoBean campData) {
		titleBar.setTitle(campData.getCamp_name());
		campCountdownFragment.bindCampInfo(campData);
	}

    /**
     * 设置商品列表，可以复用数据解析逻辑
     */
    private void bindGoodsList(List<GoodsBean> goodsBeanList) {
        // On page 1 a non-empty list replaces the adapter contents and scrolls to the top; later
        // pages are appended.
        if (currentPage == 1) {
            if (!StringUtils.isEmptyList(goodsBeanList)) {
                //刷新商品列表
                goodsAdapter.showGoods(goodsBeanList);
                backToTop();
            }
        } else {
            //分页加载添加到商品列表
            goodsAdapter.appendGoods(goodsBeanList);
        }
        /* 判断是刷新入口还是加载下一页 */
        if (currentPage == 1 && StringUtils.isEmptyList(goodsBeanList)) {
            returnTopView.setVisibility(View.GONE);
            goodsAdapter.showEmptyMessage(getString(R.string.goods_list_find_no_such_goods));
            noMoreData = true;
        } else {
            //当前页数>=总页数
            if (currentPage >= pageOffset) {
                goodsAdapter.showLoading();
                noMoreData = true;
            } else {
                goodsAdapter.showErrorRow(this);
                noMoreData = false;
            }
        }
    }

    
	private void applyActivityType(String type) {
		// Types map to page ids as follows: 2→57, 4→73, 5→72, 3→69, 6→83, and any other value,
		// including null, →30.
		activityType = type;
		if ("2".equals(type)) {
			pageId = "57";
		} else if ("4".equals(type)) {
			pageId = "73";
		} else if ("5".equals(type)) {
			pageId = "72";
		} else if ("3".equals(type)) {
			pageId = "69";
		} else if ("6".equals(type)) {
			pageId = "83";
		} else {
            //其它活动类型按默认处理
			pageId = "30";
		}
		if (needTrackPage) {
			trackPageView();
		}
		// Types 3 and 4 show the float cart with no tips; every other type hides the float cart
		// and shows the tips when the response has a description.
		if ("3".equals(type) || "4".equals(type)) {
			bindTips(false);
			bottomFloatNav.showCart();
		} else {
			bindTips(true);
			bottomFloatNav.hideCart();
		}

	}

    
    /**
     * 满赠提示条：显示活动的满赠文案
     */
    private void bindTips(boolean show) {
        // onDataBound assigns campGoods before calling applyActivityType, so the tips come from
        // the current response; cp_desc is rendered as HTML.
        if (show && campGoods != null && !StringUtils.isEmpty(campGoods.cp_desc)) {
            pageTipsView.setText(Html.fromHtml(campGoods.cp_desc));
            pageTipsView.setVisibility(View.VISIBLE);
        } else {
            pageTipsView.setVisibility(View.GONE);
        }
    }

    private void registerListeners() {
        bottomFloatNav.setClickListener(this::onFloatCartClick);

		addActionListener(new NamedActionListener("user_state_change_tag") {
			@Override
			public void onFinish() {
				// In the foreground the list refreshes at once; in the background, flags make
				// onResume do the refresh.
				if (isActivityForeground()) {
					refreshTooltip(true);
					refreshCampList();
	            } else {
	            	refreshTooltip = true;
	            	needRefresh = true;
	            }
			}
		});
        addActionListener(new NamedActionListener("LOGIN_SUCCESS_TAG") {
            @Override
            public void onEmpty() {
            	// Marks the list for a refresh and finishes any add-all that was waiting for
            	// login.
            	needRefresh = true;
            	if (pendingAddToCart) {
            		addAllToCart();
            		pendingAddToCart = false;
            	}
            }
        });
        addActionListener(new NamedActionListener("SHOPPING_CART_TOTAL") {
			@Override
            public void onStatus(int status) {
				// This only sets a flag; onResume performs the reload.
				cartChanged = true;
            }
        });
    }
    
	private void toggleBottomCart(boolean show) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (show) {
			transaction.show(bottomCartFragment);
		} else {
			transaction.hide(bottomCartFragment);
		}
		// commitAllowingStateLoss avoids the exception a plain commit throws once instance state
		// has been saved, which can happen when a response arrives late.
		transaction.commitAllowingStateLoss();
	}
    
	private void toggleCountdown(boolean show) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (show) {
			transaction.show(campCountdownFragment);
		} else {
			transaction.hide(campCountdownFragment);
		}
		transaction.commitAllowingStateLoss();
	}

    /**
     * If the list is in grid mode, the icon becomes the grid icon and the list switches to list
     * mode, and the reverse. The list then reloads from page 1, and returning true consumes the
     * click.
     */
    private boolean toggleGridMode(MenuItem item, MenuItem clickedItem) {
        trackPageClick();
        boolean gridMode = isGridMode();
        item.setIcon(gridMode ? R.drawable.icon_good_grid : R.drawable.icon_good_list);
        setGridMode(false, !gridMode);
        refreshCampList();
        return true;
    }

    
    ////////////////////////////////////////内部类 //////////////////////////////////////////////////////
    /**
     * 活动商品列表页接口回调
     */
    class CampRequestCallback extends CallbackAdapter<Object> {
    	/**
    	 * Replaced on each collectItemNos call and read by trackCampGoods.
    	 */
    	List<String> itemNos;
    	
        private void trackCampGoods() {
        	Track track = Track.obtain();
			// The item numbers are joined by commas and the trailing comma is removed: ["A", "B"]
			// gives "A,B," and then "A,B". With no items, no content is set.
			if (!StringUtils.isEmptyList(itemNos)) {
				StringBuilder builder = new StringBuilder();
    			for(String itemStr : itemNos) {
					builder.append(itemStr).append(",");
				}
    			//防止空字符
				if (!StringUtils.isEmpty(builder.toString())) {
					String itemNoStr = builder.deleteCharAt(builder.lastIndexOf(",")).toString();
                    track.setColPosContent(itemNoStr);
				}
			}
			Map<String, String> maps = new HashMap<>();
			maps.put("camp_seq",campSeq);
			track.setTrackType("2").setPageId(pageId).setPageCol("103009").setRemarks(maps);
			TrackHelper.sendTrack(track);
		}
        
        /**
         * 前往首页
         */
        private void goHome(View v) {
            // Unlike goHomepage, this routes to the homepage without finishing the activity.
            JsBridge bridge = new JsBridge();
    		bridge.handleUrl(FNBuildConfig.scheme + "://homepage");
        }

        @Override
        public void onStart(int what) {
            super.onStart(what);
            // Any request id other than 4370 shows the loading indicator, ends the pull-to-refresh
            // and clears loading.
            if (what != 4370) {
                LoadingManager.getInstance().showLoadingSimple(GoodsCampActivity.this);
                pullRefreshView.onRefreshComplete();
                loading = false;
            }
        }

        @Override
        public void onError(int what) {
            super.onError(what);
            if (what != 4370) {
                LoadingManager.getInstance().dismissLoading(GoodsCampActivity.this);
            }
        }

        /**
         * 活动商品列表 和 商品加购物车错误信息
         * @param what what
         * @param code code
         * @param msg msg
         */
        @Override
        public void onError(int what, int code, String msg) {
            super.onError(what, code, msg);
            // 4369 is the id that onValue passes to the list callback. For it, 100404 shows the
            // error layout with the campaign-over title, and 100405 shows a dialog that closes the
            // page. Any other code shows the network tips only when no page has loaded yet
            // (currentPage 0), along with a toast.
            if (what == 4369) {
                if (code == 100404) {
                    //隐藏无网络提示
                    hideNetworkTips(R.id.page_layout);
                    titleBar.setTitle(getString(R.string.camp_over_error_title));
                    //显示异常
                    errorLayout.setVisibility(View.VISIBLE);
                    errorLayout.findViewById(R.id.go_shopping).setOnClickListener(this::goHome);
                } else if (code == 100405) {
                    showNoticeDialog(msg);
                } else {
                    if (currentPage == 0) {
                        showNetworkTips(R.id.page_layout, reloadListener);
                    }
                    ToastUtils.showShortToastText(msg);
                }
            } else {
                // For every other request id, 501022 shows the closing dialog and any other code
                // shows a toast.
                if (code == 501022) {
                    showNoticeDialog(msg);
                } else {
                    ToastUtils.showShortToastText(msg);
                }
            }
        }

        /**
         * 业务逻辑错误回调
         *
         * @param what
         * @param msg
         * @param object
         */
        @Override
        public void onResult(int what, String msg, Object object) {
            super.onResult(what, msg, object);
            // Any business result message is shown to the user as a long toast.
            ToastUtils.showLongToastText(msg);
        }

        @Override
        public void onValue(int dataKey, Object t) {
            super.onValue(dataKey, t);
            // 4369 data goes to the base class's requestCallback. Any other key is treated as a
            // successful cart add, which is tracked and then refreshes the amount and the cart
            // count.
            if (dataKey == 4369) {
                requestCallback.onSuccess(t);
            } else {//添加购物车
            	trackCampGoods();
            	reloadCampAmount();
            	bottomFloatNav.updateCartNum(GoodsCampActivity.this);
            }
        }
        //加入购物车的商品编号列表
        public void collectItemNos(List<GoodsBean> list) {
			// A null or empty input leaves an empty list, so the cart-add track is sent without
			// item numbers.
			itemNos = new ArrayList<String>(8);
			if (!StringUtils.isEmptyList(list)) {
				for (GoodsBean goodsBean : list) {
					itemNos.add(goodsBean.item_no);
				}
			}
        }
    }
}
