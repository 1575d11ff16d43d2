/*
 * Builds one row of equal-width tabs inside this frame from a list of OrderTopNavigationItem, each
 * tab showing a title, an optional count in parentheses and a 2dp bar along its bottom edge.
 * initView must run first: it rebuilds every view and fills three parallel lists (titles, counts,
 * bars) indexed by tab position. A tap on a tab lands in onClick, which recolors all three lists
 * to mark that tab and then hands its position and item to the registered listener. The selected
 * tab is kept 1-based in currentIndex, while view tags and listener positions are 0-based.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.bean.OrderTopNavigationItem;
import org.xutils.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * <li>Description: tab菜单</li>
 * </ul>
 *
 */
public class OrderTopNavigationView extends FrameLayout implements View.OnClickListener{
    
    /**
     * 1-based number of the highlighted tab, compared with i+1 in initView, so by default the
     * first tab is highlighted and a rebuild keeps the tab chosen by the last click.
     */
    private int currentIndex = 1;
    /**
     * titleList, tipsList and bottomList are parallel: entry i of each belongs to tab i, and
     * onClick reads all three with one index, so they must keep the same length.
     */
    private List<TextView> titleList = new ArrayList<TextView>();
    private List<TextView> tipsList =  new ArrayList<TextView>();
    private List<View> bottomList = new ArrayList<View>();
    private List<OrderTopNavigationItem> items = new ArrayList<OrderTopNavigationItem>();

    private OnClickListener onClickListener = null;

    public OrderTopNavigationView(Context context) {
        super(context);
    }

    public OrderTopNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderTopNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes the nested OnClickListener type, not View.OnClickListener, so it does not replace the
     * frame's own click handling; taps reach it only through onClick.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Clears old views and lists before rebuilding, so calling it again, for instance with new
     * counts, replaces the tabs instead of appending; a null or empty list leaves the view empty.
     */
    public void initView(Context context, List<OrderTopNavigationItem> items) {
        removeAllViews();
        titleList.clear();
        tipsList.clear();
        bottomList.clear();
        this.items = items;
        if (items != null && items.size() > 0) {
            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(40));
            params.setMargins(12,0,0,0);
            layout.setLayoutParams(params);
            addView(layout);
            for(int i=0; i < items.size(); i++) {
                OrderTopNavigationItem item = items.get(i);
                RelativeLayout tabLayout=new RelativeLayout(context);
                // Zero width with weight 1 makes the tabs share the 40dp-high row equally.
                LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,1);
                tabLayout.setLayoutParams(params1);
                layout.addView(tabLayout);

                TextView textView = new TextView(context);
                // Ids start at 1 so they stay positive; the count view below refers to this id to
                // sit to the right of the title.
                textView.setId(i+1);
                RelativeLayout.LayoutParams textViewLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewLayout.addRule(RelativeLayout.ALIGN_LEFT);
                textViewLayout.addRule(RelativeLayout.CENTER_VERTICAL);

                View redView = new View(context);
                RelativeLayout.LayoutParams ViewLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(2));
                // Only the highlighted tab gets a bar color here; the others keep the default
                // transparent background.
                ViewLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                redView.setLayoutParams(ViewLayout);



                textView.setLayoutParams(textViewLayout);
                if(currentIndex == i+1) {
                    textView.setTextColor(Color.parseColor("#d7063b"));
                    redView.setBackgroundColor(Color.parseColor("#d7063b"));
                } else {
                    textView.setTextColor(Color.parseColor("#0A0A0A"));
                }
                textView.setLines(1);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                if(StringUtils.isNotBlank(item.getTitle())) {
                    textView.setText(item.getTitle());
                }
                tabLayout.addView(textView);

                TextView tipView = new TextView(context);
                RelativeLayout.LayoutParams tipViewLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tipViewLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                tipViewLayout.addRule(RelativeLayout.ALIGN_BASELINE, textView.getId());
                tipViewLayout.addRule(RelativeLayout.RIGHT_OF,  textView.getId());
                tipView.setLayoutParams(tipViewLayout);
                // A count above 99 shows as "(99+)", so 150 gives "(99+)" and 7 gives "(7)"; any
                // negative count hides the view, while 0 still shows "(0)".
                if(item.getTips()>99 ){
                    tipView.setText("(99+)");
                }else
                    {tipView.setText("(" + item.getTips() + ")");}
                if(item.getTips()>-1){
                    tipView.setVisibility(VISIBLE);
                }else{
                    tipView.setVisibility(GONE);

                }
                if(currentIndex == i+1){
                    tipView.setTextColor(Color.parseColor("#d7063b"));

                }else{
                    tipView.setTextColor(Color.parseColor("#0A0A0A"));
                }
                tipView.setLines(1);
                tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tipsList.add(tipView);
                tabLayout.addView(tipView);
                tabLayout.addView(redView);
                titleList.add(textView);
                bottomList.add(redView);
                // The tag holds the 0-based position that onClick reads back; the whole tab area
                // is the click target.
                tabLayout.setTag(i);
                tabLayout.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        // For example, tapping the third tab gives tag 2 and stores currentIndex 3, matching the
        // i+1 test in initView.
        currentIndex = index + 1;
        for(int i=0; i < titleList.size(); i++) {
            TextView titleView = titleList.get(i);
            View redView = bottomList.get(i);
            TextView tipView = tipsList.get(i);
            if(index == i){
                titleView.setTextColor(Color.parseColor("#d7063b"));
                redView.setBackgroundColor(Color.parseColor("#d7063b"));
                tipView.setTextColor(Color.parseColor("#d7063b"));
            } else {
                titleView.setTextColor(Color.parseColor("#333333"));
                // A white bar hides the underline on unselected tabs.
                redView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tipView.setTextColor(Color.parseColor("#333333"));
            }
        }
        if (onClickListener != null) {
            // items is the list given to initView, so the tag position indexes it directly.
            onClickListener.onClick(index, items.get(index));
        }
    }

    /**
     * Recolors only the titles; counts, bars, currentIndex and the listener are left untouched.
     */
    public void chooseTab(int index) {
        for(int i=0; i < titleList.size(); i++) {
            TextView titleView = titleList.get(i);
            if(index == i){
                titleView.setTextColor(Color.parseColor("#d7063b"));
            } else {
                titleView.setTextColor(Color.parseColor("#333333"));
            }
        }
    }
    public interface OnClickListener  {
        /**
         * tab点击监听
         * @param position
         * @param item
         */
        void onClick(int position, OrderTopNavigationItem item);
    }
}
