/*
 * Collects a spacing value and a list of recycler.ItemDecoration rules through chained calls, then
 * build turns them into one RecyclerView.ItemDecoration. For each child, the built decoration
 * reads the adapter position, item count, span count and span index from the RecyclerView and its
 * layout manager. It hands the spacing, count and span count to every rule, and each rule writes
 * offsets into the shared outRect in the order it was added.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import recycler.ItemDecoration;

/**
 * 把若干 recycler.ItemDecoration 规则组合成一个 RecyclerView.ItemDecoration，按顺序计算，共用同一个间距。
 */
public class ItemDecorationBuilder {

    private int spacing;
    private final List<ItemDecoration> decorations = new ArrayList<>();

    public static ItemDecorationBuilder create() {
        return new ItemDecorationBuilder();
    }

    public ItemDecorationBuilder setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public ItemDecorationBuilder addDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        // Spacing and rules are copied at build time, so setSpacing or addDecoration calls made
        // after build do not change a decoration already built.
        final int gap = spacing;
        final List<ItemDecoration> rules = new ArrayList<>(decorations);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // A view with no adapter position gets no offsets from the rules, and outRect is
                // left as it was passed in.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                RecyclerView.Adapter<?> adapter = parent.getAdapter();
                int count = adapter == null ? 0 : adapter.getItemCount();
                // Layouts other than the two grid managers count as one column, with span index 0.
                int columns = 1;
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    columns = ((GridLayoutManager) layoutManager).getSpanCount();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    columns = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
                }
                int spanIndex = 0;
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params instanceof GridLayoutManager.LayoutParams) {
                    spanIndex = ((GridLayoutManager.LayoutParams) params).getSpanIndex();
                } else if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                    spanIndex = ((StaggeredGridLayoutManager.LayoutParams) params).getSpanIndex();
                }
                for (ItemDecoration rule : rules) {
                    // List info is set right before each rule computes, because the item count can
                    // differ from one call to the next.
                    rule.setListInfo(gap, count, columns);
                    rule.getItemOffsets(outRect, position, spanIndex);
                }
            }
        };
    }
}
