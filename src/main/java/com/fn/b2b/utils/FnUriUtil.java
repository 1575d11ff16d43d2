/*
 * Turns a deep-link string into a screen launch from the activity currently on top, and reports
 * whether a route was taken. A uri with the custom fne68 scheme is dispatched on its authority to
 * a specific activity, with query parameters copied into intent extras. An http or https uri opens
 * in the in-app web view. Before any routing, a missing store name or number diverts to login or
 * region selection. Per-route checks (validUserLogin, validUserStatus) can swap the target for a
 * login or merchant screen that carries the uri as redirectUri. With no current activity, the uri
 * is parked on the application object instead.
 */
package com.fn.b2b.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.fn.b2b.base.FNActivityManager;
import com.fn.b2b.base.FNApplication;
import com.fn.b2b.http.model.LoginModel;
import com.fn.b2b.main.appraisal.activity.AppraisalActivity;
import com.fn.b2b.main.appraisal.activity.AppraisalDetailActivity;
import com.fn.b2b.main.center.activity.DistributeInfoActivity;
import com.fn.b2b.main.center.activity.ExperienceActivity;
import com.fn.b2b.main.center.activity.IntegralActivity;
import com.fn.b2b.main.center.activity.InvoiceInfoActivity;
import com.fn.b2b.main.center.activity.MessageCenterActivity;
import com.fn.b2b.main.center.activity.StoreInfoActivity;
import com.fn.b2b.main.classify.activity.ClassifyActivity;
import com.fn.b2b.main.classify.activity.GoodsCampActivity;
import com.fn.b2b.main.classify.activity.GoodsListActivity;
import com.fn.b2b.main.classify.activity.HotRecommendActivity;
import com.fn.b2b.main.classify.activity.ViewMoreGoodsListActivity;
import com.fn.b2b.main.common.activity.WebViewActivity;
import com.fn.b2b.main.credit.activity.CreditActivity;
import com.fn.b2b.main.credit.activity.CreditMyAccountActivity;
import com.fn.b2b.main.login.activity.LoginActivity;
import com.fn.b2b.main.login.activity.MerchantActivity;
import com.fn.b2b.main.login.activity.RegionSelectActivity;
import com.fn.b2b.main.login.activity.RegisterActivity;
import com.fn.b2b.main.oftenbuy.activity.OftenBuyListActivity;
import com.fn.b2b.main.order.activity.OrderDetailActivity;
import com.fn.b2b.main.order.activity.OrderListActivity;
import com.fn.b2b.main.purchase.activity.CartActivity;
import com.fn.b2b.main.purchase.activity.GoodDetailActivity;
import com.fn.b2b.utils.properties.PreferencesUtil;
import com.fn.lib.core.xutils.x;

import java.net.URLDecoder;

public class FnUriUtil {

	/**
	 * Routes with the login and store checks enabled.
	 */
	public static boolean redirectUri(String uri){
		return redirectUri(uri, true);
	}

	/**
	 * Returns true only when a listed fne68 route or an http/https link was handled, including
	 * cases where a gate screen opened instead of the target. It returns false for blank input,
	 * other schemes, unlisted hosts, the store-gate diversion, an already-logged-in login or
	 * register link, no current activity, or any exception, because the finally block returns the
	 * flag whatever happened.
	 */
	public static boolean redirectUri(String uri,boolean isValidLogin) {

		boolean canRedirect = false;

		try {
			if (StringUtils.isNotBlank(uri)) {

				Uri resourceUri = Uri.parse(uri);

				String scheme = resourceUri.getScheme();
				String host = resourceUri.getAuthority();
				
				// A null result skips all routing and leads to the final else branch, which stores
				// the uri for later.
				Context context = FNActivityManager.getInstance().getCurrentActivity();

				if (context != null) {

					Log.d("URL_TAG", "context" + context.toString());

					FNApplication fnApp = (FNApplication) x.app();
					LoginModel loginModel = fnApp.getLoginModel();
					String token = fnApp.getToken();

					String rt_name = fnApp.getRt_name();
					String rt_no = fnApp.getRt_no();
					
					// 未选择门店时，先跳转登录或门店选择
					if(!isLoginUrl(uri) && isValidLogin && (StringUtils.isBlank(rt_name) || StringUtils.isBlank(rt_no))){
						// The surrounding gate skips fne68 login and register links and calls with
						// isValidLogin false, and fires when either the store name or the store
						// number is blank. Non-guest users without a login model or token go to
						// login. Guests and logged-in users without a store go to region
						// selection. Both screens receive the uri as redirectUri.
						if(!PreferencesUtil.isGuest() && (loginModel==null || !StringUtils.isNotBlank(token))){
							Intent intent = new Intent(context,LoginActivity.class);
							intent.putExtra("redirectUri", uri);	
							intent.putExtra("TOOL_TIP", "1");
							context.startActivity(intent);
						}else{
							Intent intent = new Intent(context, RegionSelectActivity.class);
							intent.putExtra("redirectUri", uri);
							context.startActivity(intent);
						}
						
						// canRedirect is still false here, so callers see the link as not handled.
						return canRedirect;
					}
					if (StringUtils.equals(scheme, "fne68")) { // 处理E68自有协议内容

						// A non-blank ref is written with an expiry argument of 86400 (24*60*60).
						// This runs before host dispatch, so even unlisted hosts record it.
						if(StringUtils.isNotBlank(resourceUri.getQueryParameter("ref"))){
							PreferencesUtil.writeExpire("PREFERENCES_REF", resourceUri.getQueryParameter("ref"), 24*60*60);
						}
						if (StringUtils.isNotBlank(host)) {
							
							// Hosts not listed below do nothing and leave canRedirect false.
							switch (host) {
							case "homeshoppingcart": // 购物车首页
								canRedirect = true;
								// validUserLogin checks only for a token. A null result means
								// proceed, and the cart tab is then shown through the activity
								// manager rather than as a new activity.
								Intent intentCart = validUserLogin(uri, context, isValidLogin);
								if (intentCart != null) {
									context.startActivity(intentCart);
								}else {
									FNActivityManager.getInstance().redirectHomeCart();
								}
								break;
							case "oftenbuylist": // 经常购买
								canRedirect = true;
								// validUserStatus also diverts users whose status is 1000 or 1014
								// to the merchant screen; null means open the target.
								Intent intentOftenBuy = validUserStatus(uri, context, isValidLogin);
								if(intentOftenBuy!=null){
									context.startActivity(intentOftenBuy);
								}else {
									Intent intent = new Intent(context,
											OftenBuyListActivity.class);
									context.startActivity(intent);
								}
								break;
							case "productlist":
								canRedirect = true;
								// No login check on this route; the cateid and keyword values are
								// passed trimmed as cateid and searchName.
								Intent intentVmg = new Intent(context,
										GoodsListActivity.class);
								intentVmg.putExtra("cateid", StringUtils
										.trim(resourceUri
												.getQueryParameter("cateid")));
								intentVmg.putExtra("searchName", StringUtils
										.trim(resourceUri
												.getQueryParameter("keyword")));
								context.startActivity(intentVmg);

								break;
							case "homepage": // 首页
								canRedirect = true;
								FNActivityManager.getInstance().redirectHomeDesktop();
								break;
							case "category": // 分类首页
								canRedirect = true;
								FNActivityManager.getInstance().redirectHomeClassify();
								break;
							case "shoppingcart": // 购物车
								canRedirect = true;
								
								Intent intentShop = validUserStatus(uri, context, isValidLogin);
								if(intentShop!=null){
									context.startActivity(intentShop);
								}else{
									Intent intent = new Intent(context,CartActivity.class);
									context.startActivity(intent);
								}
								break;
							case "mine": // 我的
								canRedirect = true;
								FNActivityManager.getInstance().redirectHomeUserCenter();
								break;
							case "login": // 登录
								String sessionToken = ((FNApplication) x.app())
										.getToken();
								if (StringUtils.isBlank(sessionToken)) 
								{
									canRedirect = true;
									Intent intent = new Intent(context,LoginActivity.class);
									if(StringUtils.isNotBlank(resourceUri.getQueryParameter("url"))){
										intent.putExtra("redirectUri",StringUtils.trim(resourceUri.getQueryParameter("url")));
									}else{
										intent.putExtra("redirectUri", "fne68://loginfinish");
									}
									intent.putExtra("TOOL_TIP", "1");
									context.startActivity(intent);
								}else{
									// Already logged in: only a toast is shown, and canRedirect
									// stays false.
									Toast.makeText(context, "当前已登录，请刷新页面", Toast.LENGTH_SHORT).show();
								}
								break;
							case "register": // 注册
								// Same token test as login; a logged-in user gets a toast and a
								// false result.
								String sToken = ((FNApplication) x.app()).getToken();
								if (StringUtils.isBlank(sToken)) {
									
									canRedirect = true;
									Intent intent = new Intent(context,RegisterActivity.class);
									context.startActivity(intent);
								}else{
									Toast.makeText(context, "当前已登录，请刷新页面", Toast.LENGTH_SHORT).show();
								}
								break;
							case "feedback": // 体验反馈
								canRedirect = true;
								
								Intent intentExp = validUserStatus(uri, context, isValidLogin);
								if(intentExp!=null){
									context.startActivity(intentExp);
								}else{
									Intent intent = new Intent(context,ExperienceActivity.class);
									context.startActivity(intent);
								}
								break;
							case "openurl":// 打开链接
								// Loads only the url query parameter, with no login check, whereas
								// the http/https branch below passes the whole uri.
								canRedirect = true;
								Intent intentUrl = new Intent(context,WebViewActivity.class);
								intentUrl
										.putExtra(
												"url",
												StringUtils.trim(resourceUri
														.getQueryParameter("url")));
								context.startActivity(intentUrl);
								break;
							case "productdetail":// 商品详情
								canRedirect = true;
								Intent intentGd = new Intent(context,GoodDetailActivity.class);
								// The smseq parameter is handed over under the item_no key.
								intentGd.putExtra("item_no", StringUtils.trim(resourceUri.getQueryParameter("smseq")));
								context.startActivity(intentGd);

								break;
							case "orderdetail":// 订单详情
								canRedirect = true;
								// After the status check passes, the orderid parameter travels as
								// trade_no.
								Intent intentVtn = validUserStatus(uri, context, isValidLogin);
								if(intentVtn!=null){
									context.startActivity(intentVtn);
								}else {
									Intent intent = new Intent(context,OrderDetailActivity.class);
									intent.putExtra(
											"trade_no",
											StringUtils.trim(resourceUri
													.getQueryParameter("orderid")));
									context.startActivity(intent);
								}
								break;
							case "orderlist":// 订单列表
								canRedirect = true;
								Intent intentVln = validUserStatus(uri, context, isValidLogin);
								if(intentVln!=null){
									context.startActivity(intentVln);
								}else {
									Intent intent = new Intent(context,OrderListActivity.class);

									// type is parsed to an int order status. A blank or
									// non-numeric value such as type=abc both fall back to 0.
									if(StringUtils.isNotBlank(resourceUri.getQueryParameter("type"))){
										try {
											intent.putExtra("orderStatus", Integer.parseInt(resourceUri.getQueryParameter("type")));
										} catch (NumberFormatException e) {
											intent.putExtra("orderStatus", 0);
										}
									}else {
										intent.putExtra("orderStatus", 0);
									}
									context.startActivity(intent);
								}
								break;
							case "myintegration":// 我的积分
								canRedirect = true;
								Intent intentVin = validUserStatus(uri, context, isValidLogin);
								if(intentVin!=null){
									context.startActivity(intentVin);
								}else {
									Intent intent = new Intent(context,IntegralActivity.class);
									context.startActivity(intent);
								}
								
								break;
							case "categoryproductlist":// 分类商品列表
								canRedirect = true;
								// Unlike productlist, cateid is renamed catId here and a fixed
								// fromType of 1 is added.
								Intent intentVmgC = new Intent(context,ViewMoreGoodsListActivity.class);
								intentVmgC
										.putExtra(
												"catId",
												StringUtils.trim(resourceUri
														.getQueryParameter("cateid")));
								intentVmgC.putExtra("fromType", 1);

								context.startActivity(intentVmgC);

								break;
							case "loginfinish": // 登陆后跳转连接
								// loginfinish is the default post-login target set by the login
								// case; it opens nothing and returns false.
								break;
							case "marketingcampaign":// 营销活动
								canRedirect = true;
								Intent intentVmC = new Intent(context,GoodsCampActivity.class);
								intentVmC
										.putExtra(
												"campSeq",
												StringUtils.trim(resourceUri
														.getQueryParameter("campseq")));

								context.startActivity(intentVmC);

								break;
							case "perfectinformation":// 完善信息

								canRedirect = true;

								// infotype picks the form. 1, or any other unrecognised or missing
								// value, opens merchant setup behind only the token check. Values
								// 2, 3 and 4 require the fuller validUserStatus check.
								String infotype = StringUtils.trim(resourceUri
										.getQueryParameter("infotype"));

								if ("1".equals(infotype)) {// 开通商户
									
									Intent intentVpm = validUserLogin(uri, context, isValidLogin);
									if (intentVpm != null) {
										context.startActivity(intentVpm);
									}else {									
										Intent intent = new Intent(context,MerchantActivity.class);
										intent.putExtra("TOOL_TIP", "1");
										context.startActivity(intent);
									}
								} else if ("2".equals(infotype)) { // 配送信息

									Intent intentVpd = validUserStatus(uri, context, isValidLogin);
									if (intentVpd != null) {
										context.startActivity(intentVpd);
									}else {									
										Intent intent = new Intent(context,DistributeInfoActivity.class);
										context.startActivity(intent);
									}
								} else if ("3".equals(infotype)) { // 门店信息

									Intent intentVps = validUserStatus(uri, context, isValidLogin);
									if (intentVps != null) {
										context.startActivity(intentVps);
									}else {									
										Intent intent = new Intent(context,StoreInfoActivity.class);
										context.startActivity(intent);
									}
								} else if ("4".equals(infotype)) { // 发票信息

									Intent intentVpf = validUserStatus(uri, context, isValidLogin);
									if (intentVpf != null) {
										context.startActivity(intentVpf);
									}else {									
										Intent intent = new Intent(context,InvoiceInfoActivity.class);
										context.startActivity(intent);
									}
								} else { // 默认开通商户
									Intent intentVdm = validUserLogin(uri, context, isValidLogin);
									if (intentVdm != null) {
										context.startActivity(intentVdm);
									}else {									
										Intent intent = new Intent(context,MerchantActivity.class);
										intent.putExtra("TOOL_TIP", "1");
										context.startActivity(intent);
									}
								}
								break;
							case "hotrecommend":// 热卖推荐
								canRedirect = true;
								Intent intentHp = new Intent(context,HotRecommendActivity.class);
								context.startActivity(intentHp);
								break;
							case "categorylist": // 点击分类跳转到商品分类列表页
								canRedirect = true;
								Intent intentvc = new Intent(context, ClassifyActivity.class);
								intentvc.putExtra("firstcateid", StringUtils.trim(resourceUri.getQueryParameter("firstcateid")));
								// Only the name goes through decodeName, which decodes a second
								// time after getQueryParameter has decoded once. For example, a
								// value Fruit%26Veg becomes Fruit&Veg.
								intentvc.putExtra("firstcatename", decodeName(StringUtils.trim(resourceUri.getQueryParameter("firstcatename"))));
								intentvc.putExtra("subcateid", StringUtils.trim(resourceUri.getQueryParameter("subcateid")));
								intentvc.putExtra("thirdcateid", StringUtils.trim(resourceUri.getQueryParameter("thirdcateid")));
								context.startActivity(intentvc);
								break;
							case "messagecenter":
								canRedirect = true;
								Intent intentHmc = validUserLogin(uri, context, isValidLogin);
								if(intentHmc!=null){
									context.startActivity(intentHmc);
								}else {
									Intent intent = new Intent(context,MessageCenterActivity.class);
									context.startActivity(intent);
								}
								break;
							case "creditsaleamountquery": // 授信赊销额度查询
								canRedirect = true;
								Intent intentVra = validUserStatus(uri, context, isValidLogin);
								if(intentVra!=null){
									context.startActivity(intentVra);
								}else {
									Intent intent = new Intent(context,CreditActivity.class);
									context.startActivity(intent);
								}
								break;
							case "accountsaledetailspage": // 账户流水明细页面
								canRedirect = true;
								Intent intentVcmc = validUserStatus(uri, context, isValidLogin);
								if(intentVcmc!=null){
									context.startActivity(intentVcmc);
								}else {
									String bBillId = StringUtils.trim(resourceUri.getQueryParameter("billid"));
									String isDisplayAll = StringUtils.trim(resourceUri.getQueryParameter("isdisplayall"));
									// Without a billid no screen starts, although canRedirect is
									// already true. An isdisplayall of exactly 1 sets EXT_FROM to
									// 1; anything else, including missing, gives 0.
									if (StringUtils.isNotBlank(bBillId)){
										Intent intent = new Intent(context, CreditMyAccountActivity.class);
										intent.putExtra("EXT_ACCOUNT_ID", bBillId);
										if (StringUtils.equals("1", isDisplayAll)){
											intent.putExtra("EXT_FROM", "1");
										}
										else{
											intent.putExtra("EXT_FROM", "0");
										}
										context.startActivity(intent);
									}
								}
								break;
							case "comment": // 评价
								canRedirect = true;

								Intent intentVcr = validUserStatus(uri, context, isValidLogin);
								if(intentVcr!=null){
									context.startActivity(intentVcr);
								}else{
									
									String orderid = StringUtils.trim(resourceUri.getQueryParameter("orderid"));
									// orderid is passed as trade_no, and page_from is passed
									// through unchanged.
									String page_from = StringUtils.trim(resourceUri.getQueryParameter("page_from"));
									Intent intent = new Intent(context,AppraisalActivity.class);
									intent.putExtra("trade_no", orderid);
									intent.putExtra("page_from", page_from);
									context.startActivity(intent);
								}

								break;
							case "commentlist":// 评价列表
								canRedirect = true;
								
								Intent intentVcl = validUserStatus(uri, context, isValidLogin);
								if(intentVcl!=null){
									context.startActivity(intentVcl);
								}else{
									
									Intent intent = new Intent(context,AppraisalDetailActivity.class);
									String orderid = StringUtils.trim(resourceUri.getQueryParameter("orderid"));
									intent.putExtra("trade_no", orderid);
									context.startActivity(intent);
								}
								break;
							}
						}

					} else if (StringUtils.equals(scheme, "http") || StringUtils.equals(scheme, "https")){ //非自有协议内容
						// Plain web links open whole in the web view; only the store gate above
						// applies to them.
						canRedirect = true;
						Intent intentUrl = new Intent(context,WebViewActivity.class);
						intentUrl.putExtra("url", uri);
						context.startActivity(intentUrl);
					}

				} else {
					// No activity to launch from: the raw uri is kept in the application's
					// redirectUri field, and false is returned.
					Log.d("PUSH_TAG", "redirectUri" + uri);

					FNApplication fnApp = (FNApplication) x.app();
					fnApp.redirectUri = uri;
				}
			}
		} catch (Exception e) {
			FnUtils.log(e);
		}finally{
			// Returning from finally means any exception, including one from an activity start,
			// ends with whatever canRedirect held at that point.
			return canRedirect;
		}
	}
	
	/**
	 * Returns a replacement intent when the user must act first: a blank token gives a login
	 * intent, and loaded user info with status 1000 or 1014 gives a merchant intent, both carrying
	 * the uri as redirectUri. Null means proceed, which is also the result when isValidLogin is
	 * false or user info is null.
	 */
	public static Intent  validUserStatus(String uri,Context context,boolean isValidLogin){
		if(isValidLogin){
			FNApplication fnApp = (FNApplication) x.app();
			if(StringUtils.isBlank(fnApp.getToken())){
				Intent intent = new Intent(context,LoginActivity.class);
				intent.putExtra("TOOL_TIP", "1");
				intent.putExtra("redirectUri", uri);
				return intent;
			}else{
				if(fnApp.getUserInfo()!=null && (1000 == fnApp.getUserInfo().getStatus() || 1014 == fnApp.getUserInfo().getStatus())){
					Intent intent = new Intent(context,MerchantActivity.class);
					intent.putExtra("redirectUri", uri);												
					return intent;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Token-only variant of validUserStatus: a blank token yields a login intent carrying the uri,
	 * otherwise null.
	 */
	public static Intent validUserLogin(String uri,Context context,boolean isValidLogin){
		if(isValidLogin){
			String sessionToken = ((FNApplication) x.app()).getToken();
			if(StringUtils.isBlank(sessionToken)){
				Intent intent = new Intent(context,LoginActivity.class);
				intent.putExtra("TOOL_TIP", "1");
				intent.putExtra("redirectUri", uri);	
				return intent;
			}
		}
		return null;
	}
	
	/**
	 * True only for fne68 links whose authority is login or register, which lets them bypass the
	 * store gate. With no authority, switching on a null string throws a NullPointerException,
	 * which is caught and yields false.
	 */
	private static boolean isLoginUrl(String uri){
		boolean isLogin = false;
		try{
			Uri u = Uri.parse(uri);
			String scheme = u.getScheme();
			String host = u.getAuthority();
			
			if (StringUtils.equals(scheme, "fne68")) {
				switch (host) {
				case "login":						
				case "register":		
					isLogin = true;
					break;
					
				}
			}
		}catch(Exception e){
			FnUtils.log(e);
		}
		return isLogin;
	}

	/**
	 * Null passes through. A decode failure, such as the incomplete escape in 50%of, returns the
	 * input unchanged.
	 */
	private static String decodeName(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLDecoder.decode(value, "utf-8");
		} catch (Exception e) {
			return value;
		}
	}
}
