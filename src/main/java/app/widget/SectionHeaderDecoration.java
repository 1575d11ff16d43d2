/*
 * Draws section headers and dividers in the gaps a RecyclerView leaves above its items, and pins
 * the current section's header at the top while scrolling. setHeaderTitles maps item positions to
 * titles. getItemOffsets reserves headerHeight above a titled item and dividerHeight above any
 * other, onDraw paints into that space, and onDrawOver draws the pinned header over the content.
 * The pinned title is the nearest title at or before the first visible item, and it is shifted up
 * when the next section's item pushes into it. onDrawOver casts the layout manager to
 * LinearLayoutManager, so the list must use one.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.core.utils.ColorUtil;

public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * Keys are item positions; a position with no key gets a divider instead of a header.
     */
    private SparseArray<String> headerTitles = new SparseArray<>();

    /**
     * Pixels, set by setHeaderHeight; it is 0 until then, so headers get no space.
     */
    private int headerHeight;
    private boolean sticky = true;

    private Context context;
    private Drawable divider;

    private int dividerHeight;
    private Paint textPaint;

    private float textHeight;
    private float textBottom;
    private Paint headerPaint;

    public SectionHeaderDecoration(Context context, int color, float textSize, float dividerHeight) {
        divider = new ColorDrawable(color);
        // The divider height is given in dp and converted to pixels here, while the header height
        // is taken as pixels.
        this.dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerHeight, context.getResources().getDisplayMetrics());
        initPaints(context);
    }

    private void drawHeaders(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (headerTitles.indexOfKey(position) < 0) {
                // The gap lies above the child's top margin, so the divider spans from
                // dividerHeight above that edge down to it.
                int top = child.getTop() - params.topMargin - dividerHeight;
                int bottom = top + dividerHeight;
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            } else {
                int top = child.getTop() - params.topMargin - headerHeight;
                float bottom = top + headerHeight;
                // Centering the font's full height leaves (headerHeight - textHeight)/2 below it,
                // and subtracting textBottom moves up to the baseline. With headerHeight 40,
                // textHeight 16 and textBottom 4, the baseline lands at top + 40 - 12 - 4 = top +
                // 24.
                bottom = bottom - (headerHeight - textHeight) / 2 - textBottom;
                canvas.drawRect(left, top, right, top + headerHeight, headerPaint);
                // A 12 dp left inset measured from the canvas edge, not from the padding.
                float textLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
                canvas.drawText(headerTitles.get(params.getViewLayoutPosition()), textLeft, bottom, textPaint);
            }
        }
    }

    /**
     * Walks down to 0 and returns null when no title exists at or before the position.
     */
    private String findTitleAtOrBefore(int adapterPosition) {
        for (int i = adapterPosition; i >= 0; i--) {
            if (headerTitles.indexOfKey(i) >= 0) {
                return headerTitles.get(i);
            }
        }
        return null;
    }

    private void initPaints(Context context) {
        this.context = context;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics()));
        textPaint.setColor(ColorUtil.parseColorOrWhite("#999999"));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Full line height from the font metrics, used with textBottom to center titles
        // vertically.
        textHeight = fm.bottom - fm.top;
        textBottom = fm.bottom;
        headerPaint = new Paint();
        headerPaint.setAntiAlias(true);
        headerPaint.setColor(ColorUtil.parseColorOrWhite("#f2f2f2"));
    }

    public void setHeaderTitles(SparseArray<String> headerTitlesIn) {
        // Copies the entries, so later changes to the caller's array don't affect drawing; old
        // titles are cleared first.
        this.headerTitles.clear();
        for (int i=0; i < headerTitlesIn.size(); i++) {
            int key = headerTitlesIn.keyAt(i);
            this.headerTitles.put(key, headerTitlesIn.get(key));
        }
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final int position = parent.getChildViewHolder(view).getAdapterPosition();
        if (headerTitles.indexOfKey(position) >= 0) {
            outRect.set(0, headerHeight, 0, 0);
        } else {
            // Every other item gets only the divider gap.
            outRect.set(0, dividerHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawHeaders(c, parent);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // With sticky off, only the inline headers drawn in onDraw are shown.
        if (!sticky) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int parentTop = parent.getPaddingTop();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        // NO_POSITION means no item is laid out.
        if (firstVisiblePosition == RecyclerView.NO_POSITION) {
            return;
        }

        String headerTitle = findTitleAtOrBefore(firstVisiblePosition);
        if (TextUtils.isEmpty(headerTitle)) {
            return;
        }
        boolean canvasSaved = false;
        int nextTitlePos = firstVisiblePosition + 1;
        RecyclerView.ViewHolder firstHolder = parent.findViewHolderForAdapterPosition(firstVisiblePosition);
        // E.g. with headerHeight 40 and the first visible item's bottom at 25, the pinned header
        // is translated by 25 - 40 = -15, so it is drawn 15 pixels higher.
        if (null != findTitleAtOrBefore(nextTitlePos)
                && !headerTitle.equals(findTitleAtOrBefore(nextTitlePos))
                && firstHolder != null
                && firstHolder.itemView.getTop() + firstHolder.itemView.getMeasuredHeight() < headerHeight) {
            //如果下一个position header不为空且与当前header不同且第一个可见的itemview不能遮住当前header，就在canvas中做一个偏移，创造一个header上移的动画
            canvas.save();
            // Tracks the save so restore runs only when translate did.
            canvasSaved = true;
            canvas.translate(0, parent.findViewHolderForAdapterPosition(firstVisiblePosition).itemView.getTop() + parent.findViewHolderForAdapterPosition(firstVisiblePosition).itemView.getMeasuredHeight() - headerHeight);
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int top = parentTop;
        // Drawn from the padding top, with the same baseline math as drawHeaders.
        float bottom = parentTop + headerHeight;
        canvas.drawRect(left, top, right, top + headerHeight, headerPaint);

        float textLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        bottom = bottom - (headerHeight - textHeight) / 2 - textBottom;
        canvas.drawText(headerTitle, textLeft, bottom, textPaint);

        if (canvasSaved) {
            canvas.restore();
        }
    }
}
