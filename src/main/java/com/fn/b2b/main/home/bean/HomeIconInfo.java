package com.fn.b2b.main.home.bean;

/**
 * All three fields start null, so check before loading or navigating.
 */
public class HomeIconInfo {
	public String imgUrl; // Icon资源
	public String name; // Icon Item标题
	public String targetUrl; // Icon 点击跳转地址

}
