/*
 * Shows a three-level region picker, like the RegionWheelPopup's sibling, but uses LoopView wheels
 * that show only names. Because the wheels hold plain strings, the province, city and area model
 * lists are kept in fields, and a wheel index is turned back into a RegionModel by indexing the
 * matching list. Loading runs in a chain: httpProvince, then httpCity for the selected province,
 * then httpRegion for the selected city. Each step selects the entry matching the preset code, or
 * index 0 when none matches. Picking on the province or city wheel reloads the levels below it.
 */
package com.fn.b2b.main.login.popup;

import android.view.View;

import com.fn.b2b.R;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.task.GetRegionHttpClient;
import com.fn.b2b.model.user.RegionModel;
import com.fn.b2b.widget.window.BaseShadowWindow;
import com.fn.lib.core.xutils.common.util.LogUtil;
import com.fn.lib.view.loopView.LoopView;
import com.fn.lib.view.loopView.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类描述：地区选择
 */
public class RegionWheelPopup extends BaseShadowWindow {

	private static final String[] PLANETS = new String[]{"Mercury", "Venus", "Earth", "Mars","Jupiter", "Uranus", "Neptune","Pluto",
			"Mercury", "Venus", "Earth", "Mars","Jupiter", "Uranus", "Neptune","Pluto",
			"Mercury", "Venus", "Earth", "Mars","Jupiter", "Uranus", "Neptune","Pluto",
			"Mercury", "Venus", "Earth", "Mars","Jupiter", "Uranus", "Neptune","Pluto"};

	/**
	 * Each list is replaced by every successful response and read by the wheel listeners and the
	 * OK button, so its indices must line up with the names shown in its wheel.
	 */
	private List<RegionModel> provinceList;
	private List<RegionModel> cityList;
	private List<RegionModel> areaList;
	private String provinceCode="";
	private String cityCode="";
	private String areaCode="";

	private LoopView provinceView;
	private LoopView cityView;
	private LoopView areaView;

	/**
	 * 地址选择窗口
	 * @param contentView
	 * @param code 	地址编号 省会+市会+县区（必须有六位）
	 */
	public RegionWheelPopup(View contentView,String code) {
		super(contentView);
		// A six-character code such as "110105" is split into "11", "1101" and "110105"; any other
		// value keeps the empty codes, so the first entry of each list is selected.
		if(code!=null&&code.length()==6) {
			provinceCode = code.substring(0,2);
			cityCode = code.substring(0,4);
			areaCode = code;
		}
	}

	@Override
	public void exInitView(View view) {
		provinceView = (LoopView) mView.findViewById(R.id.wheel_province);
		provinceView.setCurrentPosition(0);
		provinceView.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				// The index is a wheel position, which stays valid only because getTextItem keeps
				// the names in list order.
				httpCity(provinceList.get(index).getId());
			}
		});

		cityView = (LoopView) mView.findViewById(R.id.wheel_city);
		cityView.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				httpRegion(cityList.get(index).getId());
			}
		});

		areaView = (LoopView) mView.findViewById(R.id.wheel_area);

		httpProvince();

		popup_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<RegionModel> result=new ArrayList<RegionModel>();

				try {
					// If a list has not loaded yet, or a wheel index falls outside its list, the
					// exception is only logged and the popup stays open without setting a result.
					result.add(provinceList.get(provinceView.getSelectedItem()));
					result.add(cityList.get(cityView.getSelectedItem()));
					result.add(areaList.get(areaView.getSelectedItem()));
					setResult(result);
					dismiss();
				}catch (Exception e){
					LogUtil.d("选中数据异常",e);
				}
				
			}
		});
	}

	private void httpProvince(){
		Map<String, Object> queryMap = new HashMap<>();
		queryMap.put("regionId", 0);
		queryMap.put("level", 1);

		GetRegionHttpClient httpClient = new GetRegionHttpClient(new HttpListener() {
			@Override
			public void onSuccess(Object result) {
				provinceList = (List<RegionModel>)result;
				provinceView.setItems(getTextItem(provinceList));
				// Unlike the other popup, the province default here is index 0.
				int selectIndex = 0;
				for(int i=0;i<provinceList.size();i++) {
					if(provinceCode.equals(provinceList.get(i).getId())) {
						selectIndex = i;
						break;
					}
				}
				provinceView.setCurrentPosition(selectIndex);
				// Starting the city request here fills the lower wheels for the preselected
				// province without any user input.
				httpCity(provinceList.get(selectIndex).getId());
			}

			@Override
			public void onFail(int errorCode, String msg) {
			}

			@Override
			public void noNetwork(String msg) {
			}
		});
		TaskHttpFacade.sendRequest(httpClient, queryMap);
	}

	private void httpCity(String id){
		Map<String, Object> queryMap = new HashMap<>();
		queryMap.put("regionId", id);
		queryMap.put("level", 2);

		GetRegionHttpClient httpClient = new GetRegionHttpClient(new HttpListener() {
			@Override
			public void onSuccess(Object result) {
				cityList = (List<RegionModel>)result;
				cityView.setItems(getTextItem(cityList));
				int selectIndex = 0;
				for(int i=0;i<cityList.size();i++) {
					if(cityCode.equals(cityList.get(i).getId())) {
						selectIndex = i;
						break;
					}
				}
				cityView.setCurrentPosition(selectIndex);
				// With no cities the area request is skipped, so areaList and its wheel keep their
				// previous contents.
				if(!cityList.isEmpty()) {
					httpRegion(cityList.get(selectIndex).getId());
				}
			}

			@Override
			public void onFail(int errorCode, String msg) {
			}

			@Override
			public void noNetwork(String msg) {
			}
		});
		TaskHttpFacade.sendRequest(httpClient, queryMap);
	}

	private void httpRegion(String id){
		Map<String, Object> queryMap = new HashMap<>();
		queryMap.put("regionId", id);
		queryMap.put("level", 3);

		GetRegionHttpClient httpClient = new GetRegionHttpClient(new HttpListener() {

			@Override
			public void onSuccess(Object result) {
				areaList = (List<RegionModel>)result;
				areaView.setItems(getTextItem(areaList));
				int selectIndex = 0;
				for(int i=0;i<areaList.size();i++) {

					if(areaCode.equals(areaList.get(i).getId())) {
						selectIndex = i;
						break;
					}
				}
				// This is the last level, so the chain ends here.
				areaView.setCurrentPosition(selectIndex);
			}

			@Override
			public void onFail(int errorCode, String msg) {
			}

			@Override
			public void noNetwork(String msg) {
			}
		});
		TaskHttpFacade.sendRequest(httpClient, queryMap);
	}

	@Override
	public int getResource() {
		return R.layout.layout_region_wheel;
	}

	/**
	 * Builds the name list in the same order as the models, so wheel position i always stands for
	 * datas.get(i); a null input returns null instead of an empty list.
	 */
	public List<String> getTextItem(List<RegionModel> datas) {
		if(datas == null){
            return null;
        }
		List<String> items = new ArrayList<>();
        for(RegionModel regionModel : datas){
            items.add(regionModel.getName());
        }
		return items;
	}
}
