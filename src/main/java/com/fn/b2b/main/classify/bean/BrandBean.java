/*
 * Mutable filter entry with a check flag and a selection order. compareTo orders entries by
 * position, so sorting the checked entries gives the order they were picked. Unchecked entries, at
 * position 0, sort before them.
 */
package com.fn.b2b.main.classify.bean;

/**
 * 筛选列表中的一项（品牌或分类）：所属首字母、是否为该字母下第一项、是否选中及选中的先后次序
 */
public class BrandBean implements Comparable<BrandBean> {
    private String id;
    private String name;
    private String letter;
    private boolean first;
    private boolean check;
    /**
     * 选中的先后次序，从 1 开始；未选中为 0
     */
    private int position;

    public BrandBean(String id, String name, String letter) {
        this.id = id;
        this.name = name;
        this.letter = letter;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLetter() {
        return letter;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 按选中次序排列
     */
    @Override
    public int compareTo(BrandBean other) {
        // For example, positions 3, 1, 2 sort to 1, 2, 3; equal positions compare as 0.
        return Integer.compare(position, other.position);
    }
}
