/*
 * Static helpers that read the shared application object from x.app() to answer session, store,
 * price and location questions, returning a default when a value is absent. Alongside these are
 * session clearing, logging that never throws, toasts, and device lookups for density bucket,
 * process name and status bar height.
 */
package com.fn.b2b.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.fn.b2b.base.FNApplication;
import com.fn.b2b.http.model.LoginModel;
import com.fn.b2b.http.model.UserInfo;
import com.fn.b2b.utils.properties.PreferencesUtil;
import com.fn.lib.core.xutils.x;
import com.pgyersdk.crash.PgyCrashManager;

import java.lang.reflect.Field;
import java.util.List;

public class FnUtils {

	public static final int DENSITY_RATE_BASE = 1;
	public static final float DENSITY_RATE_1_5_TIMES = 1.5f;
	public static final int DENSITY_RATE_2_TIMES = 2;
	public static final int DENSITY_RATE_3_TIMES = 3;
	public static final int DENSITY_RATE_4_TIMES = 4;
	
	public static final float BASE_DENSITY_DPI = 160;
	
	/**
	 * Maps densityDpi/160 to a bucket string: 240 dpi gives "1.5", 320 gives "2", 480 gives "3"
	 * and 640 gives "4". Each boundary belongs to the lower bucket, so a ratio of 1.5 stays "1.5"
	 * while 1.51 becomes "2".
	 */
	public static String getDeviceRule() {
		int dpi = x.app().getResources().getDisplayMetrics().densityDpi;
		float tmpRule = dpi / BASE_DENSITY_DPI;
		String mRule = String.valueOf(DENSITY_RATE_4_TIMES);
		if (tmpRule <= 1) {
			mRule = String.valueOf(DENSITY_RATE_BASE);
		} else if (tmpRule > 1 && tmpRule <= 1.5) {
			mRule = String.valueOf(DENSITY_RATE_1_5_TIMES);
		} else if (tmpRule > 1.5 && tmpRule <= 2) {
			mRule = String.valueOf(DENSITY_RATE_2_TIMES);
		} else if (tmpRule > 2 && tmpRule <= 3) {
			mRule = String.valueOf(DENSITY_RATE_3_TIMES);
		} else if (tmpRule > 3) {
			mRule = String.valueOf(DENSITY_RATE_4_TIMES);
		}
		return mRule;
	}
	
	/**
	 * 获取当前用户是否显示价格
	 */
	public static boolean showPriceAndCart() {
		// User info wins when present; the login model's status is consulted only if user info is
		// null. Only status 1021 returns true.
		UserInfo userInfo = ((FNApplication) x.app()).getUserInfo();
		LoginModel loginModel = ((FNApplication) x.app()).getLoginModel();

		if (userInfo != null) {
			if (1021 == userInfo.getStatus()) {
				return true;
			}
		} else if (loginModel != null) {
			if (1021 == loginModel.getStatus()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否已经登录
	 */
	public static boolean isLogin() {
		String sessionToken = ((FNApplication) x.app()).getToken();
		return StringUtils.isNotBlank(sessionToken);
	}
	
	/**
	 * 获取门店编号
	 */
	public static String getRtNo() {
		// Prefers the login model's store number, falls back to the application's own rt_no, and
		// otherwise returns an empty string.
		String rt_no = "";
		LoginModel loginModel = ((FNApplication) x.app()).getLoginModel();

		if (loginModel != null && ValidatorUtil.isNotNull(loginModel.getRt_no())) {
			rt_no = loginModel.getRt_no();
		} else if (ValidatorUtil.isNotNull(((FNApplication) x.app()).getRt_no())) {
			rt_no = ((FNApplication) x.app()).getRt_no();
		}
		return rt_no;
	}
	
	/**
	 * 获取当前用户供应商编号
	 */
	public static String getSupNo() {
		// Default returned when no user info or supplier number is loaded.
		String sup_no = "B0023";
		UserInfo userInfo = ((FNApplication) x.app()).getUserInfo();
		if (userInfo != null && userInfo.getSup_no() != null) {
			sup_no = userInfo.getSup_no();
		} 
		return sup_no;
	}
	
	/**
	 * 获取站点大类
	 */
	public static String getStationTypeMain() {
		String station_type_main = "";
		LoginModel loginModel = ((FNApplication) x.app()).getLoginModel();
		if (loginModel != null &&  loginModel.getStation_type_main() != null) {
			station_type_main = loginModel.getStation_type_main();
		}
		return station_type_main;
	}
	
	/**
	 * 获取当前用户标示gps
	 */
	public static String getLocation() {
		String gps = "";
		AMapLocation location = ((FNApplication) x.app()).getLocation();
		if (location != null) {
			double longitude = location.getLongitude();
			double latitude = location.getLatitude();
			// Longitude comes first and latitude second, joined by a comma in Java's default
			// double form.
			gps = longitude + "," + latitude;
		} 
		return gps;
	}
	
	/**
	 * 获取是否第一次登陆标志
	 */
	public static String getFirstTime() {
		new FirstTimeHelper(x.app());
		return FirstTimeHelper.getFirstTime();
	}
	
	/**
	 * 清除用户信息
	 */
	public static void clearUserInfo() {
		// Clears the in-memory session fields first, then the persisted login model and guest
		// flag.
		FNApplication fnApplication = (FNApplication) x.app();
		// 账号信息清空
		fnApplication.setUserInfo(null);
		// 门店信息清空
		fnApplication.setLoginModel(null);
		//行政区域编码
		fnApplication.setAreaCode(null);
		// token 信息清空
		fnApplication.setToken(null);
		// 空登录清空
		fnApplication.setGuestRtModel(null);
		// 持久化数据全部清空
		PreferencesUtil.clearLoginModel();
		PreferencesUtil.clearGuestFlag();
	}

	/**
	 *
	 * 本地记录
	 *
	 * @param e
	 */
	public static void log(Exception e) {

		// Failures inside logging are swallowed, so this can be called from catch blocks without
		// throwing again.
		try {
			Log.d("ERR_LOG:", Log.getStackTraceString(e));
		} catch (Exception err) {

		}
	}
	
	/**
	 *
	 * 本地记录
	 *
	 * @param msg
	 */
	public static void log(String msg) {

		try {
			Log.d("ERR_LOG:", StringUtils.trim(msg));
		} catch (Exception err) {

		}
	}

	/**
	 *
	 * 本地记录+蒲公英
	 *
	 * @param e
	 */
	public static void error(Exception e) {
		try {
			Log.d("ERR_LOG:", Log.getStackTraceString(e));
			// Also reports the exception to the crash-reporting library, using the application
			// context.
			PgyCrashManager.reportCaughtException(x.app(), e);
		} catch (Exception err) {

		}

	}

	/*
	*  提示信息
	*/
	public static void toast(String msg){
		try{
			
			Toast.makeText(x.app(), msg, Toast.LENGTH_SHORT).show();
			
		}catch(Exception e){
			// A failing toast is routed through error, which both logs it and reports it.
			error(e);
		}		
	}
	
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // getRunningAppProcesses may return null; that, or no process with a matching pid, yields
        // null.
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }
    
    public static int getStatusHeight(Context mContext) {
		int statusHeight = 0;
		try {
			// Reads the platform's internal status_bar_height resource id by reflection and
			// converts it to pixels. Any failure leaves the result at 0.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			Field field = clazz.getField("status_bar_height");
			int height = Integer.parseInt(field.get(object).toString());
			statusHeight = mContext.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}
}
