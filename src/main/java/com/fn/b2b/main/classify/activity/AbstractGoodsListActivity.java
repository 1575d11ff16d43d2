/*
 * Drives a paged goods list with three sort controls (a tab strip, sales and price) and a
 * right-side drawer that filters by brand and category. exInitView must run first: it finds the
 * views and wires the drawer, sort controls, side-bar indexes, paging footer and scroll listener.
 * initFilterQuery later fills the sort options and the brand and category lists from server data,
 * once only. Check flags on brandList and classifyList are the working selection, submitBrandIds
 * and submitClassifyIds are the last confirmed one, and lastCheckIds holds the state before a full
 * list was opened. Each sort or confirmed filter change sets selectType or the submitted IDs, then
 * reloads through httpListViewData(1, true).
 */
package com.fn.b2b.main.classify.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.base.FNPageBaseActivity;
import com.fn.b2b.main.classify.adapter.BrandAdapter;
import com.fn.b2b.main.classify.adapter.GoodsListAdapter;
import com.fn.b2b.main.classify.adapter.listener.ClassifyGoodsListener;
import com.fn.b2b.main.purchase.activity.GoodDetailActivity;
import com.fn.b2b.model.goodslist.BrandModel;
import com.fn.b2b.model.goodslist.GoodsBrandModel;
import com.fn.b2b.model.goodslist.GoodsBrandQueryModel;
import com.fn.b2b.model.goodslist.GoodsClassifyQueryModel;
import com.fn.b2b.model.goodslist.GoodsSortModel;
import com.fn.b2b.model.item.GoodsModel;
import com.fn.b2b.utils.ArrayUtils;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.ListViewUtil;
import com.fn.b2b.utils.ShoppingCartUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.model.TabOptionItem;
import com.fn.b2b.widget.model.TabSelectItem;
import com.fn.b2b.widget.sideBar.SideBar;
import com.fn.b2b.widget.view.GoodsMoreOptionsWidget;
import com.fn.b2b.widget.view.MultiSelectView;
import com.fn.lib.core.xutils.common.util.DensityUtil;
import com.fn.lib.core.xutils.x;
import com.fn.lib.view.ptr.PullToRefreshBase;
import com.fn.lib.view.ptr.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Every button wired here sets this activity as its listener and is handled in the one onClick
 * switch, so subclass layouts must provide all the view IDs looked up in exInitView.
 */
abstract public class AbstractGoodsListActivity extends FNPageBaseActivity implements View.OnClickListener {

	/**
	 * 查询条件-单选选择类型
	 */
	protected String selectType = "4";
	
	/**
	 * 查询参数-品牌和分类
	 */
	protected String lastCheckIds;					    //最后一次选择的品牌和分类
	
	/**
	 * 记录最后一次提交的品牌id
	 */
	protected String submitBrandIds;

	/**
	 * 记录最后一次提交的分类id
	 */
	protected String submitClassifyIds;
	
	/**
	 * 当前所处筛选层级 1-为第一层，品牌和分类；2-为第二层，品牌或者分类
	 */
	protected int filterLevel = 1;
	
	/**
	 * 商品列表适配器
	 */
	protected GoodsListAdapter taskAdapter;
	
	/**
	 * 排序标签选择
	 */
	protected MultiSelectView mMultiSelectView;
	
	/**
	 * 商品列表
	 */
	protected ListView taskActualListView;
	
	/**
	 * 商品列表底部加载布局
	 */
	protected View taskListFooter;
	
	/**
	 * 筛选从右向左滑出
	 */
	protected DrawerLayout drawerLayout;
	
	/**
	 * 滑动筛选的品牌filter
	 */
	protected View brandDrawerLayout;
	
	/**
	 * 
	 * 1-筛选完成关闭；2-非筛选完成关闭
	 */
	protected int drawer_close_type = 2;
	
	/**
	 * 滑动筛选多入口
	 */
	protected GoodsMoreOptionsWidget moreBrandWidget;
	
	/**
	 * 滑动筛选多入口
	 */
	protected GoodsMoreOptionsWidget moreClassifyWidget;
	
	/**
	 * 更多布局
	 */
	protected ViewGroup moreLayout;
	
	/**
	 * 品牌布局
	 */
	protected ViewGroup brandLayout;
	
	/**
	 * 分类布局
	 */
	protected ViewGroup classifyLayout;
	
	/**
	 * 品牌适配器
	 */
	protected BrandAdapter brandAdapter;
	
	/**
	 * 品牌recycler
	 */
	protected RecyclerView brandRecyclerView;
	
	/**
	 * 品牌SideBar导航
	 */
	protected SideBar brandSideBar;
	
	/**
	 * 品牌记录item model
	 */
	protected List<BrandModel> brandList;
	
	/**
	 * 排列在顶部的填充layoutmanager
	 */
	protected LinearLayoutManager brandRecyclerManager;
	
	/**
	 * 筛选标题
	 */
	protected TextView filterSelectTextView;
	
	/**
	 * 筛选图片
	 */
	protected ImageView filterSelectImage;
  
  /**
   * 销量筛选view
   */
  protected TextView salesSelectView;
  
  /**
   * 查询区域整体布局
   */
  protected LinearLayout queryLayout;
	
	/**
	 * 一级分类适配器
	 */
	protected BrandAdapter classifyAdapter;
	
	/**
	 * 分类recycler
	 */
	protected RecyclerView classifyRecyclerView;
	
	/**
	 * 分类SideBar导航
	 */
	protected SideBar classifySideBar;
	
	/**
	 * 一级分类记录item model
	 */
	protected List<BrandModel> classifyList;
	
	/**
	 * 排列在顶部的填充layoutmanager
	 */
	protected LinearLayoutManager classifyRecyclerManager;
	
	/**
	 * 底部筛选区域（回到顶部图标上面）
	 */
	protected ViewGroup bottomIconView;
	
	/**
	 * 回到顶部按钮
	 */
	protected ImageView returnTopView;
  
  /**
   * 价格筛选view
   */
  protected LinearLayout priceSelectView;
  
  /**
   * 滑动筛选布局
   */
  protected ViewGroup filterSelectView;
	
	protected boolean refresh = true;	//刷新或刷新完成
	
	//页面跳转，添加购物车弹出，返回页面时，判断是否要刷新角标
	protected boolean popWindow = false;	//是否已点击加入购物车
	
	/**
	 * Set on the first initFilterQuery call so that later calls leave the built filter lists and
	 * tabs alone, even when they bring different data.
	 */
	protected boolean initFilter = false;
	
	/**
	 * Passed unchanged to ShoppingCartUtil.showPopupWindow when a row's add-to-cart action fires;
	 * it stays empty unless a subclass assigns it.
	 */
	protected String pageId = "";
	
	/**
	 * The whole setup sits in one try block, so an exception from any lookup is logged and every
	 * later step is skipped, leaving those fields null for the methods that use them.
	 */
	@Override
	protected void exInitView() {
		try {
			super.exInitView();
			
			initListPageTips(R.id.taskListView);
			
			initPageTipsView();

			//实例化
			drawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);
			// Locked closed so a swipe cannot open the drawer; it opens only through the
			// filterSelectView click, is unlocked once open so it can be swiped shut, and is
			// locked again on close.
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
				
				@Override
				public void onDrawerStateChanged(int newState) {
					
				}
				
				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {
					
				}
				
				@Override
				public void onDrawerOpened(View drawerView) {
					// Each opening resets the close type to "not confirmed"; only the moreSureView
					// branch sets 1 before closing, so every other close is treated as a cancel.
					drawer_close_type = 2;
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				}
				
				@Override
				public void onDrawerClosed(View drawerView) {
					// A close by swipe, back or outside tap reaches rollBackCheckStatus, which
					// puts back the last confirmed brands and categories; confirming skips it
					// through drawer_close_type.
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
					
					//其他方式关闭
					rollBackCheckStatus();
				}
			});
			
			//底部筛选区域
			bottomIconView = (ViewGroup)findViewById(R.id.bottomIconView);
		    //归位
		    returnTopView = (ImageView)findViewById(R.id.returnTopView);
		    returnTopView.setOnClickListener(this);
		      
		    //查询区域
		    queryLayout = (LinearLayout)findViewById(R.id.queryLayout);
		    // A single overall ("综合") tab is shown until initFilterQuery rebuilds the tab strip
		    // with the server's sort options.
		    mMultiSelectView = (MultiSelectView)findViewById(R.id.tabSelectView);
		    List<TabSelectItem> selectItem = new ArrayList<TabSelectItem>();
			TabSelectItem orderSource = new TabSelectItem("order_flag", "1", "综合");
			orderSource.addOption(new TabOptionItem("1", "综合"));
			selectItem.add(orderSource);
		    
			mMultiSelectView.initView(selectItem);
			mMultiSelectView.setTabSelectListener(new MultiSelectView.TabSelectListener() {

				@Override
				public void onChange(Map<String, String> dataMap) {
					String orderFlag = dataMap.get("order_flag");
					
					// A blank or missing order_flag falls back to "1", the overall option's value.
					if(StringUtils.isNotBlank(orderFlag)){
						selectType = orderFlag;
					}else{
						selectType = "1";
					}

					// Type 1 clears the sales and price highlights, since a tab-strip sort
					// replaces them; the list then reloads from the first request.
					renderSelectView(1);
					httpListViewData(1, true);
				}
			});

			//销量筛选
			salesSelectView = (TextView)findViewById(R.id.salesSelectView);
		    salesSelectView.setOnClickListener(this);
		    
		    //价格筛选
		    priceSelectView = (LinearLayout)findViewById(R.id.priceSelectView);
		    priceSelectView.setOnClickListener(this);
		    
		    // Sales is the starting sort: type 2 sets selectType to "4", the same value the field
		    // starts with, and highlights the sales label.
		    renderSelectView(2);
		    
		    //-----------------------------更多筛选 start------------------------------------/
		    moreLayout = (ViewGroup)findViewById(R.id.moreLayout);
		    brandLayout = (ViewGroup)findViewById(R.id.brandLayout);
		    classifyLayout = (ViewGroup)findViewById(R.id.classifyLayout);
		    moreBrandWidget = (GoodsMoreOptionsWidget)findViewById(R.id.moreBrandWidget);
		    moreClassifyWidget = (GoodsMoreOptionsWidget)findViewById(R.id.moreClassifyWidget);
		    
		    TextView moreResetView = (TextView)findViewById(R.id.moreResetView);
		    TextView moreSureView = (TextView)findViewById(R.id.moreSureView);
		    moreResetView.setOnClickListener(this);
		    moreSureView.setOnClickListener(this);
		    
		    //筛选view
		    filterSelectView = (ViewGroup)findViewById(R.id.filterSelectView);
		    filterSelectTextView = (TextView)findViewById(R.id.filterSelectTextView);
		    filterSelectImage = (ImageView)findViewById(R.id.filterSelectImage);
		    brandDrawerLayout = findViewById(R.id.brandDrawerLayout);
		    TextView brandCancelView = (TextView)findViewById(R.id.brandCancelView);
		    TextView brandResetView = (TextView)findViewById(R.id.brandResetView);
		    TextView brandSureView = (TextView)findViewById(R.id.brandSureView);
		    TextView classifyCancelView = (TextView)findViewById(R.id.classifyCancelView);
		    TextView classifyResetView = (TextView)findViewById(R.id.classifyResetView);
		    TextView classifySureView = (TextView)findViewById(R.id.classifySureView);
		    
		    filterSelectView.setOnClickListener(this);
		    brandCancelView.setOnClickListener(this);
		    brandResetView.setOnClickListener(this);
		    brandSureView.setOnClickListener(this);
		    classifyCancelView.setOnClickListener(this);
		    classifyResetView.setOnClickListener(this);
		    classifySureView.setOnClickListener(this);
		    
		    //品牌recycler
		    brandRecyclerView = (RecyclerView)findViewById(R.id.brandRecyclerView);
		    // The manager is kept in a field because the side-bar listener scrolls through it
		    // directly.
		    brandRecyclerView.setLayoutManager(brandRecyclerManager = new LinearLayoutManager(this));
		    brandSideBar = (SideBar)findViewById(R.id.brandSideBar);
		    brandSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
				
				@Override
				public void onTouchingLetterChanged(String s) {
					// The listener can fire before initFilterQuery has built the adapter, so a
					// null adapter ends it early.
					if(s == null || brandAdapter == null)return;
					
					// Only the first character of the touched index entry is used; -1 means no row
					// for that letter, and an offset of 0 puts the letter's first row at the top.
					int position = brandAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						brandRecyclerManager.scrollToPositionWithOffset(position, 0);
					}
				}
			});
		    
		    //分类recycler
		    classifyRecyclerView = (RecyclerView)findViewById(R.id.classifyRecyclerView);
		    classifyRecyclerView.setLayoutManager(classifyRecyclerManager = new LinearLayoutManager(this));
		    classifySideBar = (SideBar)findViewById(R.id.classifySideBar);
		    classifySideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
				
				@Override
				public void onTouchingLetterChanged(String s) {
					// Same letter jump as the brand side bar, against the category adapter and
					// manager.
					if(s == null || classifyAdapter == null)return;
					
					int position = classifyAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						classifyRecyclerManager.scrollToPositionWithOffset(position, 0);
					}
				}
			});
		    
		  //-----------------------------更多筛选 end------------------------------------/
			
			taskListView = (PullToRefreshListView) findViewById(R.id.taskListView);
	        taskListView.setOnRefreshListener(onRefreshListener);
			// Pull-to-refresh is turned off; more pages come only from the last-item listener
			// below.
			taskListView.setMode(PullToRefreshBase.Mode.DISABLED);
			taskActualListView = taskListView.getRefreshableView();
			taskAdapter = new GoodsListAdapter(mContext, mClassifyGoodsListener);
			taskActualListView.setAdapter(taskAdapter);
			// The whole inflated footer is added to the list, but only its inner footerLayout is
			// shown or hidden while paging.
			View footer = LayoutInflater.from(mContext).inflate(R.layout.pull_to_refresh_footer, null, false);
			taskListFooter = footer.findViewById(R.id.footerLayout);
			taskActualListView.addFooterView(footer);
			
			taskListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
				
				@Override
				public void onLastItemVisible() {
					// Once all pages are loaded the footer is hidden and nothing is requested;
					// otherwise the PAGE_LOADING check keeps a second page request from starting
					// while one is already in progress.
					if(FULL_LOAD_COMPLETE){
						taskListFooter.setVisibility(View.GONE);
					}else{
						if (!PAGE_LOADING) {
							taskListFooter.setVisibility(View.VISIBLE);
							// Type 2 is the paging call, unlike the type 1 calls made on every
							// sort or filter change.
							httpListViewData(2, false);
						}
					}
				}
			});
			taskListView.setVisibility(View.GONE);
			// This listener forwards each event to the inherited onScrollListener first, then
			// drives the return-to-top button.
			taskListView.setOnScrollListener(mOnScrollListener);
			taskListView.setOnTouchListener(onTouchListener);
			taskActualListView.setOnTouchListener(onTouchListener);
		} catch (Exception e) {
			FnUtils.log(e);
		}
	}

	/**
	 * Given to the list adapter: a row tap opens the detail screen keyed by item_no, and
	 * add-to-cart sets popWindow before opening the cart popup.
	 */
	protected ClassifyGoodsListener mClassifyGoodsListener = new ClassifyGoodsListener() {
		
		@Override
		public void showDetail(GoodsModel goodsModel) {
			Intent intent = new Intent(mActivity, GoodDetailActivity.class);
			intent.putExtra("item_no", goodsModel.getItem_no());
			startActivity(intent);
		}
		
		@Override
		public void addShoppingCart(GoodsModel goodsModel) {
			try {
				popWindow = true;
				ShoppingCartUtil.showPopupWindow(mActivity,goodsModel,pageId);
			} catch (Exception e) {
				FnUtils.log(e);
			}
		}
	};
	
	/**
	 * 更新筛选区域style
	 */
	protected void updateQueryStyle(){
		// The filter label gets the highlight color when at least one brand or category is
		// checked; the category loop runs only if no brand was checked, and both loops stop at the
		// first checked model.
		boolean check = false;
		
		if(brandList != null){
			for(BrandModel brandModel : brandList){
				if(brandModel.isCheck()){
					check = true;
					break;
				}
			}
		}
		
		if(!check && classifyList != null){
			for(BrandModel brandModel : classifyList){
				if(brandModel.isCheck()){
					check = true;
					break;
				}
			}
		}
		
		if(check){
			filterSelectTextView.setTextColor(Color.parseColor("#D7063B"));
		}else{
			filterSelectTextView.setTextColor(Color.parseColor("#333333"));
		}
	}
  
    //展示选择view
    protected void renderSelectView(int type){
      // Type 1 is a tab-strip sort, 2 is the sales sort and 3 is a price tap; any other value
      // changes nothing, and all three labels are looked up again on each call.
      TextView priceSelectTextView = (TextView)findViewById(R.id.priceSelectTextView);
      ImageView printSelectUpView = (ImageView)findViewById(R.id.printSelectUpView);
      ImageView printSelectDownView = (ImageView)findViewById(R.id.printSelectDownView);
      
      if(type == 1){
        salesSelectView.setTextColor(Color.parseColor("#333333"));
        priceSelectTextView.setTextColor(Color.parseColor("#333333"));
        
        printSelectUpView.setImageResource(R.drawable.icon_up);
        printSelectDownView.setImageResource(R.drawable.icon_d);
      }else if(type == 2){
        // Sales sets selectType to "4" and clears the tab strip's active state and chosen option,
        // so only one sort control looks active at a time.
        selectType  = "4";
        mMultiSelectView.clearActive();
        mMultiSelectView.clearOption("order_flag");
        
        salesSelectView.setTextColor(Color.parseColor("#D7063B"));
        priceSelectTextView.setTextColor(Color.parseColor("#333333"));
        
        printSelectUpView.setImageResource(R.drawable.icon_up);
        printSelectDownView.setImageResource(R.drawable.icon_d);
      }else if(type == 3){
        
        // Price taps alternate between two values: from sales ("4") or a tab sort the first tap
        // sets "2" with the up arrow highlighted, the next sets "3" with the down arrow
        // highlighted, and a third goes back to "2".
        if(StringUtils.equals(selectType, "2")){
          selectType = "3";
          printSelectUpView.setImageResource(R.drawable.icon_up);
          printSelectDownView.setImageResource(R.drawable.icon_dr);
        }else{
          if(selectType == "2"){
            selectType = "2";
            
            printSelectUpView.setImageResource(R.drawable.icon_upr);
            printSelectDownView.setImageResource(R.drawable.icon_d);
          }else{
            selectType = "2";
            
            printSelectUpView.setImageResource(R.drawable.icon_upr);
            printSelectDownView.setImageResource(R.drawable.icon_d);
          }
        }
        
        // The tab strip is cleared as in the sales case, so its choice does not stay shown beside
        // the price sort.
        mMultiSelectView.clearActive();
        mMultiSelectView.clearOption("order_flag");
        
        salesSelectView.setTextColor(Color.parseColor("#333333"));
        priceSelectTextView.setTextColor(Color.parseColor("#D7063B"));
      }
    }
	
	/**
	 * 初始化品牌，分类
	 * @param brandInfoList
	 * @param categoryInfoList
	 */
	protected void initFilterQuery(List<GoodsSortModel> goodsSortModelList,
			List<GoodsBrandQueryModel> brandInfoList,
			List<GoodsClassifyQueryModel> categoryInfoList,
			List<GoodsBrandModel> moreBrandInfoList,
			List<GoodsBrandModel> moreCategoryInfoList,
			String searchCateBundle){
		
		//初始化筛选数据
		if(!initFilter){
			// initFilter is set before any view work, so an exception further down still stops
			// this method from running again.
			initFilter = true;
			
			//初始化查询参数
			List<TabSelectItem> selectItem = new ArrayList<TabSelectItem>();
			TabSelectItem orderSource = new TabSelectItem("order_flag", "1", "综合");
			boolean isAdd = false;
			// Options keep the server's order; isAdd notes whether one of them already has type
			// "1".
			if(goodsSortModelList != null && goodsSortModelList.size() > 0){
				for(GoodsSortModel sortModel : goodsSortModelList){
					orderSource.addOption(new TabOptionItem(sortModel.getType(), sortModel.getName()));
					if(StringUtils.equals(sortModel.getType(), "1")){
						isAdd = true;
					}
				}
			}
			
			// A null or empty sort list, or one without type "1", still gives an overall option at
			// the front, so blank selections that fall back to "1" match a listed option.
			if(!isAdd){
				//如果综合不存在，放在第一个
				orderSource.addOption(0, new TabOptionItem("1", "综合"));
			}
			
			selectItem.add(orderSource);
			mMultiSelectView.initView(selectItem);
			
			//初始化品牌
			List<String> letterList = new ArrayList<String>();
			// Letter groups are flattened into one list; each model keeps its group's letter, and
			// because letter restarts empty for each group and is then set to the group letter,
			// the first model of a group is marked first and the others are not.
			brandList = new ArrayList<BrandModel>();
			if(brandInfoList != null && brandInfoList.size() > 0){
				for(GoodsBrandQueryModel brandQueryModel : brandInfoList){
					if(brandQueryModel.getBrand() != null){
					    String letter = "";
						for(GoodsBrandModel brandModel : brandQueryModel.getBrand()){
							BrandModel model = new BrandModel(brandModel.getId(), brandModel.getName(), brandQueryModel.getLetter());
							if(StringUtils.equals(brandQueryModel.getLetter(), letter)){
								model.setFirst(false);
							}else{
								model.setFirst(true);
							}
							
							brandList.add(model);
							
							letter = brandQueryModel.getLetter();
						}
					}
					
					// A letter is added to the index even when its group has no brand list, so the
					// side bar can show letters with no rows.
					letterList.add(brandQueryModel.getLetter());
				}
			}
			String [] title = new String[letterList.size()];
			brandSideBar.setIndexLetter(letterList.toArray(title));
			// The side bar gets 20dp per index letter (20dp when empty), capped at screen height
			// minus 100dp; for example 26 letters at density 3 is 1560px, and on a 1920px screen
			// the cap is 1620px, so 1560px is used.
			int indexHeight = DensityUtil.dip2px(20);
			
			//设置index展示高度
			if(brandSideBar.getIndexLetter() != null && brandSideBar.getIndexLetter().length > 0){
				indexHeight = DensityUtil.dip2px(brandSideBar.getIndexLetter().length * 20);
			}
			Resources resources = x.app().getResources();    //获得手机的宽度和高度
	        DisplayMetrics dm = resources.getDisplayMetrics();
	        int maxHeight = dm.heightPixels - DensityUtil.dip2px(100);//屏幕高度-title高度-底部布局高度
	        brandSideBar.getLayoutParams().height = Math.min(indexHeight, maxHeight);
			brandSideBar.invalidate();
			// The adapter gets this same list instance, so check changes made here show only after
			// notifyDataSetChanged.
			brandAdapter = new BrandAdapter(this, brandList);
			brandRecyclerView.setAdapter(brandAdapter);
			
			//初始化一级分类
			List<String> classifyLetterList = new ArrayList<String>();
			// Categories go through the same flattening, index and height steps as brands, with
			// their own side bar and adapter.
			classifyList = new ArrayList<BrandModel>();
			if(categoryInfoList != null && categoryInfoList.size() > 0){
				for(GoodsClassifyQueryModel classifyQueryModel : categoryInfoList){
					if(classifyQueryModel.getCategory() != null){
						String letter = "";
						for(GoodsBrandModel brandModel : classifyQueryModel.getCategory()){
							BrandModel model = new BrandModel(brandModel.getId(), brandModel.getName(), classifyQueryModel.getLetter());
							if(StringUtils.equals(classifyQueryModel.getLetter(), letter)){
								model.setFirst(false);
							}else{
								model.setFirst(true);
							}
							
							classifyList.add(model);
							
							letter = classifyQueryModel.getLetter();
						}
					}
					
					classifyLetterList.add(classifyQueryModel.getLetter());
				}
			}
			title = new String[classifyLetterList.size()];
			classifySideBar.setIndexLetter(classifyLetterList.toArray(title));
			indexHeight = DensityUtil.dip2px(20);
			
			if(classifySideBar.getIndexLetter() != null && classifySideBar.getIndexLetter().length > 0){
				indexHeight = DensityUtil.dip2px(classifySideBar.getIndexLetter().length * 20);
			}
			dm = resources.getDisplayMetrics();
	        maxHeight = dm.heightPixels - DensityUtil.dip2px(100);//屏幕高度-title高度-底部布局高度
	        classifySideBar.getLayoutParams().height = Math.min(indexHeight, maxHeight);
			classifySideBar.invalidate();
			classifyAdapter = new BrandAdapter(this, classifyList);
			classifyRecyclerView.setAdapter(classifyAdapter);
			
			//更多品牌
			moreBrandWidget.setData("品牌",moreBrandInfoList,brandList);
			moreBrandWidget.setListener(new GoodsMoreOptionsWidget.GoodsMoreOptionsListener() {
				
				@Override
				public void showAll() {
					// Opening the full brand list moves to level 2 and stores the checked IDs in
					// lastCheckIds, so brandCancelView can put them back.
					filterLevel = 2;
					lastCheckIds = getCheckBrand();
					classifyLayout.setVisibility(View.GONE);
					moreLayout.setVisibility(View.GONE);
					brandLayout.setVisibility(View.VISIBLE);
					brandAdapter.notifyDataSetChanged();
				}
			});
			
			//更多分类
			moreClassifyWidget.setData("分类", moreCategoryInfoList, classifyList);
			moreClassifyWidget.setListener(new GoodsMoreOptionsWidget.GoodsMoreOptionsListener() {
				
				@Override
				public void showAll() {
					filterLevel = 2;
					// As with brands, lastCheckIds holds the checked category IDs before the full
					// list is shown, for classifyCancelView to restore.
					lastCheckIds = getCheckClassify();
					moreLayout.setVisibility(View.GONE);
					brandLayout.setVisibility(View.GONE);
					classifyLayout.setVisibility(View.VISIBLE);
					classifyAdapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	/**
	 * Position 0 goes with unchecked, matching rollBackCheckStatus, where checked models get their
	 * 1-based place in the submitted ID string.
	 */
	private void resetMoreQuery(List<BrandModel> brandList){
		if(brandList == null)return;
		
		for(BrandModel model : brandList){
			model.setCheck(false);
			model.setPosition(0);
		}
	}
	
	/**
	 * Returns to level 1, the level rollBackCheckStatus needs, and refreshes both widget titles
	 * from the current check flags.
	 */
	private void showMoreLayout(){
		filterLevel = 1;
		
		brandLayout.setVisibility(View.GONE);
		classifyLayout.setVisibility(View.GONE);
		moreLayout.setVisibility(View.VISIBLE);
		moreBrandWidget.notifyCheckedTitle();
		moreClassifyWidget.notifyCheckedTitle();
	}
	
	/**
	 * 获取品牌
	 */
	protected String getCheckBrand(){
		// A sorted copy is used so the adapter's list order is left as it is; the result is the
		// checked IDs joined by commas with the trailing comma removed, for example "7,12", or an
		// empty string when nothing is checked.
		StringBuffer brand = new StringBuffer();
		
		if(brandList != null){
			List<BrandModel> tempList = new ArrayList<BrandModel>();
			tempList.addAll(brandList);
			Collections.sort(tempList);
			for(BrandModel brandModel : tempList){
				if(brandModel.isCheck()){
					brand.append(brandModel.getId()).append(",");
				}
			}
		}
		
		if(brand.length() > 0){
			brand.deleteCharAt(brand.length()-1);
		}
		
		return brand.toString();
	}
	
	/**
	 * 获取分类id
	 */
	protected String getCheckClassify(){
		// Same steps as getCheckBrand, over classifyList.
		StringBuffer brand = new StringBuffer();
		
		if(classifyList != null){
			List<BrandModel> tempList = new ArrayList<BrandModel>();
			tempList.addAll(classifyList);
			Collections.sort(tempList);
			for(BrandModel brandModel : tempList){
				if(brandModel.isCheck()){
					brand.append(brandModel.getId()).append(",");
				}
			}
		}
		
		if(brand.length() > 0){
			brand.deleteCharAt(brand.length()-1);
		}
		
		return brand.toString();
	}
	
	/**
	 * Returns one more than the highest position, and at least 1: positions 0, 2 and 1 give 3, and
	 * all zeros give 1; the list must not be null.
	 */
	public static int getMaxPostion(List<BrandModel> brandList){
		int max = 1;
		
		for(BrandModel model : brandList){
			if(model.getPosition() >= max){
				max = model.getPosition() + 1;
			}
		}
		
		return max;
	}
	
	/**
	 * 返回到上一次选择
	 */
	protected void cancelLatelyCheck(List<BrandModel> list){
		// lastCheckIds must already be set, which showAll does before either full list is shown;
		// only check flags are restored and positions stay as they are.
		List<String> checkList = Arrays.asList(lastCheckIds.split(","));
		
		//取消点击，恢复上次点击
		for(BrandModel brandModel : list){
			if(checkList.contains(brandModel.getId())){
				brandModel.setCheck(true);
			}else{
				brandModel.setCheck(false);
			}
		}
	}
	
	/**
	 * Called only on confirm, so these become the state that later non-confirm drawer closes
	 * return to.
	 */
	protected void recordCheckStatus(){
		submitBrandIds = getCheckBrand();
		submitClassifyIds = getCheckClassify();
	}
	
	protected void rollBackCheckStatus(){
		// Runs only at level 1, after a non-confirm close, and once both lists exist; a close from
		// a full list (level 2) keeps the working selection.
		if(filterLevel == 1 && drawer_close_type == 2 && brandList != null && classifyList != null){
			//回退到上次提交的状态
			String [] brandIds = null;
			// Before the first confirm the submitted IDs are null, so the empty array unchecks
			// every model.
			if(submitBrandIds != null){
				brandIds = submitBrandIds.split(",");
			}else{
				brandIds = new String[0];
			}
			
			for(BrandModel brandModel : brandList){
				// Position comes from the order in the submitted string: for "7,12", brand 7 gets
				// position 1, brand 12 gets 2, and all others get 0 and are unchecked.
				int index = ArrayUtils.indexOf(brandIds, brandModel.getId());
				
				if(index == -1){
					brandModel.setPosition(0);
					brandModel.setCheck(false);
				}else{
					brandModel.setPosition(index+1);
					brandModel.setCheck(true);
				}
			}
			
			String [] classifyIds = null;
			if(submitClassifyIds != null){
				classifyIds = submitClassifyIds.split(",");
			}else{
				classifyIds = new String[0];
			}
			
			for(BrandModel brandModel : classifyList){
				int index = ArrayUtils.indexOf(classifyIds, brandModel.getId());
				
				if(index == -1){
					brandModel.setPosition(0);
					brandModel.setCheck(false);
				}else{
					brandModel.setPosition(index+1);
					brandModel.setCheck(true);
				}
			}
			
			moreBrandWidget.notifyCheckedTitle();
			moreClassifyWidget.notifyCheckedTitle();
		}
	}

	@Override
	public void onClick(View id) {
		switch (id.getId()) {
		// Sales and price change the sort styling and selectType, then reload from the first
		// request.
		case R.id.salesSelectView:
			renderSelectView(2);
			httpListViewData(1,true);
			break;

    case R.id.priceSelectView:
      renderSelectView(3);
      httpListViewData(1,true);
      break;
    case R.id.filterSelectView:
		// Opening through code works even while the drawer is locked closed.
		drawerLayout.openDrawer(brandDrawerLayout);
		
		break;
	case R.id.returnTopView:
		returnTopView.setVisibility(View.GONE);
		
		// The jump to the first row happens only when the adapter has rows; the button is hidden
		// either way.
		if (taskAdapter != null && taskAdapter.getCount() > 0) {
			taskActualListView.setSelection(0);
		}
		
		break;
	case R.id.brandCancelView:
		// Cancel puts back the checks from before the full list opened, then returns to level 1.
		cancelLatelyCheck(brandList);
		
		showMoreLayout();
		
		break;
	case R.id.brandResetView:
		// Reset clears only brands and stays on the full list, so it is redrawn here.
		resetMoreQuery(brandList);
		brandAdapter.notifyDataSetChanged();

		break;
	case R.id.brandSureView:
		// Confirming the full list keeps the working checks; nothing is submitted until
		// moreSureView.
		showMoreLayout();
		
		break;
	case R.id.moreResetView:

		// Clears both lists and the widget titles, but the drawer stays open and nothing reloads
		// until moreSureView.
		resetMoreQuery(brandList);
		resetMoreQuery(classifyList);
		moreBrandWidget.notifyCheckedTitle();
		moreClassifyWidget.notifyCheckedTitle();
		
		break;
	case R.id.moreSureView:
		// The type is set before closing so the close callback skips rollBackCheckStatus; the next
		// opening sets it back to 2.
		drawer_close_type = 1;
		
		drawerLayout.closeDrawer(brandDrawerLayout);
		
		//记录当前筛选数据
		recordCheckStatus();
		
		//加载数据
		httpListViewData(1, true);
		
		//更新查询区域
		updateQueryStyle();
		
		break;
	case R.id.classifyCancelView:
		cancelLatelyCheck(classifyList);
		
		showMoreLayout();
		
		break;
	case R.id.classifyResetView:
		resetMoreQuery(classifyList);
		classifyAdapter.notifyDataSetChanged();

		break;
	case R.id.classifySureView:
		showMoreLayout();
		
		break;
    }
	}
	
	/**
	 * scrollIndex 滑动状态发生变化时，保存滚动条的位置
	 * scrollY 滚动条滚动的距离
	 */
	protected AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		// These hold the first visible row and scroll distance from the last callback, so each new
		// callback can tell whether the list moved up or down.
		private int scrollIndex=0;
		private int scrollY=0;
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			onScrollListener.onScrollStateChanged(view,scrollState);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			onScrollListener.onScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);
			
			//滚动条滚动的距离
            int top = ListViewUtil.getScrollY((ListView) view);
            //滚动条保存的位置（初始化的时候）
            if(firstVisibleItem==0&&top == 0){
                // 当滑动位置为0时隐藏"返回顶部"按钮
				if(returnTopView.getVisibility() == View.VISIBLE){
					returnTopView.setVisibility(View.GONE);
				}
            }else{
                // On the same first row, a drop of more than 30px in the distance since the last
                // callback shows the button, and a rise of more than 30px hides it; moving to a
                // later first row always hides it.
                if(firstVisibleItem>=scrollIndex){
                    if(firstVisibleItem==scrollIndex&&scrollY-top>30){
						// 向上滑动时显示"返回顶部"按钮
						if(returnTopView.getVisibility() == View.GONE){
							returnTopView.setVisibility(View.VISIBLE);
						}
                    }else{
						// 向下滑动时隐藏"返回顶部"按钮
						if((firstVisibleItem>scrollIndex || firstVisibleItem==scrollIndex&&top-scrollY>30)
								&& returnTopView.getVisibility() == View.VISIBLE){
							returnTopView.setVisibility(View.GONE);
						}
                    }

                }else{
					// A smaller first row than last time, for example 4 after 5, means scrolling
					// toward the top, so the button is shown.
					if(returnTopView.getVisibility() == View.GONE){
						returnTopView.setVisibility(View.VISIBLE);
					}
                }
            }
            // Saved after every callback, so each comparison is against the callback just before
            // it.
            scrollY=top;
            scrollIndex=firstVisibleItem;
		}
	};
  
}
