/*
 * Combined goods floor bean. Each CombineItem adds its own type, goods, pictures and display
 * details on top of the shared fields.
 */
package com.fn.b2b.main.home.bean;

import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.List;

/**
 * 首页组合商品实体
 */

public class HomeCombineInfo extends BaseHomeItemContent {

    /**
     * 组合商品的static_block
     */
    public static class CombineItem extends BaseHomeItemContent {

        public String type;

        public List<GoodsBean> list;

        public List<HomePicInfo> picList;

        public int brPartitions;

        public String text_color;

        public String subTitleType;

        public String benefitPoint;

        public long deadlineTime;

    }

    /**
     * One CombineItem per block in the combined floor.
     */
    public List<CombineItem> list;
}
