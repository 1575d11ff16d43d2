/*
 * Divider row, type 15, built in code rather than inflated: a full-width FrameLayout that wraps
 * one plain View. The setters only store spacing, height and colors in fields. bindHolder applies
 * them each time the holder is bound, so a setter must be called before the row binds for its
 * value to show. The outer layout takes the background color and the horizontal margins. The inner
 * view takes the height, the four padding values as its margins, and its fill.
 */
package cart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class CartDividerAdapter extends CartBaseAdapter {

    /**
     * Applied as margins of the inner view, not as real padding, so they offset the line inside
     * the outer layout.
     */
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private int marginLeft;
    private int backgroundColor = 0;
    private int marginRight = 0;
    private int fallbackColor = Color.BLACK;
    private int backgroundRes = 0;
    /**
     * Passed straight to the inner view's layout height, so the default is a line one pixel tall.
     */
    private int height = 1;
    private boolean useBackgroundRes = false;

    public CartDividerAdapter(Context context) {
        super(context);
    }

    @Override
    public final int getRowType() {
        return 15;
    }

    @Override
    public final RecyclerView.ViewHolder createHolder(ViewGroup parent) {
        FrameLayout dividerLayout = new FrameLayout(context);
        // The params are set as MarginLayoutParams because bindHolder casts them to that type.
        dividerLayout.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View divider = new View(context);
        dividerLayout.addView(divider);
        return new DividerHolder(dividerLayout, divider);
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder holder, int position) {
        DividerHolder dividerHolder = (DividerHolder) holder;
        dividerHolder.dividerLayout.setBackgroundColor(backgroundColor);
        ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) dividerHolder.dividerLayout.getLayoutParams();
        layoutParam.setMargins(marginLeft, 0, marginRight, 0);
        dividerHolder.dividerLayout.setLayoutParams(layoutParam);

        // The inner view's params come from addView in createHolder. The cast holds because a
        // FrameLayout gives its children FrameLayout.LayoutParams, a subclass of
        // MarginLayoutParams.
        layoutParam = (ViewGroup.MarginLayoutParams) dividerHolder.dividerView.getLayoutParams();
        layoutParam.height = height;
        layoutParam.setMargins(paddingLeft, paddingTop, paddingRight, paddingBottom);
        dividerHolder.dividerView.setLayoutParams(layoutParam);
        if (useBackgroundRes) {
            dividerHolder.dividerView.setBackgroundResource(backgroundRes);
        } else {
            dividerHolder.dividerView.setBackgroundColor(fallbackColor);
        }
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setMargins(int left, int right) {
        this.marginLeft = left;
        this.marginRight = right;
    }

    /**
     * The argument is used as a color value, not a resource id, and the call also turns off the
     * resource background.
     */
    public void setColorBackground(int res) {
        useBackgroundRes = false;
        fallbackColor = res;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    private static class DividerHolder extends RecyclerView.ViewHolder {

        private FrameLayout dividerLayout;
        private View dividerView;

        DividerHolder(FrameLayout layout, View divider) {
            super(layout);
            this.dividerLayout = layout;
            this.dividerView = divider;
        }
    }
}
