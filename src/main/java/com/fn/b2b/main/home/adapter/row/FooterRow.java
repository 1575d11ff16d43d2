/*
 * Drives the footer at the bottom of the home list, which either prompts the user to pull for the
 * next page or shows that there is no more content. Callers push an integer state through
 * setState. While no holder is bound the state is only stored, and bindViewHolder later replays it
 * onto the views. Moving between states 2 and 1 rotates the arrow image with a lazily built pair
 * of animators, and state 3 shows the no-more view instead.
 */
package com.fn.b2b.main.home.adapter.row;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.common.R;

import lib.core.row.RowAdapter;

public class FooterRow extends HomeBaseRow {

    private FooterHolder     holder;
    private ObjectAnimator   rotateUpAnimator;
    private ObjectAnimator   rotateDownAnimator;

    /**
     * Starts at 0, which setState renders with both the pull prompt and the no-more view hidden.
     * Any value other than 1, 2 or 3 is rendered the same way.
     */
    private int              state = 0;
    /**
     * Stays false until the first bind and guards setState against touching views before a holder
     * exists.
     */
    private boolean          bound = false;

    public FooterRow(Context context, RowAdapter rowAdapter, int floorIndex, int viewType) {
        super(context, rowAdapter, floorIndex, viewType);
    }

    private void animateArrowUp() {
        // Built on first use against the arrow of the holder present at that moment, then reused
        // for every later call.
        if (rotateUpAnimator == null) {
            rotateUpAnimator = ObjectAnimator.ofFloat(holder.arrow,
                    "rotation", 0, 180);
            rotateUpAnimator.setDuration(300);
        }
        rotateUpAnimator.start();
    }

    private void animateArrowDown() {
        if (rotateDownAnimator == null) {
            rotateDownAnimator = ObjectAnimator.ofFloat(holder.arrow,
                    "rotation", 180, 0);
            rotateDownAnimator.setDuration(300);
        }
        rotateDownAnimator.start();
    }

    private void cancelArrowAnimations() {
        if (rotateUpAnimator != null && rotateUpAnimator.isRunning()) {
            rotateUpAnimator.cancel();
        }
        if (rotateDownAnimator != null && rotateDownAnimator.isRunning()) {
            rotateDownAnimator.cancel();
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        int oldState = this.state;
        this.state = state;
        if (!bound) return;
        // Both views are hidden first, so each case only has to show what it needs.
        holder.noMoreView.setVisibility(View.GONE);
        holder.pullRoot.setVisibility(View.GONE);
        switch (state) {
            case 2:
                // Any running rotation is cancelled first so the two animators never drive the
                // arrow's rotation at the same time.
                cancelArrowAnimations();
                holder.pullRoot.setVisibility(View.VISIBLE);
                holder.pullText.setText(R.string.home_item_footer_pull_next);
                // The arrow rotates back from 180 to 0 degrees only on a transition from 1 to 2.
                // Setting 2 again shows the text without animating.
                if (oldState == 1) {
                    animateArrowDown();
                }
                break;
            case 1:
                cancelArrowAnimations();
                holder.pullRoot.setVisibility(View.VISIBLE);
                holder.pullText.setText(R.string.home_item_footer_release_next);
                // Rotates the arrow from 0 to 180 degrees over 300 ms, but only when coming from
                // state 2.
                if (oldState == 2) {
                    animateArrowUp();
                }
                break;
            case 3:
                holder.noMoreView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getViewType() {
        return 101;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        super.bindViewHolder(viewHolder, index);
        holder = (FooterHolder) viewHolder;
        bound = true;
        // Replays the stored state onto the freshly bound views. Here oldState equals state, so no
        // rotation is started.
        setState(state);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_footer;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder() {
        // Kept so that setState can reach the views as soon as the holder exists; bind assigns it
        // again.
        holder = new FooterHolder(rowView);
        return holder;
    }

    private static final class FooterHolder extends RecyclerView.ViewHolder {

        private final View      noMoreView;
        private final View      pullRoot;
        private final ImageView arrow;
        private final TextView  pullText;

        private FooterHolder(final View itemView) {
            super(itemView);
            noMoreView = itemView.findViewById(R.id.no_more_view);
            pullRoot = itemView.findViewById(R.id.ll_pull_root);
            arrow = itemView.findViewById(R.id.iv_arrow);
            pullText = itemView.findViewById(R.id.tv_pull_text);
        }
    }
}
