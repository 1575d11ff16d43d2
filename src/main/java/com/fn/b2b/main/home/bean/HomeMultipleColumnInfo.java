/*
 * Holds a multi-column module's names, title font color and HomeImageInfo entries.
 */
package com.fn.b2b.main.home.bean;

import java.util.List;

public class HomeMultipleColumnInfo {

	public String module_name;
	public String name;
	public String name_font_color;
	public List<HomeImageInfo> list;// 数据



}
