/*
 * Shows a popup with three linked wheels for province, city and area, filled one level at a time
 * from the region request. exInitView wires the wheels and calls httpProvince; each successful
 * response fills its wheel, picks the entry whose id matches the preset code and then requests the
 * next level. Scrolling the province or city wheel requests the level below it again. The OK
 * button passes the three selected RegionModel items to setResult and dismisses the popup. A
 * failed or offline request does nothing, so the wheels below keep their earlier items.
 */
package com.fn.b2b.main.login.popup;

import android.view.View;

import com.fn.b2b.R;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.task.GetRegionHttpClient;
import com.fn.b2b.model.user.RegionModel;
import com.fn.b2b.widget.view.RegionWheelView;
import com.fn.b2b.widget.window.BaseShadowWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类描述：地区选择
 */
public class RegionChoosePopup extends BaseShadowWindow {

	private static final String[] PLANETS = new String[]{"Mercury", "Venus", "Earth", "Mars","Jupiter", "Uranus",
			"Neptune","Pluto","Mercury", "Venus", "Earth", "Mars","Jupiter", "Uranus", "Neptune","Pluto","Mercury", "Venus", "Earth", "Mars","Jupiter", "Uranus",
			"Neptune","Pluto","Mercury", "Venus", "Earth", "Mars","Jupiter", "Uranus", "Neptune","Pluto"};
	/**
	 * Stays empty unless the constructor gets a six-character code, so no id matches and each
	 * level uses its default index.
	 */
	private String provinceCode="";
	private String cityCode="";
	private String areaCode="";
	
	private RegionWheelView provinceView;
	private RegionWheelView cityView;
	private RegionWheelView areaView;
	
	/**
	 * 地址选择窗口
	 * @param contentView
	 * @param code 	地址编号 省会+市会+县区（必须有六位）
	 */
	public RegionChoosePopup(View contentView,String code) {
		super(contentView);
		// For "110105" this gives province "11", city "1101" and area "110105", which are compared
		// with the ids the server returns.
		if(code!=null&&code.length()==6) {
			provinceCode = code.substring(0,2);
			cityCode = code.substring(0,4);
			areaCode = code;
		}
	}

	@Override
	public void exInitView(View view) {
		provinceView = (RegionWheelView) mView.findViewById(R.id.wheel_province);
		provinceView.setOffset(2);
		provinceView.setOnWheelViewListener(new RegionWheelView.OnWheelViewListener() {
			
			@Override
			public void onSelected(int selectedIndex, RegionModel item) {
				// A new province reloads the city wheel, and that response then reloads the area
				// wheel, so all three levels stay consistent.
				httpCity(item.getId());
			}
		});
		
		cityView = (RegionWheelView) mView.findViewById(R.id.wheel_city);
		cityView.setOffset(2);
		cityView.setOnWheelViewListener(new RegionWheelView.OnWheelViewListener() {
			
			@Override
			public void onSelected(int selectedIndex, RegionModel item) {
				httpRegion(item.getId());
			}
		});
		
		areaView = (RegionWheelView) mView.findViewById(R.id.wheel_area);
		areaView.setOffset(2);
		
		httpProvince();
		
		popup_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Order is province, city, area, so callers can read the result by position.
				List<RegionModel> result=new ArrayList<RegionModel>();
				result.add(provinceView.getSeletedItem());
				result.add(cityView.getSeletedItem());
				result.add(areaView.getSeletedItem());
				setResult(result);
				dismiss();
			}
		});
	}
	
	private void httpProvince(){
		Map<String, Object> queryMap = new HashMap<>();
		// Level 1 is asked for with parent id 0, while levels 2 and 3 pass the chosen parent's id.
		queryMap.put("regionId", 0);
		queryMap.put("level", 1);
		
		GetRegionHttpClient httpClient = new GetRegionHttpClient(new HttpListener() {
			@Override
			public void onSuccess(Object result) {
				List<RegionModel> regionList = (List<RegionModel>)result;
				provinceView.setItems(regionList);
				int selectIndex = 0;
				// With three or more provinces the default is index 2, otherwise 0; a province
				// whose id equals provinceCode overrides this default.
				if(regionList.size()>0&&regionList.size()>2) {
					selectIndex = 2;
				}
				for(int i=0;i<regionList.size();i++) {
					if(provinceCode.equals(regionList.get(i).getId())) {
						selectIndex = i;
						break;
					}
				}
				provinceView.setSeletion(selectIndex);
				// The chain continues with the chosen province, so the city and area wheels load
				// without any user input.
				httpCity(regionList.get(selectIndex).getId());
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
				List<RegionModel> regionList = (List<RegionModel>)result;
				cityView.setItems(regionList);
				int selectIndex = 0;
				for(int i=0;i<regionList.size();i++) {
					if(cityCode.equals(regionList.get(i).getId())) {
						selectIndex = i;
						break;
					}
				}
				cityView.setSeletion(selectIndex);
				// An empty city list skips the area request, and the area wheel keeps its earlier
				// items.
				if(!regionList.isEmpty()) {
					httpRegion(regionList.get(selectIndex).getId());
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
				List<RegionModel> regionList = (List<RegionModel>)result;
				areaView.setItems(regionList);
				int selectIndex = 0;
				for(int i=0;i<regionList.size();i++) {
					if(areaCode.equals(regionList.get(i).getId())) {
						selectIndex = i;
						break;
					}
				}
				// The area is the last level, so nothing further is requested.
				areaView.setSeletion(selectIndex);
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
		return R.layout.layout_region_choose;
	}
}
