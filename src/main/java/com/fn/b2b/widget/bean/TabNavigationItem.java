/*
 * A tab with a string id, a title, an optional index and content; isGuessYouLike defaults to
 * false.
 */
package com.fn.b2b.widget.bean;

public class TabNavigationItem {
    public String id;
    public String title;
    public Integer index;
    public String  content;

    public boolean isGuessYouLike = false; // 是否猜你喜欢默认频道

    public TabNavigationItem(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
