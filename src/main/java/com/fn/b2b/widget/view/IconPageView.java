/*
 * Pages a list of icon entries through a ViewPager, each page a TableLayout of two rows of five
 * cells, with a dot indicator and an optional background image. setData rebuilds everything:
 * buildPages creates the page views, setupPager inflates the pager layout into this view and
 * attaches IconPagerAdapter, which hands out the prebuilt pages by position. The page to open is
 * kept in currentPage, set through setPosition before setData, and read back from the pager by
 * getPosition. The background loads only once the view measures at least MIN_HEIGHT_DP tall, so
 * onSizeChanged retries it.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fn.b2b.R;
import com.fn.b2b.utils.ImageLoader;
import com.fn.b2b.widget.bean.IconEntryBean;

import java.util.ArrayList;
import java.util.List;

import lib.core.utils.ColorUtils;
import lib.core.utils.DensityUtils;
import lib.core.utils.EmptyUtils;
import lib.core.utils.ScreenUtils;

public class IconPageView extends FrameLayout implements ViewPager.OnPageChangeListener {

	/**
	 * Left and right margin of each indicator dot, in dp.
	 */
	public static final float SPACING_DP = 2.5f;
	/**
	 * Measured height in dp below which the background image is not applied.
	 */
	public static final float MIN_HEIGHT_DP = 40;

	public static final float TOP_MARGIN_DP = 14.0f;
	/**
	 * Screen width divided by this is the padding taken from each side of a fifth of the screen:
	 * on a 1080px screen padding is 43 and the icon 216 - 86 = 130px square.
	 */
	public static final float ICON_SIZE_DIVISOR = 25.0f;
	/**
	 * Only the initial capacity of the page lists, not a limit on pages.
	 */
	private static final int PAGE_CAPACITY = 10;

	private Context context;
	private ViewPager viewPager;
	private LinearLayout spotContainer;
	private ImageView bgImage;
	private String imageUrl = "";
	/**
	 * One dot per page; stays null when there is a single page, which setImageBackground checks
	 * for.
	 */
	private ImageView[] dots;

	public interface IconClickListener {
		void onIconClick(View view, IconEntryBean bean);
	}

	private IconClickListener clickListener;

	public void setOnClickListener(IconClickListener listener) {
		clickListener = listener;
	}

	public IconPageView(final Context context) {
		this(context, null);
	}

	public IconPageView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Cells per row; also the unit for the page size chosen in buildPages.
	 */
	private int columns = 5;
	/**
	 * Page shown after the next setupPager; reset to 0 if it lies past the last page.
	 */
	private int currentPage = 0;

	private List<ViewGroup> pages = new ArrayList<>(PAGE_CAPACITY);

	public IconPageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Each call removes all children, the previous pager included, and rebuilds; with null or
	 * empty data the view stays empty. Any exception while building is caught and only printed.
	 */
	public void setData(final List<IconEntryBean> viewDatas, String bgUrl) {
		try {
			removeAllViews();
			imageUrl = bgUrl;

			if (!EmptyUtils.isEmpty(viewDatas)) {
				pages = buildPages(getContext(), viewDatas);
				setupPager();
			}

			// Before the first layout the measured height is 0, so nothing loads here and
			// onSizeChanged does it later.
			loadBackground(getMeasuredHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupPager() {

		if (!EmptyUtils.isEmpty(pages)) {
			// Clamps a stale page index: a stored page 3 with only 2 pages restarts at 0.
			if (pages.size() <= currentPage) {
				currentPage = 0;
			}

			// Inflated here rather than in the constructor because setData has just removed all
			// children, so the views are found again on every rebuild.
			LayoutInflater.from(getContext()).inflate(R.layout.widget_icon_pv, this);
			spotContainer = findViewById(R.id.spot_view);
			viewPager = findViewById(R.id.view_page);
			bgImage = findViewById(R.id.iv_home_item_icon_array_bg);
			viewPager.setAdapter(new IconPagerAdapter());
			viewPager.addOnPageChangeListener(this);
			viewPager.setCurrentItem(currentPage);
			// A single page gets no indicator dots.
			if (pages.size() > 1) {
				createDots();
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		loadBackground(getMeasuredHeight());
	}

	/**
	 * Builds a 4dp square dot per page in spotContainer, highlighting currentPage; setCurrentItem
	 * ran before this, so the highlight is set here directly.
	 */
	private void createDots() {
		int dotSize = 4;
		dots = new ImageView[pages.size()];
		for (int i = 0; i < dots.length; i++) {
			dots[i] = new ImageView(getContext());
			if (i == currentPage) {
				dots[i].setBackgroundResource(R.drawable.banner_icon_1);
			} else {
				dots[i].setBackgroundResource(R.drawable.circle_noactive);
			}

			int spacing = DensityUtils.getInstance().dip2px(context, SPACING_DP);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(DensityUtils.getInstance().dip2px(context, dotSize), DensityUtils.getInstance().dip2px(context, dotSize)));
			params.leftMargin = spacing;
			params.rightMargin = spacing;

			spotContainer.addView(dots[i], params);
		}
	}

	private void loadBackground(int measuredHeight) {

		// Requires the pager layout to be inflated, the view to be tall enough and a non-empty
		// URL.
		if (bgImage != null && measuredHeight >= DensityUtils.getInstance().dip2px(context, MIN_HEIGHT_DP) && !TextUtils.isEmpty(imageUrl)) {
			// The cast requires bgImage's parent in the inflated layout to be a RelativeLayout;
			// the height is only changed when it differs.
			if (bgImage.getMeasuredHeight() != measuredHeight) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
				params.height = measuredHeight;
				bgImage.setLayoutParams(params);
			}

			ImageLoader.display(context, imageUrl, bgImage);
		}

	}

	private List<ViewGroup> buildPages(Context context, List<IconEntryBean> viewDatas) {
		List<ViewGroup> pages = new ArrayList<>(PAGE_CAPACITY);
		// With five or fewer entries a page holds five, otherwise ten; fillRows still makes two
		// rows, so a five-item page has an invisible second row.
		int size = viewDatas.size() <= columns ? 1 * columns : 2 * columns;
		// Ceiling division: 12 entries with page size 10 give 12 / 10 = 1 plus 1 for the
		// remainder, so 2 pages, the second holding entries 10 and 11.
		int pageCount = viewDatas.size() % size == 0 ? viewDatas.size() / size : viewDatas.size() / size + 1;

		for (int i = 0; i < pageCount; i++) {
			TableLayout grid = new TableLayout(context);
			grid.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Lets all five equally weighted cells shrink to fit the page width.
			grid.setShrinkAllColumns(true);
			pages.add(grid);

			fillRows(context, viewDatas, size, i, grid);
		}

		return pages;
	}

	private void fillRows(Context context, List<IconEntryBean> viewDatas, int size, int i, TableLayout grid) {

		// Always two rows, whatever the page size.
		for (int k = 0; k < 2; k++) {
			TableRow tableRow = new TableRow(context);

			for (int j = 0; j < columns; j++) {
				int dataStart = i * size;
				// Entry index for page i, row k, column j is i*size + 5k + j; page 1, row 1,
				// column 2 of a ten-item page is 10 + 5 + 2 = 17.
				int dataSize = dataStart + columns * k + j;

				IconEntryBean bean = null;
				bean = pickItem(viewDatas, dataSize, bean);
				LinearLayout ll = new LinearLayout(context);
				TableRow.LayoutParams params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
				params.setMargins(0, DensityUtils.getInstance().dip2px(this.context, TOP_MARGIN_DP), 0, 0);
				ll.setLayoutParams(params);
				ll.setOrientation(LinearLayout.VERTICAL);
				ll.setGravity(Gravity.CENTER_HORIZONTAL);
				tableRow.addView(ll);
				addItemView(ll, bean);
			}

			grid.addView(tableRow);

		}

	}

	/**
	 * Past the end of the list the passed-in null is returned unchanged; otherwise the entry's
	 * position is set to its 1-based index in the whole list.
	 */
	private IconEntryBean pickItem(List<IconEntryBean> viewDatas, int dataSize, IconEntryBean bean) {
		if (dataSize < viewDatas.size()) {
			bean = viewDatas.get(dataSize);
			bean.position = dataSize + 1;
		}
		return bean;
	}

	private void addItemView(LinearLayout ll, IconEntryBean bean) {

		int padding = (int) (ScreenUtils.getInstance().getScreenWidth() / ICON_SIZE_DIVISOR);

		final ImageView icon = new ImageView(context);
		int iconSize = (int) ScreenUtils.getInstance().getScreenWidth() / 5 - padding * 2;
		icon.setLayoutParams(new FrameLayout.LayoutParams(iconSize, iconSize));
		icon.setScaleType(ImageView.ScaleType.FIT_XY);

		ll.addView(icon);

		TextView title = new TextView(context);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(0, DensityUtils.getInstance().dip2px(context, 4), 0, 0);
		title.setLayoutParams(titleParams);
		title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		title.setGravity(Gravity.CENTER);
		title.setLines(1);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
		title.setTextColor(ColorUtils.parseColor("#333333"));
		ll.addView(title);

		// A null entry leaves an INVISIBLE cell that still takes its space, keeping the columns
		// aligned on a partly filled page.
		if (bean != null) {

			ImageLoader.display(context, bean.imageUrl, icon, R.drawable.bg_gray_corner_6);
			icon.setOnClickListener(new OnClickListener() {
										public void onClick(View view) {
											if (clickListener != null) {
												// Reports the icon view and its entry; clicks before
												// a listener is set are ignored.
												clickListener.onIconClick(icon, bean);
											}
										}
									}
			);

			if (null != bean.title) {
				title.setText(bean.title);
			}

		} else {
			title.setText(" ");
			ll.setVisibility(INVISIBLE);

		}
	}

	/**
	 * Serves the prebuilt page views; instantiateItem returns the view itself as the page key, so
	 * isViewFromObject can compare by identity.
	 */
	public class IconPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public void destroyItem(final ViewGroup container, final int position, final Object object) {
			container.removeView(pages.get(position));
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			container.addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(final View view, final Object object) {
			return view == object;
		}

	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(final int position) {
		// The modulo keeps the index inside the dots array for the current page count.
		setImageBackground(position % pages.size());
	}

	@Override
	public void onPageScrollStateChanged(final int state) {

	}

	private void setImageBackground(int selectItems) {
		// 指示点可能尚未创建（setCurrentItem 会先于 createDots 触发回调）
		if (dots == null) {
			return;
		}
		for (int i = 0; i < dots.length; i++) {
			if (i == selectItems) {
				dots[i].setBackgroundResource(R.drawable.banner_icon_1);
			} else {
				dots[i].setBackgroundResource(R.drawable.circle_noactive);
			}
		}
	}

	/**
	 * Returns 0 until setupPager has created the pager.
	 */
	public int getPosition() {
		if(viewPager != null){
			return viewPager.getCurrentItem();
		}
		return 0;
	}

	/**
	 * Only stored; takes effect when the next setData builds the pager.
	 */
	public void setPosition(int position) {
		currentPage = position;
	}
}
