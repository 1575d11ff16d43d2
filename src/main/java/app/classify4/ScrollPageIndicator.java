/*
 * Scroll listener that shows a "current/total" page label and a back-to-top button over a
 * RecyclerView. Call bind() to supply the adapter and layout manager, and call setPageText,
 * setTotalPages and setPageSize to configure the label, before scrolling starts; when a piece is
 * missing, the handlers return early. The label fades in while the list moves and fades out once
 * it goes idle. Each onScrolled call recomputes the page from the first visible position and
 * decides whether the top button shows.
 */
package app.classify4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import animation.FadeAnimator;

import app.classify.adapter.GoodsListAdapter;

import lib.core.row.ExRowRecyclerViewAdapter;

public class ScrollPageIndicator extends RecyclerView.OnScrollListener {
    private TextView pageText;
    private ImageView topButton;

    private RecyclerView.LayoutManager layoutManager;
    private ExRowRecyclerViewAdapter adapter;

    private FadeAnimator fadeAnimator;
    /**
     * Items per page, 10 by default; it must be non-zero because it divides the first visible
     * position.
     */
    private int pageSize = 10;
    private int totalPages;

    /**
     * When the GoodsListAdapter reports a special first row, positions shift down by one so that
     * row does not count toward paging.
     */
    private int adjustPosition(int firstVisibleItem) {
        if (adapter instanceof GoodsListAdapter) {
            if (((GoodsListAdapter) adapter).isFirstRowSpecial()) {
                return firstVisibleItem - 1;
            }
        }
        return firstVisibleItem;
    }

    private void updatePageText() {
        if (pageText == null) {
            return;
        }

        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }

        if (layoutManager == null) {
            return;
        }

        int firstVisibleItem = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager ll = (LinearLayoutManager) layoutManager;
            firstVisibleItem = ll.findFirstVisibleItemPosition();

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered grids read the last visible position of each span into an array sized for
            // two spans; the second span's value is used unless it is 0, so positions [7, 8] give
            // 8.
            int[] lastVisiblePositions = new int[2];
            lastVisiblePositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastVisiblePositions);
            firstVisibleItem = lastVisiblePositions[1] == 0 ? lastVisiblePositions[0] : lastVisiblePositions[1];
        }

        // If the last item is the one found, step back one; with 21 items, position 20 becomes 19.
        if (firstVisibleItem == (adapter.getItemCount() - 1)) {
            firstVisibleItem -= 1;
        }
        firstVisibleItem = adjustPosition(firstVisibleItem);
        if (firstVisibleItem < 0) {
            return;
        }

        // Pages are 1-based: with pageSize 10, positions 0 to 9 are page 1 and position 25 is page
        // 3, and the result is capped at totalPages.
        int currentPage = (firstVisibleItem / this.pageSize) + 1;

        if (currentPage > totalPages) {
            currentPage = totalPages;
        }
        pageText.setText(currentPage + "/" + totalPages);

    }

    public void bind(ExRowRecyclerViewAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setTopButton(ImageView topButton) {
        this.topButton = topButton;
    }

    public void setPageText(TextView pageText) {
        this.pageText = pageText;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (pageText == null) {
            return;
        }
        if (fadeAnimator == null) {
            fadeAnimator = new FadeAnimator();
        }
        // With no pages, the label is hidden at once and no fade runs.
        if (this.totalPages == 0) {
            if (pageText.getVisibility() == View.VISIBLE) {
                pageText.setVisibility(View.GONE);
            }
            return;
        }

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (pageText.getVisibility() == View.VISIBLE) {
                fadeAnimator.fadeOut(pageText, 300);
            }
        } else {
            // Fade in when the label is gone or still partly transparent, for example partway
            // through a fade-out.
            if ((pageText.getVisibility() == View.GONE) || Float.compare(pageText.getAlpha(), 1.0F) == -1) {
                pageText.setVisibility(View.VISIBLE);
                fadeAnimator.fadeIn(pageText, 300);
            }
        }

    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        updatePageText();
        if (this.topButton == null) {
            return;
        }
        if (this.layoutManager == null) {
            return;
        }

        int firstCompletelyVisibleItemPosition = 0;

        if (this.layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) this.layoutManager;
            firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        } else if (this.layoutManager instanceof StaggeredGridLayoutManager) {
            int[] firstVisiblePositions = new int[2];
            // Only the first span's first completely visible position is used.
            firstCompletelyVisibleItemPosition = ((StaggeredGridLayoutManager) this.layoutManager).findFirstCompletelyVisibleItemPositions(firstVisiblePositions)[0];
        }

        // Scrolling down (dy > 0) hides the button; scrolling up or stopping shows it unless the
        // first completely visible item is position 0.
        if (dy > 0) {
            this.topButton.setVisibility(View.GONE);
        } else {
            if (firstCompletelyVisibleItemPosition == 0) {
                this.topButton.setVisibility(View.GONE);
            } else {
                this.topButton.setVisibility(View.VISIBLE);
            }
        }

    }
}
