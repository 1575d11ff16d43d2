/*
 * Holds one image tile: image URL, picture name and tap target.
 */
package com.fn.b2b.main.home.bean;

public class HomeTitleImageInfo {
	public String imgUrl;

	public String pic_name;
	public String targetUrl; // 便民专区点击跳转区域


}
