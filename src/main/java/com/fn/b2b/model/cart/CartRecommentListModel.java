/*
 * Wraps one list of CartRecommendModel entries; the list stays null until assigned.
 */
package com.fn.b2b.model.cart;

import java.util.ArrayList;

public class CartRecommentListModel {
    public ArrayList<CartRecommendModel> recommendList;
}
