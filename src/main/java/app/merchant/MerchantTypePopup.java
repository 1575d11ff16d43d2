/*
 * Shows a three-level category picker: a left tab strip for top categories, a list of second-level
 * rows and a list of third-level rows. initView starts a load through SupCategoryLoader whose
 * callback parses the reply, and bindCategories then fills lookup maps keyed by cid, builds the
 * tabs and shows the lists for the initial or first category. Tab and row clicks rebuild the lower
 * lists and write the picked ids back into initialSecondId and initialThirdId. The confirm view
 * checks that both lists have a selection, then hands a map of ids and a slash-joined title to
 * deliverResult and dismisses.
 */
package app.merchant;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fn.b2b.common.R;
import com.fn.b2b.main.common.bean.ChildBean;
import com.fn.b2b.main.common.bean.ChildBeanX;
import com.fn.b2b.main.common.bean.SupCategory;
import com.fn.b2b.widget.bean.LeftTabNavigationItem;
import com.fn.b2b.widget.bean.MerchantTypeItem;
import com.fn.b2b.widget.view.LeftTabNavigationView;

import app.cache.CallbackAdapter;
import app.purchase.request.SupCategoryLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import popup.BasePopupWindow;

import lib.core.utils.ColorUtil;
import lib.core.utils.DebugLog;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import collection.ParamMap;

public class MerchantTypePopup extends BasePopupWindow implements LeftTabNavigationView.OnTabClickListener {
    private ListView merchantListView;
    private ListView thirdListView;
    private LeftTabNavigationView tabView;
    private Activity activity;
    /**
     * One tab per top-level category, in reply order; categoryIndex records these positions.
     */
    List<LeftTabNavigationItem> tabItems = new ArrayList<>();
    /**
     * cid to display name for the top, second and third levels (categoryNames, childNames,
     * grandchildNames), all filled by bindCategories.
     */
    Map<String, Object> categoryNames = new HashMap<>();
    /**
     * secondItems maps a top cid to its second-level rows; thirdItems maps a second-level cid to
     * its third-level rows and has no key for a second-level item without children.
     */
    Map<String, List<MerchantTypeItem>> secondItems = new HashMap<>();
    Map<String, List<MerchantTypeItem>> thirdItems = new HashMap<>();
    Map<String, Object> childNames = new HashMap<>();
    Map<String, Object> grandchildNames = new HashMap<>();
    private SecondLevelAdapter secondAdapter;
    private ThirdLevelAdapter thirdAdapter;
    private SupCategoryLoader categoryRepo;
    /**
     * These start as the preselected ids; setSelectedSecondId and setSelectedThirdId later
     * overwrite the second and third ones with the user's picks.
     */
    private String initialCategoryId;
    private String initialSecondId;
    private String initialThirdId;
    /**
     * Position lookups kept as boxed Integers in Object-valued maps: categoryIndex by top cid,
     * secondIndex by top cid then second cid, thirdIndex by second cid then third cid.
     */
    Map<String, Object> categoryIndex = new HashMap<>();
    Map<String, Map<String, Object>> secondIndex = new HashMap<>();
    Map<String, Map<String, Object>> thirdIndex = new HashMap<>();
    // The initial selection is restored only on the first display of each list.
    private boolean initialSecond = true;
    private boolean initialThird = true;

    public MerchantTypePopup(Activity activity, View view, String categoryId, String secondId, String thirdId) {
        super(view);
        this.activity = activity;
        initialCategoryId = categoryId;
        initialSecondId = secondId;
        initialThirdId = thirdId;
    }

    /**
     * Requests the category tree with is_detail set; the callback parses the reply, returns early
     * on an empty list, binds the rest to the content view, and prints any exception from parsing
     * or binding.
     */
    private void loadCategories(boolean isDetail) {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("is_detail", isDetail);
        categoryRepo.loadSupCategory(activity, params, new CallbackAdapter<String>() {
            @Override
            public void onSuccess(int requestId, String value) {
                super.onSuccess(requestId, value);
                try {
                    List<SupCategory> categories = categoryRepo.parseSupCategories(value);
                    if (StringUtils.isListEmpty(categories)) return;
                    bindCategories(categories, getContentView());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds every lookup map in one pass over the tree, then sets up the tab strip and shows the
     * lists for the initial or first selection. Positions count from 0 in reply order at each
     * level.
     */
    private void bindCategories(List<SupCategory> categories, View view) {
        int categoryPosition = 0;
        for (SupCategory category : categories) {
            this.categoryIndex.put(category.getCid(), categoryPosition);
            categoryPosition++;
            categoryNames.put(category.getCid(), category.getPname());
            tabItems.add(new LeftTabNavigationItem(category.getPname(), category.getCid()));
            List<ChildBeanX> child = category.getChild();
            List<MerchantTypeItem> secondList = new ArrayList<>();
            Map<String, Object> childIndex = new HashMap<>();
            int childPosition = 0;
            for (ChildBeanX child2 : child) {
                childIndex.put(child2.getCid(), childPosition);
                childPosition++;
                MerchantTypeItem secondItem = new MerchantTypeItem();
                childNames.put(child2.getCid(), child2.getPname());
                secondItem.setTitle(child2.getPname());
                secondItem.setId(child2.getCid());
                secondList.add(secondItem);
                List<MerchantTypeItem> thirdList = new ArrayList<>();
                Map<String, Object> thirdIndex = new HashMap<>();
                // Third-level rows and their index are stored only when the second-level item has
                // children, so thirdItems.get for a childless item returns null.
                if (!StringUtils.isListEmpty(child2.getChild())) {
                    int thirdPosition = 0;
                    for (ChildBean child3 : child2.getChild()) {
                        thirdIndex.put(child3.getCid(), thirdPosition);
                        thirdPosition++;
                        MerchantTypeItem thirdItem = new MerchantTypeItem();
                        grandchildNames.put(child3.getCid(), child3.getPname());
                        thirdItem.setTitle(child3.getPname());
                        thirdItem.setContent(child3.getDeatil());
                        thirdItem.setId(child3.getCid());
                        thirdList.add(thirdItem);
                    }
                    this.thirdIndex.put(child2.getCid(), thirdIndex);
                    thirdItems.put(child2.getCid(), thirdList);
                }
            }
            this.secondIndex.put(category.getCid(), childIndex);
            secondItems.put(category.getCid(), secondList);
        }
        tabView = view.findViewById(R.id.left_tab_navigation_view);
        // With both initial ids set, the tab for initialCategoryId is preselected; e.g. cids 10
        // and 20 with initialCategoryId 20 give position 1, and an unknown id leaves tab 0.
        if (!StringUtils.isEmpty(initialCategoryId) && !StringUtils.isEmpty(initialSecondId)) {
            int tabPosition = 0;
            if (this.categoryIndex.get(initialCategoryId) != null) {
                tabPosition = Integer.valueOf(this.categoryIndex.get(initialCategoryId).toString());
            }
            tabView.setCurrentIndex(tabPosition);
        }
        tabView.setItems(tabItems);
        tabView.refreshTabs();
        // Tab clicks reach onTabClick on this popup.
        tabView.setOnClickTabListener(this);
        // Without an initial selection, or with an unknown category id, the first tab and its
        // first second-level item are shown. This needs the first category to have at least one child.
        if (StringUtils.isEmpty(initialCategoryId) || StringUtils.isEmpty(initialSecondId) || this.categoryIndex.get(initialCategoryId) == null) {
            if (tabItems.size() > 0) {
                showSecondLevel("" + tabItems.get(0).getId());
                showThirdLevel("" + secondItems.get(tabItems.get(0).getId()).get(0).getId());
            }
        } else {
            // The lists are chosen from the initial ids directly; showSecondLevel and
            // showThirdLevel then restore the rows those ids point to.
            showSecondLevel(initialCategoryId);
            showThirdLevel(initialSecondId);
        }
    }


    /**
     * Replaces the second-level adapter with a new one for categoryId, so the row selection starts
     * fresh unless the first-display restore applies.
     */
    private void showSecondLevel(String categoryId) {
        merchantListView = getContentView().findViewById(R.id.merchant_info_view);

        List<MerchantTypeItem> itemList = secondItems.get(categoryId);
        secondAdapter = new SecondLevelAdapter(itemList);
        int index = 0;
        // This branch runs once, on the first call with both initial ids set: for the initial
        // category the stored position of initialSecondId is selected and scrolled to, and any
        // other category gets row 0.
        if (initialSecond && !StringUtils.isEmpty(initialCategoryId) && !StringUtils.isEmpty(initialSecondId)) {
            initialSecond = false;
            if (categoryId.equals(initialCategoryId)) {
                // An unknown second id maps to null, which String.valueOf turns into the text
                // null, so the check below falls back to row 0. Example: secondIndex for category
                // 20 holding 201 at 0 and 202 at 1, with initialSecondId 202, gives index 1.
                String id = String.valueOf(secondIndex.get(initialCategoryId).get(initialSecondId));
                if ("null".equals(id)) {
                    secondAdapter.setSelectedPosition(0);
                } else {
                    index = Integer.valueOf(id);
                    secondAdapter.setSelectedPosition(index);
                }
            } else {
                secondAdapter.setSelectedPosition(0);
            }
        } else {
            secondAdapter.setSelectedPosition(0);
        }
        merchantListView.setAdapter(secondAdapter);
        // index stays 0 except in the restore case, so otherwise the list scrolls to the top.
        merchantListView.setSelection(index);
        merchantListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
                secondAdapter.setSelectedPosition(position);
                secondAdapter.notifyDataSetChanged();
                MerchantTypeItem merchantTypeItem = (MerchantTypeItem) ((ListView) adapterView).getAdapter().getItem(position);
                // Stores the clicked id in initialSecondId, which the next line reads, so the
                // third list is rebuilt for the clicked row.
                setSelectedSecondId((String) merchantTypeItem.getId());
                showThirdLevel(initialSecondId);
            }
        });
    }

    /**
     * Same pattern as showSecondLevel for the third list: a new adapter per call, a one-time
     * restore of initialThirdId's position among initialSecondId's children, and row 0 otherwise.
     * An id with no entry in thirdItems yields an adapter with no rows.
     */
    private void showThirdLevel(String secondId) {
        thirdListView = getContentView().findViewById(R.id.merchant_info_third_view);
        List<MerchantTypeItem> itemList = thirdItems.get(secondId);
        thirdAdapter = new ThirdLevelAdapter(itemList);
        int index = 0;
        if (initialThird && !StringUtils.isEmpty(initialCategoryId) && !StringUtils.isEmpty(initialSecondId)) {
            initialThird = false;
            if (secondId.equals(initialSecondId)) {
                // As above, a missing third id comes back as the text null and selects row 0.
                String id = String.valueOf(thirdIndex.get(initialSecondId).get(initialThirdId));
                if ("null".equals(id)) {
                    thirdAdapter.setSelectedPosition(0);
                } else {
                    index = Integer.valueOf(id);
                    thirdAdapter.setSelectedPosition(index);
                }
            } else {
                thirdAdapter.setSelectedPosition(0);
            }
        } else {
            thirdAdapter.setSelectedPosition(0);
        }
        thirdListView.setAdapter(thirdAdapter);
        thirdListView.setSelection(index);
        thirdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
                thirdAdapter.setSelectedPosition(position);
                thirdAdapter.notifyDataSetChanged();
                MerchantTypeItem merchantTypeItem = (MerchantTypeItem) ((ListView) adapterView).getAdapter().getItem(position);
                // Only the id is stored; nothing else is refreshed on a third-level pick.
                setSelectedThirdId((String) merchantTypeItem.getId());
            }
        });
    }

    /**
     * Shows the tapped category's second list and the third list of its first row; with no second
     * rows an empty id is used, which matches no key in thirdItems, so the third list is empty.
     * Exceptions are printed and dropped.
     */
    @Override
    public void onTabClick(View view, LeftTabNavigationItem leftTabNavigationItem, int i) {
        try {
            DebugLog.logDebugWithTag("onTabClick", leftTabNavigationItem.getId() + leftTabNavigationItem.getTitle());
            showSecondLevel("" + leftTabNavigationItem.getId());
            List<MerchantTypeItem> seconds = secondItems.get(leftTabNavigationItem.getId());
            showThirdLevel(StringUtils.isListEmpty(seconds) ? "" : "" + seconds.get(0).getId());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initView(View view) {
        // The loader must exist before loadCategories, which uses it for both the request and the
        // parsing.
        this.categoryRepo = new SupCategoryLoader();
        loadCategories(true);
        // confirmView comes from BasePopupWindow; its clicks go through confirmSelection.
        this.confirmView.setOnClickListener(v -> confirmSelection(v));
    }

    /**
     * Needs a selected row in both lists; each missing one shows its own toast and keeps the popup
     * open. Otherwise the map carries id (second level), thirdId, supId (tab id) and text, the
     * titles joined by slashes, e.g. Food/Snacks/Chips, or Food/Snacks when the third title is
     * empty. Any exception, such as one raised before the lists exist, is printed and the popup
     * stays open.
     */
    private void confirmSelection(View view) {
        try {
            Map<String, Object> map = new HashMap<>();
            if (secondAdapter.getSelectedItem() == null) {
                ToastUtils.showShortToastResource(R.string.merchant_type_popup_select_second_type);
            } else if (thirdAdapter.getSelectedItem() == null) {
                ToastUtils.showShortToastResource(R.string.merchant_type_popup_select_third_type);
            } else {
                map.put("id", secondAdapter.getSelectedItem().getId());
                map.put("thirdId", thirdAdapter.getSelectedItem().getId());
                map.put("text", "" + tabView.getSelectedItem().getTitle() + "/" + secondAdapter.getSelectedItem().getTitle() + (StringUtils.isEmpty(thirdAdapter.getSelectedItem().getTitle()) ? "" : "/" + thirdAdapter.getSelectedItem().getTitle()));
                map.put("supId", tabView.getSelectedItem().getId());
                deliverResult(map);
                dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Backs the second-level list; selectedPosition is -1 until set and decides both the
     * highlighted row and what getSelectedItem returns.
     */
    private class SecondLevelAdapter extends BaseAdapter {
        List<MerchantTypeItem> items;
        private int selectedPosition = -1;

        SecondLevelAdapter(List<MerchantTypeItem> itemList) {
            items = itemList;
        }

        public MerchantTypeItem getItem(int i) {
            return items.get(i);
        }

        MerchantTypeItem getSelectedItem() {
            // Null when nothing is selected or the list is empty, which confirmSelection treats as
            // no choice.
            if (selectedPosition == -1 || StringUtils.isListEmpty(items)) {
                return null;
            }
            return items.get(selectedPosition);
        }

        void setSelectedPosition(int i) {
            selectedPosition = i;
        }

        public int getCount() {
            return items.size();
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses row views through the ItemHolder stored as the view's tag; the selected row gets
         * a fixed highlight colour, the others color_333333.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            ItemHolder itemHolder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_merchant_type, viewGroup, false);
                itemHolder = new ItemHolder();
                itemHolder.titleView = view.findViewById(R.id.title_view);
                view.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) view.getTag();
            }
            if (i == selectedPosition) {
                itemHolder.titleView.setTextColor(ColorUtil.parseColorOrWhite("#E60012"));
            } else {
                itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
            MerchantTypeItem item = getItem(i);
            itemHolder.titleView.setText(item.getTitle());
            itemHolder.titleView.setTag(item);
            return view;
        }
    }

    /**
     * Unlike the second-level adapter, a null or empty list is accepted: items stays null,
     * getCount reports 0, and getSelectedItem returns null.
     */
    private class ThirdLevelAdapter extends BaseAdapter {
        List<MerchantTypeItem> items = null;
        private int selectedPosition = -1;

        ThirdLevelAdapter(List<MerchantTypeItem> itemList) {
            if (StringUtils.isListEmpty(itemList)) return;
            items = itemList;
        }

        public MerchantTypeItem getItem(int i) {
            return items.get(i);
        }

        MerchantTypeItem getSelectedItem() {
            if (selectedPosition == -1 || StringUtils.isListEmpty(items)) {
                return null;
            }
            return items.get(selectedPosition);
        }

        void setSelectedPosition(int i) {
            selectedPosition = i;
        }

        public int getCount() {
            int i;
            if (StringUtils.isListEmpty(items)) {
                i = 0;
            } else {
                i = items.size();
            }
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Third-level rows show a title and a detail line, both highlighted when selected and
         * color_999999 otherwise.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            ItemHolder itemHolder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_merchant_third_type, viewGroup, false);
                itemHolder = new ItemHolder();
                itemHolder.titleView = view.findViewById(R.id.title_view);
                itemHolder.infoView = view.findViewById(R.id.info_view);
                view.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) view.getTag();
            }
            if (i == selectedPosition) {
                itemHolder.titleView.setTextColor(ColorUtil.parseColorOrWhite("#E60012"));
                itemHolder.infoView.setTextColor(ColorUtil.parseColorOrWhite("#E60012"));
            } else {
                itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_999999));
                itemHolder.infoView.setTextColor(context.getResources().getColor(R.color.color_999999));
            }
            MerchantTypeItem item = getItem(i);
            // An empty title hides its view, so only the detail text shows.
            if (StringUtils.isEmpty(item.getTitle())) {
                itemHolder.titleView.setVisibility(View.GONE);
            } else {
                itemHolder.titleView.setVisibility(View.VISIBLE);
                itemHolder.titleView.setText(item.getTitle());
                itemHolder.titleView.setTag(item);
            }
            itemHolder.infoView.setText(item.getContent());
            itemHolder.infoView.setTag(item);
            return view;
        }
    }

    /**
     * View references cached per row; infoView is only filled by ThirdLevelAdapter.
     */
    public class ItemHolder {
        TextView titleView;
        TextView infoView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.window_login_merchant_type;
    }

    /**
     * Overwrites the initial second id, which the second-level click handler reads straight after
     * to choose the third list.
     */
    public void setSelectedSecondId(String selectedSecondId) {
        this.initialSecondId = selectedSecondId;
    }

    /**
     * Records the picked third id in the initial-id field; confirmSelection reads the adapter's
     * selection instead of this field.
     */
    public void setSelectedThirdId(String selectedThirdId) {
        this.initialThirdId = selectedThirdId;
    }
}
