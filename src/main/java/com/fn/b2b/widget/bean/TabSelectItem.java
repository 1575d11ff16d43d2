package com.fn.b2b.widget.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A selectable tab with an id, a value, an optional title and an ordered option list. The list
 * starts empty and grows through addOption, which appends or inserts and returns the same live
 * list; setOptionList replaces it outright.
 */
public class TabSelectItem {
    private String id;
    private String title;
    private String value;
    private List<TabOptionItem> optionList = new ArrayList<>();

    /**
     * With the two-argument form the title stays null.
     */
    public TabSelectItem(String id, String value) {
        this.id = id;
        this.value = value;
    }
    public TabSelectItem(String id,String value,String title){
        this.id=id;
        this.title=title;
        this.value=value;
    }
    /**
     * Returns the internal list itself, so any change the caller makes to it affects this item.
     */
    public List<TabOptionItem> addOption(TabOptionItem tabOptionItem) {
        optionList.add(tabOptionItem);
        return optionList;
    }

    public String getId() {
        return id;
    }

    public List<TabOptionItem> getOptionList() {
        return optionList;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOptionList(List<TabOptionItem> optionList) {
        this.optionList = optionList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Inserts at index and shifts later options along; the list throws IndexOutOfBoundsException
     * for an index outside 0..size.
     */
    public List<TabOptionItem> addOption(int index, TabOptionItem tabOptionItem) {
        optionList.add(index, tabOptionItem);
        return optionList;
    }
}
