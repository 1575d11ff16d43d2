package web.pages;

/**
 * PageStack 中的一页；出栈清空时 release 释放它持有的资源
 */
public interface PageItem
{
    void release();
}
