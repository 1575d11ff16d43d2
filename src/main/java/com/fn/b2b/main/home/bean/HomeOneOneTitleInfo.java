/*
 * Holds a titled module: its name and font color, module name and image blocks.
 */
package com.fn.b2b.main.home.bean;

import java.util.List;

public class HomeOneOneTitleInfo{

	public String name;
	public String name_font_color;
	public String module_name;
	public List<HomeTitleImageInfo> block;



}
