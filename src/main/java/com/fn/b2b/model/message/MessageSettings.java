/*
 * Message settings: a list, empty from the start, of SettingItem entries, each holding a title, a
 * type and a status string.
 */
package com.fn.b2b.model.message;

import java.util.ArrayList;

/**
 * 消息设置项目
 *
 */
public class MessageSettings {

	public ArrayList<SettingItem> settings = new ArrayList<SettingItem>();

	public static class SettingItem {

		public String title;//标题
		public String type;//类型
		public String status;//开关状态

	}

}
