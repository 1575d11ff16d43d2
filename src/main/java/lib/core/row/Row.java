/*
 * Rows report a view type; equal types share recycled views.
 */
package lib.core.row;

/**
 * 列表中的一行，按类型复用视图
 */
public interface Row {

    int getViewType();
}
