/*
 * Holds a list of LineModel entries with a currentIndex into it, through plain getters and setters
 * that never check the index range.
 */
package com.fn.b2b.main.order.view.model;

import java.util.List;

public class OrderModel {
	private int currentIndex;
	private List<LineModel> line;
	public int getCurrentIndex() {
		return currentIndex;
	}
	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}
	public List<LineModel> getLine() {
		return line;
	}
	public void setLine(List<LineModel> line) {
		this.line = line;
	}
}
