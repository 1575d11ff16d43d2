/*
 * Popup for choosing a merchant type: top-level categories as left tabs and their second-level
 * types as a list on the right. Building the view fires a category request. Its response fills the
 * lookup maps: tab index by category cid, row index by child cid within each category, item lists
 * per category, and area lists for children of category "1". Each tab change rebuilds the
 * right-hand adapter. OK hands the chosen child back through setResult and dismisses. supId and
 * childId carry an earlier choice, which is restored once, on the first child list shown.
 */
package com.fn.b2b.main.login.popup;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ChildBean;
import com.fn.b2b.http.model.ChildBeanX;
import com.fn.b2b.http.model.SupCategory;
import com.fn.b2b.http.task.GetSupCategoryHttpClient;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.model.LeftTabNavigationItem;
import com.fn.b2b.widget.model.MerchantTypeItem;
import com.fn.b2b.widget.view.LeftTabNavigationView;
import com.fn.b2b.widget.window.BaseShadowWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantTypePopup extends BaseShadowWindow implements LeftTabNavigationView.OnClickListener {

    private LeftTabNavigationView leftTabNavigationView;
    /**
     * Tab items in response order, so an item's position equals the index stored in supIds.
     */
    List<LeftTabNavigationItem> itemList=new ArrayList<LeftTabNavigationItem>();
    Map<String,Object> itemMap=new HashMap<String,Object>();
    /**
     * Second-level items keyed by the category cid; initChildView looks up its adapter data here.
     */
    Map<String,List<MerchantTypeItem>> itemListChildx=new HashMap<String,List<MerchantTypeItem>>();
    Map<String,Object> itemChildxMap=new HashMap<String,Object>();
    /**
     * Filled only for children of the category whose cid is "1"; other children have no entry, so
     * their "area" result is null.
     */
    Map<String,List<ChildBean>> areaMap=new HashMap<String,List<ChildBean>>();


    /**
     * Category cid to tab index (Integer), used to reopen the previously chosen tab.
     */
    Map<String,Object> supIds=new HashMap<String,Object>();
    /**
     * Category cid to a map of child cid to row index, used to reselect the previous child row.
     */
    Map<String,Map<String,Object>> childIds=new HashMap<String,Map<String,Object>>();

    private ListView merchantInfoView;



    private MerchantInfoAdapter adapter;

    private String supId;
    private String childId;

    /**
     * Cleared on the first initChildView that has a saved choice, so later tab clicks never
     * restore it.
     */
    private boolean first = true;//第一次进入


    public MerchantTypePopup(View contentView) {
        super(contentView);
    }

    /**
     * Takes the previously chosen category and child ids so the popup can reopen on them.
     */
    public MerchantTypePopup(View contentView,String supId,String childId) {
        super(contentView);
        this.supId = supId;
        this.childId = childId;
    }

    public String getSupId() {
        return supId;
    }

    public void setSupId(String supId) {
        this.supId = supId;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }
    @Override
    public int getResource() {
        return R.layout.window_login_merchant_type;
    }

    @Override
    public void exInitView( View contentView) {
        // Until the response arrives the adapter is null; pressing OK then throws inside the try
        // below and does nothing visible.
        getSupCategory(true);
        popup_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Map<String, Object> rsMap = new HashMap<String, Object>();
                    // Index -1 means no row was tapped or restored, so the user is asked to pick
                    // one.
                    if (adapter.getSelectedItem() == null) {
                        Toast.makeText(mContext, "请选择商户二级类型", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        rsMap.put("id", adapter.getSelectedItem().getId());
                        // Label joins both titles with a slash, e.g. tab "A" and row "B" give
                        // "A/B".
                        rsMap.put("text", leftTabNavigationView.getSelectedItem().getTitle() + "/" + adapter.getSelectedItem().getTitle());
                        rsMap.put("area", areaMap.get(adapter.getSelectedItem().getId()));
                        rsMap.put("supId", leftTabNavigationView.getSelectedItem().getId());
                        setResult(rsMap);
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onTabClick(View view, LeftTabNavigationItem item, int index) {
        try {
            Log.d("onTabClick", item.getId() + item.getTitle());
            // Builds a new adapter with no selection, so the user must tap a row again after
            // switching tabs.
            initChildView("" + item.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getSupCategory(boolean is_detail) {
        Map<String, Object> queryMap = new HashMap<String, Object>();
        // Sent as the "is_detail" query field; this popup always passes true.
        queryMap.put("is_detail", is_detail);
        TaskHttpFacade.sendRequest(new GetSupCategoryHttpClient(new HttpListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    List<SupCategory> supCategory = (List<SupCategory>) result;
                    initCategoryView(supCategory, getContentView());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int errorCode, String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noNetwork(String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }), queryMap);
    }

    private void initCategoryView(List<SupCategory> supCategorys, View contentView){
        int i=0;
        for(SupCategory supCategory:supCategorys){
            // The post-increment stores the position before advancing, so the third category gets
            // index 2.
            supIds.put(supCategory.getCid(),i++);
            itemMap.put(supCategory.getCid(),supCategory.getPname());
            itemList.add(new LeftTabNavigationItem(supCategory.getPname(),supCategory.getCid()));

            List<ChildBeanX> childx=supCategory.getChild();
            ArrayList<MerchantTypeItem> datas = new ArrayList<MerchantTypeItem>();
            int j=0;
            Map<String,Object> temp=new HashMap<String,Object>();
            for(ChildBeanX cx:childx){
                // Row indexes restart at 0 for each category, matching the order of datas.
                temp.put(cx.getCid(),j++);

                MerchantTypeItem item=new MerchantTypeItem();
                itemChildxMap.put(cx.getCid(),cx.getPname());
                item.setTitle(cx.getPname());
                item.setContent(cx.getDeatil());
                item.setId(cx.getCid());
                datas.add(item);

                if("1".equals(supCategory.getCid())) areaMap.put(cx.getCid(),cx.getChild());
            }
            childIds.put(supCategory.getCid(),temp);
            itemListChildx.put(supCategory.getCid(),datas);
        }

        leftTabNavigationView = (LeftTabNavigationView) contentView.findViewById(R.id.leftTabNavigationView);
        // The index is set before setItems and initView; an unknown supId falls back to tab 0.
        if (StringUtils.isNotBlank(supId) && StringUtils.isNotBlank(childId)) {
            leftTabNavigationView.setCurrentIndex(supIds.get(supId) != null ? Integer.valueOf(supIds.get(supId).toString()) : 0);// 选中上次的状态
        }
        leftTabNavigationView.setItems(itemList);// 添加Tab数据
        leftTabNavigationView.initView();
        leftTabNavigationView.setOnClickTabListener(this);// 设置Tab监听
        // Shows the saved category if it exists in the response, else the first tab; with no
        // categories no list is shown.
        if (StringUtils.isNotBlank(supId) && StringUtils.isNotBlank(childId) && supIds.get(supId) != null) {
            initChildView(supId);
        } else if (itemList.size() > 0) {
            initChildView("" + itemList.get(0).getId());
        }

    }

    /**
     * The parameter shadows the field: supId is the tab to show, and this.supId is the saved
     * choice.
     */
    private void initChildView(String supId) {
        merchantInfoView = (ListView) getContentView().findViewById(R.id.merchantInfoView);
        List<MerchantTypeItem> datas = itemListChildx.get(supId);
        adapter = new MerchantInfoAdapter(datas);
        //首次进入时选中上次选择的二级类型
        int selectIndex = 0;
        if (first && StringUtils.isNotBlank(this.supId) && StringUtils.isNotBlank(this.childId)) {

            first = false;
            if (supId.equals(this.supId)) {
                // String.valueOf on a missing Integer yields "null", so an unknown saved child
                // falls back to row 0.
                String chlidIndex = String.valueOf(childIds.get(this.supId).get(this.childId));
                if("null".equals(chlidIndex)){
                    adapter.setSelectedIndex(0);
                }else{
                    selectIndex = Integer.valueOf(chlidIndex);
                    adapter.setSelectedIndex(selectIndex);
                }
            } else {
                // The saved category's tab is not the one shown, so the first row is preselected
                // instead.
                adapter.setSelectedIndex(0);
            }
        }
        merchantInfoView.setAdapter(adapter);

        // Scrolls to the restored row; it stays 0 when nothing was restored.
        merchantInfoView.setSelection(selectIndex);
        merchantInfoView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                // Redraws so only the tapped row is highlighted, and stores its id as the current
                // child.
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();
                setChildId((String) ((MerchantTypeItem) ((ListView) parent).getAdapter().getItem(position)).getId());
            }
        });
    }


    /**
     * Caches a row's two TextViews in its tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView titleView;
        TextView infoView;
    }

    private class MerchantInfoAdapter extends BaseAdapter {
        List<MerchantTypeItem> datas = null;
        /**
         * -1 means no selection; getSelectedItem returns null for it.
         */
        private int selectedIndex=-1;

        public MerchantInfoAdapter(List<MerchantTypeItem> datas) {
            this.datas = datas;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public MerchantTypeItem getSelectedItem(){
            // Any index other than -1 must be a valid position in datas, or get throws.
            return selectedIndex==-1?null:datas.get(selectedIndex);
        }

        public List<MerchantTypeItem> getDatas() {
            return datas;
        }

        public void setDatas(List<MerchantTypeItem> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public MerchantTypeItem getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            // A recycled view already carries its ViewHolder in its tag; only new views are
            // inflated.
            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_merchant_type, parent, false);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.titleView);
                holder.infoView = (TextView) convertView.findViewById(R.id.infoView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Colors are set on every bind because recycled rows keep the colors of their previous
            // position.
            if(position==selectedIndex){
                holder.titleView.setTextColor(Color.parseColor("#d7063b"));
                holder.infoView.setTextColor(Color.parseColor("#d7063b"));
            }else{
                holder.titleView.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.infoView.setTextColor(mContext.getResources().getColor(R.color.medium_grey));
            }

            MerchantTypeItem item = getItem(position);
            holder.titleView.setText(item.getTitle());
            holder.titleView.setTag(item);
            holder.infoView.setText(item.getContent());
            holder.infoView.setTag(item);
            return convertView;
        }
    }
}
