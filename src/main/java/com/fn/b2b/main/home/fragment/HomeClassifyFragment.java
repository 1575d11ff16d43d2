/*
 * Shows the home tab's first-level goods categories in a grid, with a search icon that opens
 * SearchActivity. Each time the fragment becomes visible, either through onResume while not hidden
 * or through onSwitch, loadData requests the categories with the rt_no value, calls
 * refreshTooltip(false, rootView) and records a view event. On success, the response is serialized
 * to JSON and compared with the last bound copy, so the adapter is rebuilt only when the data
 * changed. On failure or no network, a toast appears along with a network tip whose reload runs
 * loadData again.
 */
package com.fn.b2b.main.home.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.base.FNBaseFragment;
import com.fn.b2b.base.listener.TipsNetworkListener;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.task.GetGoodsCatFirstGradeHttpClient;
import com.fn.b2b.main.classify.activity.SearchActivity;
import com.fn.b2b.main.home.adapter.FirstClassifyAdapter;
import com.fn.b2b.model.classify.GoodsFirstCatDataModel;
import com.fn.b2b.utils.DialogUtil;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.GsonUtil;
import com.fn.b2b.utils.MDUtil;
import com.fn.b2b.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class HomeClassifyFragment extends FNBaseFragment implements FNBaseFragment.FNFragmentSwitchListener {
    private GridView classifyGridView;
    private FirstClassifyAdapter firstClassifyAdapter;
    private ImageView searchIcon;
    /**
     * Holds the JSON of the category data last bound to the grid; onSuccess compares each new
     * response against it.
     */
    private String cache="";
    @Override
    protected int exInitLayout() {
        return R.layout.fragment_home_classify;
    }

    @Override
    protected void exInitView(View rootView) {
        try {
            super.exInitView(rootView);
            initStatus();
            // The status bar background is made fully opaque here and again in onSwitch, so it is
            // reapplied on every switch to this tab.
            statusView.getBackground().setAlpha(255);

            classifyGridView = (GridView) rootView.findViewById(R.id.classifyGridView);
            searchIcon = (ImageView) rootView.findViewById(R.id.searchIcon);

            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, SearchActivity.class);
                    startActivity(intent);
                }
            });


        } catch (Exception e) {
            FnUtils.log(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still receives onResume, so the load only runs when this tab is the
        // one showing.
        if (!isHidden()) {
            onSwitch();
        }
    }

    @Override
    public void onSwitch() {
        statusView.getBackground().setAlpha(255);
        loadData();
    }

    private void loadData(){
        httpFirstClassify();
        refreshTooltip(false,rootView);

        MDUtil.viewHomeClassify();

    }

    //一级分类
    private void httpFirstClassify(){

        try{
            // Every callback path hides this loading dialog again.
            DialogUtil.getInstance().showLoading();

            Map<String,Object> queryMap = new HashMap<String, Object>();
            queryMap.put("rt_no",FnUtils.getRtNo());
            TaskHttpFacade.sendRequest(new GetGoodsCatFirstGradeHttpClient(
                            new HttpListener() {
                                @Override
                                public void onSuccess(Object modelData) {
                                    try{
                                        // The dialog is hidden before the cast and binding, so an
                                        // exception caught below still leaves it closed.
                                        DialogUtil.getInstance().hideLoading();
                                        GoodsFirstCatDataModel catDataMode = (GoodsFirstCatDataModel)modelData;
                                        if(catDataMode != null){
                                            String data = GsonUtil.GsonString(catDataMode);
                                            // If a reload returns the same categories, the JSON
                                            // strings match and the grid keeps its current
                                            // adapter. Calling setAdapter again would reset the
                                            // grid's scroll position.
                                            if (!StringUtils.equals(data,cache)){
                                                cache = data;
                                                firstClassifyAdapter = new FirstClassifyAdapter(mActivity, mContext, catDataMode);
                                                // The adapter is rebuilt from the whole model
                                                // instead of being updated in place.
                                                classifyGridView.setAdapter(firstClassifyAdapter);
                                            }
                                        }
                                    }catch (Exception e){
                                        FnUtils.log(e);
                                    }
                                }

                                @Override
                                public void onFail(final int code, String msg) {
                                    DialogUtil.getInstance().hideLoading();
                                    Toast.makeText(mContext,msg, Toast.LENGTH_SHORT).show();
                                    // The tip's listener calls loadData, so a retry repeats the
                                    // request, the tooltip refresh and the view event.
                                    showNetworkTips(mTipsNetworkListener);
                                }

                                @Override
                                public void noNetwork(String msg) {
                                    DialogUtil.getInstance().hideLoading();
                                    Toast.makeText(mContext,msg, Toast.LENGTH_SHORT).show();
                                    // No-network is handled the same way as a server failure: the
                                    // message is shown and a retry is offered.
                                    showNetworkTips(mTipsNetworkListener);
                                }
                            }

                    )
                    ,queryMap);
        }catch (Exception e){
            FnUtils.log(e);
        }
    }

    /**
     * Created when the fragment is constructed, so it is already set before any request callback
     * passes it to showNetworkTips.
     */
    private TipsNetworkListener mTipsNetworkListener = new TipsNetworkListener() {
        @Override
        public void reload() {
            loadData();
        }
    };
}
