/*
 * Lets the user pick a province, then a city, then a district from one shared list, with three
 * tabs above it and a sliding underline that marks the active tab. Provinces load once after
 * setup. Each pick on the province or city tab tags the next tab with the chosen entry and fetches
 * that entry's children by its id. Tapping a tab swaps its cached list back into the single
 * SortAdapter and restores the position remembered in the tab's tag. Picking a district whose Rt
 * has an rt_no stores it on the application and leaves the screen.
 */
package com.fn.b2b.main.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.base.FNActivityManager;
import com.fn.b2b.base.FNApplication;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.base.listener.TipsNetworkListener;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.task.GetRegionHttpClient;
import com.fn.b2b.http.task.GetSortedProvinceHttpClient;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.model.EventCenter;
import com.fn.b2b.model.MdModel;
import com.fn.b2b.model.user.ProvinceModel;
import com.fn.b2b.model.user.ProvinceSingleModel;
import com.fn.b2b.model.user.RegionModel;
import com.fn.b2b.utils.DialogUtil;
import com.fn.b2b.utils.FnUriUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.utils.properties.PreferencesUtil;
import com.fn.b2b.widget.sideBar.SideBar;
import com.fn.b2b.widget.sideBar.SortAdapter;
import com.fn.b2b.widget.sideBar.SortModel;
import com.fn.lib.core.xutils.common.util.LogUtil;
import com.fn.lib.core.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 所在区域
 */
public class RegionSelectActivity extends FNBaseActivity {

    /**
     * Letter index shown only while the province list is showing; touching a letter jumps the list
     * to the first province filed under it.
     */
    private SideBar sideBar;
    private TextView provinceTab;
    private TextView cityTab;
    private TextView regionTab;
    private View selectTabLine;
    /**
     * Created only when the province request succeeds; all three levels reuse it by swapping its
     * list, so code that uses it earlier meets null.
     */
    private SortAdapter adapter;
    private ListView sortListView;
    /**
     * Tab whose list is showing; its tag also supplies httpCityData with the parent id. Stays null
     * until the first moveTabLine call sets it to provinceTab.
     */
    private TextView currentTab;
    /**
     * Per-level caches, put back into the adapter when a tab is tapped again; reload sets all
     * three to null.
     */
    private List<SortModel> provinceDateList;
    private List<SortModel> cityDateList;
    private List<SortModel> regionDateList;
    private ViewGroup tabGroup;
    /**
     * Horizontal scale the underline was last animated to, relative to its laid-out width;
     * starting at 1 makes the first animation begin from that raw width.
     */
    private float currentScale = 1f;
    private LinearLayout provinceLinearLayout;
    /**
     * The list container's own layout params, changed in place to add or drop a 12-pixel right
     * margin that leaves room for the side bar.
     */
    private FrameLayout.LayoutParams params;
    private String redirectUri;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_region_selected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void exInitBundle() {
        setTitle("请选择所在区域");
        redirectUri = getIntent().getStringExtra("redirectUri");
        // A back button is added only when no redirectUri was passed.
        if (StringUtils.isBlank(redirectUri)) {
            addBackBtn(BackBtnEvent);
        }
    }

    @Override
    protected void exInitView() {
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // A letter with no entries gives -1 and is ignored; the adapter check covers
                // touches made before provinces load.
                if (s != null) {
                    if (adapter != null) {
                        int position = adapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            sortListView.setSelection(position);
                        }
                    }
                }
            }
        });
        provinceLinearLayout = (LinearLayout) findViewById(R.id.provinceAndcity);
        params = (FrameLayout.LayoutParams) provinceLinearLayout.getLayoutParams();
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Starts as "1" and becomes "2" or "3" depending on which tab is current; the
                // string is sent as the level of the next request.
                String region = "1";
                SortModel model = (SortModel) adapter.getItem(position);
                // The position stored here lets a tab tagged with this model restore the highlight
                // later.
                model.setCurrentSelection(position);
                FNApplication app = (FNApplication) x.app();
                adapter.notifyDataSetChanged();
                // Every non-district entry passes; a district passes only when its Rt and rt_no
                // are both present. For example, a level-3 entry with a null Rt fails the test, so
                // the tap only highlights the row.
                if (model.getLevel() != 3 || model.getRt() != null && model.getRt().getRt_no() != null) {
                    if (model.getLevel() == 3 && model.getRt() != null && model.getRt().getRt_no() != null) {
                        // The chosen Rt is stored for everyone and, for a guest, also as the
                        // guest's Rt.
                        app.setCacheRtModel(model.getRt());
                        if (PreferencesUtil.isGuest()) {
                            app.setGuestRtModel(model.getRt());
                        }
                        // If redirectUri is set and FnUriUtil.redirectUri returns true, the login
                        // activities are cleared and an EventCenter is posted; otherwise the home
                        // screen opens.
                        if (StringUtils.isNotBlank(redirectUri) && FnUriUtil.redirectUri(redirectUri)) {
                            FNActivityManager.getInstance().clearLoginActivity();
                            EventBus.getDefault().post(new EventCenter(6, "登陆完成"));
                        } else {
                            // Clearing the task keeps back from returning to this picker or to
                            // login.
                            Intent intent = new Intent(RegionSelectActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } else {
                        // The tab shows the picked name and is tagged with the model holding its
                        // position, so tapping the tab again restores that highlight.
                        currentTab.setText(((SortModel) adapter.getItem(position)).getName());
                        currentTab.setTag(model);
                        // Moving from province to city drops the old district list and label,
                        // since a new province invalidates them.
                        if (currentTab == provinceTab) {
                            moveTabLine(cityTab);
                            currentTab = cityTab;
                            currentTab.setText("请选择");
                            SortModel sortModel = (SortModel) currentTab.getTag();
                            if (sortModel != null) {
                                sortModel.setCurrentSelection(-1);
                            }
                            // No row is highlighted in the list that is about to arrive.
                            adapter.setSelectPosition(-1);
                            regionDateList = new ArrayList<SortModel>();
                            regionTab.setText("");
                            region = "2";
                        } else if (currentTab == cityTab) {
                            // Moving from city to district: same reset, without clearing the
                            // district cache, which the request below replaces.
                            moveTabLine(regionTab);
                            currentTab = regionTab;
                            currentTab.setText("请选择");
                            SortModel sortModel = (SortModel) currentTab.getTag();
                            if (sortModel != null) {
                                sortModel.setCurrentSelection(-1);
                            }
                            adapter.setSelectPosition(-1);
                            region = "3";
                        }
                        // The new tab is tagged with a copy of the entry just picked, holding its
                        // id but no remembered position, because httpCityData reads the current
                        // tab's tag as the parent regionId.
                        SortModel parentModel = new SortModel(model.getName(), null, model.getId());
                        parentModel.setCurrentSelection(-1);
                        currentTab.setTag(parentModel);
                        // Must follow the tag assignment above, because the request reads the
                        // current tab's tag as the parent.
                        httpCityData(region);
                    }
                }
            }
        });

        tabGroup = (ViewGroup) findViewById(R.id.tabGroup);
        provinceTab = (TextView) findViewById(R.id.provinceTab);
        cityTab = (TextView) findViewById(R.id.cityTab);
        regionTab = (TextView) findViewById(R.id.regionTab);
        selectTabLine = findViewById(R.id.selectTabLine);
        provinceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTabLine(v);
                SortModel model = (SortModel) v.getTag();
                // Defaults to the first row when the tab has no tag yet.
                int postion = 0;
                if (model != null) {
                    postion = model.getCurrentSelection();
                }
                // The adapter is null until provinces load, so a tap before then throws and is
                // only logged.
                try {
                    adapter.updateListView(provinceDateList);
                    adapter.setSelectPosition(postion);
                    adapter.notifyDataSetChanged();
                    sideBar.setVisibility(View.VISIBLE);
                    // The province view keeps the side bar and a 12-pixel right margin; the city
                    // and district tabs hide the bar and drop the margin.
                    params.setMargins(0, 0, 12, 0);
                    provinceLinearLayout.setLayoutParams(params);
                } catch (Exception exception) {
                    LogUtil.d("provinceDateList数据为空，加载异常", exception);
                }
            }
        });
        cityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTabLine(v);
                SortModel model = (SortModel) v.getTag();
                int postion = 0;
                if (model != null) {
                    postion = model.getCurrentSelection();
                }
                try {
                    adapter.updateListView(cityDateList);
                    adapter.setSelectPosition(postion);
                    adapter.notifyDataSetChanged();
                    sideBar.setVisibility(View.GONE);
                    params.setMargins(0, 0, 0, 0);
                    provinceLinearLayout.setLayoutParams(params);
                } catch (Exception exception) {
                    LogUtil.d("cityDateList 数据为空，加载异常", exception);
                }
            }
        });
        regionTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTabLine(v);
                SortModel model = (SortModel) v.getTag();
                int postion = 0;
                if (model != null) {
                    postion = model.getCurrentSelection();
                }
                try {
                    adapter.updateListView(regionDateList);
                    adapter.setSelectPosition(postion);
                    adapter.notifyDataSetChanged();
                    sideBar.setVisibility(View.GONE);
                    params.setMargins(0, 0, 0, 0);
                    provinceLinearLayout.setLayoutParams(params);
                } catch (Exception exception) {
                    LogUtil.d("regionDateList 数据为空，加载异常", exception);
                }
            }
        });
        ViewTreeObserver viewTreeObserver = tabGroup.getViewTreeObserver();
        // Runs after every layout pass; the first pass with measured widths sizes the underline to
        // the province tab. Later passes change nothing, because moveTabLine returns early when
        // position and scale are unchanged.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                moveTabLine(currentTab);
            }
        });
    }

    @Override
    protected void exInitAfter() {
        // Started after view setup because onSuccess attaches the adapter to sortListView.
        httpProvinceData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a fixed MdModel each time the screen resumes.
        TaskHttpFacade.sendMD(new MdModel("1", "10", "103017", "", ""));
    }

    private void moveTabLine(View tab) {
        // A null current tab is treated as the province tab, which is the case on the first layout
        // pass.
        if (currentTab == null) {
            currentTab = provinceTab;
        }
        // Side bar and margin follow currentTab as it is before the switch below.
        if (currentTab == provinceTab) {
            sideBar.setVisibility(View.VISIBLE);
            params.setMargins(0, 0, 12, 0);
            provinceLinearLayout.setLayoutParams(params);
        } else if (currentTab == cityTab) {
            params.setMargins(0, 0, 0, 0);
            provinceLinearLayout.setLayoutParams(params);
            sideBar.setVisibility(View.GONE);
        } else if (currentTab == regionTab) {
            params.setMargins(0, 0, 0, 0);
            provinceLinearLayout.setLayoutParams(params);
            sideBar.setVisibility(View.GONE);
        }

        if (tab == null) {
            tab = currentTab;
        }
        AnimationSet animationSet = new AnimationSet(true);
        // The 0f forces float division. For example, a 180-pixel tab and a 120-pixel line give
        // 1.5.
        float newScale = tab.getWidth() / (0f + selectTabLine.getWidth());
        // Nothing animates, and no colours change, when the target has the same x and the same
        // scale as now.
        if (currentTab.getX() != tab.getX() || currentScale != newScale) {
            // Scales only horizontally, pivoting on the line's left edge, so its start stays
            // aligned with the tab's left edge.
            ScaleAnimation scaleAnimation = new ScaleAnimation(currentScale, newScale, 1f, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            scaleAnimation.setDuration(500);
            animationSet.addAnimation(scaleAnimation);
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, currentTab.getX(), Animation.ABSOLUTE, tab.getX(), Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
            translateAnimation.setDuration(500);
            animationSet.addAnimation(translateAnimation);
            // A view animation does not move the view itself, so fillAfter holds the end state.
            // Each later animation starts from currentScale and the old tab's x, which match that
            // held state.
            animationSet.setFillAfter(true);
            selectTabLine.startAnimation(animationSet);
            // Records the new state and moves the highlight colour from the old tab to the new
            // one.
            currentScale = newScale;
            currentTab.setTextColor(this.getResources().getColor(R.color.Dark_grey));
            currentTab = (TextView) tab;
            currentTab.setTextColor(this.getResources().getColor(R.color.main_color));
        }
    }

    /**
     * 省
     */
    protected void httpProvinceData() {

        // Each of the three callbacks hides the loading dialog again.
        DialogUtil.getInstance().showLoading();

        // The province request sends no parameters.
        Map<String, Object> queryMap = new HashMap<String, Object>();

        TaskHttpFacade.sendRequest(new GetSortedProvinceHttpClient(new HttpListener() {
            @Override
            public void onSuccess(Object object) {
                DialogUtil.getInstance().hideLoading();
                hideNetworkTips();
                List<ProvinceModel> dataList = (List<ProvinceModel>) object;
                provinceDateList = convertProvinceToModel(dataList);
                // A new adapter is built on every success, including after reload.
                adapter = new SortAdapter(RegionSelectActivity.this, provinceDateList);
                sortListView.setAdapter(adapter);
            }

            @Override
            public void onFail(int i, String errorMessage) {
                DialogUtil.getInstance().hideLoading();
                // A failure or lack of network shows tips whose reload restarts the whole flow.
                showNetworkTips(mTipsNetworkListener);
            }

            @Override
            public void noNetwork(String message) {
                DialogUtil.getInstance().hideLoading();
                showNetworkTips(mTipsNetworkListener);
            }
        }), queryMap);
    }

    /**
     * 省数据模型转换
     *
     * @param dataList
     * @return List<SortModel>
     */
    private List<SortModel> convertProvinceToModel(List<ProvinceModel> dataList) {
        // Flattens letter groups: each province gets its group's key as its sort letter and level
        // 1. For example, a group with key "G" and two provinces gives two entries, both keyed
        // "G". A null list gives an empty one.
        List<SortModel> sortList = new ArrayList<SortModel>();
        if (dataList != null) {
            for (ProvinceModel provinceModel : dataList) {
                String pinyin = provinceModel.getKey();
                for (ProvinceSingleModel model : provinceModel.getProvinceList()) {
                    SortModel sortModel = new SortModel(model.getName(), pinyin, model.getId());
                    sortModel.setLevel(1);
                    sortList.add(sortModel);
                }
            }
        }
        return sortList;
    }

    /**
     * 市区数据模型转换
     *
     * @param dataList
     * @param region
     * @return List<SortModel>
     */
    private List<SortModel> convertCityAndAreaToModel(List<RegionModel> dataList, String region) {
        // The level is parsed from the request string, so "2" gives 2. Word and Rt are copied as
        // well; on level-3 entries the Rt decides whether a tap finishes the selection.
        List<SortModel> sortList = new ArrayList<SortModel>();
        for (RegionModel model : dataList) {
            SortModel sortModel = new SortModel(model.getName(), null, model.getId());
            sortModel.setLevel(Integer.valueOf(region));
            sortModel.setWord(model.getWord());
            sortModel.setRt(model.getRt());
            sortList.add(sortModel);
        }
        return sortList;
    }

    /**
     * @param regeion 1：省 2：地级市 3：区县
     */
    protected void httpCityData(final String regeion) {

        DialogUtil.getInstance().showLoading();

        Map<String, Object> queryMap = new HashMap<String, Object>();
        // The current tab's tag holds the parent chosen just before, so its id is sent as regionId
        // along with the target level.
        SortModel sortModel = (SortModel) currentTab.getTag();

        queryMap.put("level", regeion);
        queryMap.put("regionId", sortModel.getId());

        TaskHttpFacade.sendRequest(new GetRegionHttpClient(new HttpListener() {
            @Override
            public void onSuccess(Object object) {
                DialogUtil.getInstance().hideLoading();
                hideNetworkTips();
                List<RegionModel> dataList = (List<RegionModel>) object;
                // Level "3" fills the district cache and any other level fills the city cache;
                // either way the list is shown in the existing adapter.
                if (regeion.equals("3")) {
                    regionDateList = convertCityAndAreaToModel(dataList, regeion);
                    adapter.updateListView(regionDateList);
                } else {
                    cityDateList = convertCityAndAreaToModel(dataList, regeion);
                    adapter.updateListView(cityDateList);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int i, String errorMessage) {
                DialogUtil.getInstance().hideLoading();
                showNetworkTips(mTipsNetworkListener);
            }

            @Override
            public void noNetwork(String message) {
                DialogUtil.getInstance().hideLoading();
                showNetworkTips(mTipsNetworkListener);
            }
        }), queryMap);
    }

    /**
     * Reload clears the caches, points the underline back at the province tab, blanks the other
     * two labels and fetches provinces again.
     */
    private TipsNetworkListener mTipsNetworkListener = new TipsNetworkListener() {
        @Override
        public void reload() {
            provinceDateList = null;
            cityDateList = null;
            regionDateList = null;
            moveTabLine(provinceTab);
            cityTab.setText("");
            regionTab.setText("");
            httpProvinceData();
        }
    };

    /**
     * With a token present, back only shows a toast and stays here. Without one, it opens
     * LoginActivity in a cleared task and finishes this screen.
     */
    private DefaultBackBtnEvent BackBtnEvent = new DefaultBackBtnEvent() {
        @Override
        public void onClick(View v) {
            FNApplication app = (FNApplication) x.app();
            String token = app.getToken();
            if (StringUtils.isNotBlank(token)) {
                Toast.makeText(RegionSelectActivity.this, "亲，请先选择所在区域，让我们来帮你匹配门店商品", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(RegionSelectActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }
    };

}
