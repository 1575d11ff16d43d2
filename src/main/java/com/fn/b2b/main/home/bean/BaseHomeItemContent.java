/*
 * Holds the fields that all floor content beans share, each defaulting to an empty string rather
 * than null. equals and hashCode both cover exactly these seven fields, so two instances with the
 * same values are equal and hash alike.
 */
package com.fn.b2b.main.home.bean;

import java.util.Objects;

/**
 * 各个楼层中实体信息内容不同，提取共同属性构建此类
 */
public class BaseHomeItemContent {

    public String module_name = "";
    public String name = "";
    public String title = "";
    public String sub_title = "";
    public String head_image = "";
    public String bg_color = "";
    public String targetUrl = "";

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the getClass check, a subclass instance never equals a base instance with the
        // same fields. Subclasses that add fields chain to this method.
        if (o == null || getClass() != o.getClass()) return false;
        BaseHomeItemContent that = (BaseHomeItemContent) o;
        if (!Objects.equals(module_name, that.module_name)) return false;
        if (!Objects.equals(name, that.name)) return false;
        if (!Objects.equals(title, that.title)) return false;
        if (!Objects.equals(sub_title, that.sub_title)) return false;
        if (!Objects.equals(head_image, that.head_image)) return false;
        if (!Objects.equals(bg_color, that.bg_color)) return false;
        return Objects.equals(targetUrl, that.targetUrl);
    }

    @Override
    public int hashCode() {
        // Combines the same seven fields in the same order as equals, using 31 as the multiplier
        // and 0 for null, so it stays consistent with equals.
        int result = module_name != null ? module_name.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (sub_title != null ? sub_title.hashCode() : 0);
        result = 31 * result + (head_image != null ? head_image.hashCode() : 0);
        result = 31 * result + (bg_color != null ? bg_color.hashCode() : 0);
        result = 31 * result + (targetUrl != null ? targetUrl.hashCode() : 0);
        return result;
    }
}
