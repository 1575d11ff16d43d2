/*
 * A list row base class that keeps a context and an int view type passed at construction, which
 * getViewType returns. Type names four row kinds, each carrying an int value.
 */
package com.fn.b2b.main.classify.adapter.category.row;

import android.content.Context;

import lib.core.row.BaseRow;

public abstract class BaseCategoryGoodsRow extends BaseRow {

    private int viewType = -1;
    protected Context context;

    public BaseCategoryGoodsRow(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }


    public int getViewType() {
        return viewType;
    }



    public enum Type{
        SUBTITLE(0),
        ITEM(1),
        FOOT(2),
        EMPTY(3);

        private int value;
        private Type(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }





}
