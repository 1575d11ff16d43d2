/*
 * Holds a notice module's image and its HomeMarqueeItem list.
 */
package com.fn.b2b.main.home.bean;

import java.util.List;

public class HomeNoticeInfo {

	public String imgUrl;
	public List<HomeMarqueeItem> list; // 顶部标题区域跑马灯数据数组


}
