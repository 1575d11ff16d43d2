/*
 * Holds a module name and its blocks of HomeTitleImageInfo entries.
 */
package com.fn.b2b.main.home.bean;

import java.util.List;

public class HomeOneAndTwoInfo{

	public String module_name;
	public List<HomeTitleImageInfo> block;



}
