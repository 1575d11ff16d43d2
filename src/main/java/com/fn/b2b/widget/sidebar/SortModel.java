package com.fn.b2b.widget.sidebar;

import com.fn.b2b.model.user.RtModel;

/**
 * 地区选择列表的一项：名称、拼音首字母分组、地区 id、级别（1 省 2 市 3 区县）；区县带有服务它的门店 rt
 */
public class SortModel {
    private String name;
    private String sortLetters;
    private String id;
    private int level;
    private String word;
    private RtModel rt;
    private int currentSelection = -1;

    public SortModel(String name, String sortLetters, String id) {
        this.name = name;
        this.sortLetters = sortLetters;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public RtModel getRt() {
        return rt;
    }

    public void setRt(RtModel rt) {
        this.rt = rt;
    }

    public int getCurrentSelection() {
        return currentSelection;
    }

    public void setCurrentSelection(int currentSelection) {
        this.currentSelection = currentSelection;
    }
}
