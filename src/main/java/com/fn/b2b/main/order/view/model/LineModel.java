package com.fn.b2b.main.order.view.model;

/**
 * One node of the order timeline (OrderModel.line): the day ("MM-dd") and time ("HH:mm") drawn
 * above the node, the status text drawn below it, and the status code.
 */
public class LineModel {
	private String date;
	private String time;
	private String text;
	private int status;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
