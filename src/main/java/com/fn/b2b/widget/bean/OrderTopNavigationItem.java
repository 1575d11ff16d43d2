/*
 * An order tab entry with an id, a title and an integer tips value, all set by the constructor and
 * changeable through setters.
 */
package com.fn.b2b.widget.bean;

public class OrderTopNavigationItem {

    private int id;
    private String title;
    private int tips;

    public OrderTopNavigationItem(int id, String title, int tips) {
        this.id = id;
        this.title = title;
        this.tips = tips;
    }

    public int getId() {
        return id;
    }

    public int getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTips(int tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
