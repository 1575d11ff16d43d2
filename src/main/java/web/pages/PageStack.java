/*
 * Keeps web pages in last-in-first-out order. destroyAll releases every page and then empties the
 * stack.
 */
package web.pages;

import java.util.Stack;

public class PageStack
{
    public Stack<PageItem> pages = new Stack<>();


    public void destroyAll()
    {
        if (isEmpty()) return;
        for (PageItem item : this.pages)
        {
            item.release();
        }
        this.pages.clear();
    }

    public void push(PageItem item)
    {
        this.pages.push(item);
    }

    public boolean isEmpty()
    {
        return this.pages.isEmpty();
    }

    /**
     * On an empty stack, Stack.pop throws EmptyStackException.
     */
    public PageItem pop()
    {
        return this.pages.pop();
    }
}
