/*
 * Full-screen preview of a list of media items, inflated into a given container. open builds the
 * layout only when no preview is showing. It puts the pager on the chosen item and wires the back,
 * done, original and select buttons. close detaches the layout, drops every view, list and
 * animator reference, and then calls onClosed. On a page change, the video on the page just left
 * is paused, and the title, the original state, the panel host and the current item are refreshed.
 * Tapping a page slides the header and bottom bar out or back in, and taps are ignored while
 * either slide is running.
 */
package lib.component.album;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import lib.component.R;

import app.gallery2.MediaItem;

final class PreviewPanel {
    /**
     * Converted from dp to pixels once, when the class loads.
     */
    private static final int marginSmall = DensityUtil.dpToPx(5.0f);
    private static final int marginLarge = DensityUtil.dpToPx(13.5f);
    final ViewGroup container;
    /**
     * One listener shared by every pager page, so a tap on any page toggles the bars.
     */
    final View.OnClickListener toggleListener;
    final PreviewPanelListener listener;

    /**
     * Non-null exactly while the preview is open; open, close and isOpen all decide on this field.
     */
    private View root;
    private PreviewViews views;
    private PanelHost panelHost;

    /**
     * Built on first use and cleared by close, so each open measures the bar heights again.
     */
    private AnimatorSet hideAnimator;
    private AnimatorSet showAnimator;

    List<MediaItem> items;
    private int currentIndex = 0;
    private boolean isShown = true;   // 标题/底栏显示状态（控制联动动画）
    private boolean isOriginal = false;

    /* === 预览面板回调 === */
    interface PreviewPanelListener {
        void onClosed();
        void onDone();
    }

    PreviewPanel(ViewGroup container, PreviewPanelListener listener)
    {
        this.container = container;
        this.listener = listener;
        this.toggleListener = v -> this.onBackgroundTap(v);
    }

    /**
     * An AnimatorSet reports started from start() until it ends, so this is true for as long as
     * either slide is running.
     */
    private boolean isAnimating()
    {
        boolean animating;

        AnimatorSet animator = this.showAnimator;
        animating = animator != null && animator.isStarted();
        animator = this.hideAnimator;
        if (!animating) {
            animating = animator != null && animator.isStarted();
        }
        return animating;
    }

    /**
     * The first call builds the animation from the measured heights. Later calls replay it,
     * keeping those heights until close.
     */
    private void hideBars()
    {
        AnimatorSet hideAnimator = this.hideAnimator;
        if (hideAnimator == null) {
            PreviewViews preview = this.views;

            int headerHeight = preview.header.getHeight();
            int bottomHeight = preview.bottom.getHeight();
            this.hideAnimator = new AnimatorSet();

            // For example, a 120px header moves from 0 to -120 and a 90px bottom bar from 0 to 90,
            // so both leave the screen while the selected list fades out.
            this.hideAnimator.playTogether(
                    ObjectAnimator.ofFloat(preview.header, View.TRANSLATION_Y, 0, -headerHeight),
                    ObjectAnimator.ofFloat(preview.bottom, View.TRANSLATION_Y, 0, bottomHeight),
                    ObjectAnimator.ofFloat(preview.selectedList, View.ALPHA, 1.0f, 0.0f));
            this.hideAnimator.setDuration(250).start();
        }
        else {
            hideAnimator.start();
        }
        // Flipped as soon as the slide starts, not when it ends. toggleBars relies on isAnimating
        // to stop a reversal mid-slide.
        this.isShown = false;
    }

    /**
     * Video items get a video page and everything else an image page; the choice rests only on
     * isVideo.
     */
    private PreviewItem createItem(ViewGroup container, MediaItem item)
    {
        return item.isVideo
            ? new PreviewItem.VideoItem(container, item)
            : new PreviewItem.ImageItem(container, item);
    }

    /**
     * The current page is set before the listener is attached, so the initial position does not go
     * through onPageSelected.
     */
    private void setupPager()
    {
        PagerAdapter adapter = this.createAdapter();
        PreviewViewPager viewPager = views.pager;
        viewPager.setAdapter(adapter);

        int index = this.currentIndex;
        viewPager.setCurrentItem(index);
        // Keeps up to two pages on each side of the current one alive, so up to five pages can be
        // attached at once.
        viewPager.setOffscreenPageLimit(2);

        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position)
            {
                int lastIndex = currentIndex;
                if (lastIndex != position) {
                    int itemCount = PreviewPanel.this.items.size();
                    // Guards against an old index that no longer exists in the list.
                    if (lastIndex < itemCount) {
                        PreviewViewPager viewPager = PreviewPanel.this.views.pager;
                        MediaItem lastItem = items.get(lastIndex);

                        int i = 0;
                        // Matches on the page view's tag by identity with the item just left, and
                        // pauses only the first match.
                        for (int childCount = viewPager.getChildCount(); i < childCount; i++) {
                            Object child = viewPager.getChildAt(i).getTag();
                            if (child instanceof PreviewItem.VideoItem)
                            {
                                PreviewItem.VideoItem item = (PreviewItem.VideoItem) child;
                                if (item.item == lastItem) {
                                    item.pause();
                                    break;
                                }
                            }
                        }
                    }
                }
                // Updated before the refresh calls below, because each of them reads currentIndex.
                PreviewPanel.this.currentIndex = position;
                PreviewPanel.this.views.refreshOriginal();
                PreviewPanel.this.views.updateTitle();
                PreviewPanel.this.panelHost.notifyChanged();
                PreviewPanel.this.views.refreshCurrentItem();
            }
        };
        viewPager.addOnPageChangeListener(listener);
    }

    private PagerAdapter createAdapter()
    {
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the PreviewItem rather than its view, so pages are
                // matched through the item's view.
                if (object instanceof PreviewItem) {
                    return view == ((PreviewItem) object).view;
                }
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position)
            {
                MediaItem item = items.get(position);
                PreviewItem previewItem = createItem(container, item);
                container.addView(previewItem.view);
                previewItem.bind();
                previewItem.clickListener = toggleListener;
                return previewItem;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
            {
                if (object instanceof PreviewItem) {
                    PreviewItem viewItem = (PreviewItem) object;
                    View view = viewItem.view;
                    container.removeView(view);
                    // Clearing the tag keeps a removed page out of the video search in
                    // onPageSelected.
                    view.setTag(null);
                }
            }
        };
    }

    private void initUi()
    {
        throw null;
    }

    private void showPreview(List<MediaItem> items, MediaItem item)
    {
        this.items = items;

        int position = items.indexOf(item);
        // An item that is not in the list gives indexOf -1, so the preview starts at index 0.
        this.currentIndex = Math.max(position, 0);

        ViewGroup group = this.container;
        Context context = group.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        int resId = AlbumConfig.layouts.preview;
        root = inflater.inflate(resId, group, false);
        // The container is made visible here and hidden again by close.
        group.setVisibility(View.VISIBLE);
        group.addView(root);
        views = new PreviewViews(root);

        // A click listener makes root clickable, so taps on empty areas stop at the preview
        // instead of reaching views beneath the container.
        root.setOnClickListener(v -> logClick(v));

        // This needs views and items, so it has to run after both are assigned above.
        this.setupPager();
        this.refreshAll();
        this.initUi();

        View backButton = views.backButton;
        ClickBinder.bind(backButton, this::close);

        TextView doneText = views.doneText;
        ClickBinder.bind(doneText, listener::onDone);

        View original = views.original;
        ClickBinder.bind(original, this::onOriginalClick);

        View select = views.select;
        ClickBinder.bind(select, this::onSelectClick);
    }

    /**
     * Refreshes the done state, the original state, the selected list and the title, in that
     * order.
     */
    private void refreshAll()
    {
        this.views.refreshDone();
        this.views.refreshOriginal();
        this.views.refreshSelected();
        this.views.updateTitle();
    }

    private static void logClick(View v) {
        Logger.info("Preview", "click preview");
    }

    private void onOriginalClick()
    {
        throw null;
    }

    /**
     * When the index is out of range or the item cannot be selected, the views are only refreshed.
     */
    private void onSelectClick()
    {
        int position = this.currentIndex;
        int size = this.items.size();
        if (position < size) {
            MediaItem item = items.get(position);
            if (SelectionUtil.isSelectable(item))
            {
                throw null;
            }
        }
        this.views.refreshDone();
        this.views.refreshOriginal();
        this.views.refreshSelected();
        this.panelHost.notifyChanged();
    }

    private void onBackgroundTap(View v) {
        this.toggleBars();
    }

    private void showBars()
    {
        AnimatorSet showAnimator = this.showAnimator;
        if (showAnimator == null) {
            PreviewViews preview = this.views;

            int headerHeight = preview.header.getHeight();
            int bottomHeight = preview.bottom.getHeight();
            this.showAnimator = new AnimatorSet();

            this.showAnimator.playTogether(
                    ObjectAnimator.ofFloat(preview.header, View.TRANSLATION_Y, -headerHeight, 0),
                    ObjectAnimator.ofFloat(preview.bottom, View.TRANSLATION_Y, bottomHeight, 0),
                    ObjectAnimator.ofFloat(preview.selectedList, View.ALPHA, 0.0f, 1.0f));
            this.showAnimator.setDuration(250).start();
        }
        else {
            showAnimator.start();
        }
        this.isShown = true;
    }

    /**
     * A tap during either slide does nothing, so the bars never reverse halfway.
     */
    private void toggleBars()
    {
        boolean isAnimating = this.isAnimating();
        if (!isAnimating) {
            if (this.isShown) {
                this.hideBars();
            } else {
                this.showBars();
            }
        }
    }

    /**
     * Does nothing when already closed. Listeners see onClosed only after every reference has been
     * dropped.
     */
    void close()
    {
        if (this.root != null) {
            ViewGroup container = this.container;
            container.setVisibility(View.GONE);
            container.removeView(this.root);
            root = null;
            views = null;
            items = null;
            panelHost = null;
            hideAnimator = null;
            showAnimator = null;

            this.listener.onClosed();
        }
    }

    boolean isOpen() {
        return root != null;
    }

    /**
     * Ignored while a preview is open. isOriginal is stored before showPreview so the new views
     * can read it.
     */
    void open(List<MediaItem> items, MediaItem current, boolean isOriginal)
    {
        if (this.root == null) {
            this.isOriginal = isOriginal;
            this.showPreview(items, current);
        }
    }

    /**
     * View lookups are done once per open. Being an inner class, it reads the panel's items and
     * currentIndex directly.
     */
    private class PreviewViews
    {
        final View header;
        final View bottom;
        final View backButton;
        final TextView titleText;
        final View original;
        final ImageView originalIcon;
        final TextView originalTotal;
        final TextView doneText;
        final View select;
        final ImageView selectIcon;
        final RecyclerView selectedList;
        final PreviewViewPager pager;

        PreviewViews(View view)
        {
            this.header = view.findViewById(R.id.album_preview_header);
            this.bottom = view.findViewById(R.id.album_preview_bottom);
            this.backButton = view.findViewById(R.id.album_preview_back_iv);
            this.titleText = view.findViewById(R.id.album_preview_title_tv);
            this.original = view.findViewById(R.id.album_preview_original);
            // Both views are looked up inside the original button rather than in the whole layout.
            this.originalIcon = original.findViewById(R.id.album_preview_original_iv);
            this.originalTotal = original.findViewById(R.id.album_preview_total_tv);
            this.doneText = view.findViewById(R.id.album_preview_done_tv);
            this.select = view.findViewById(R.id.album_preview_select);
            this.selectIcon = view.findViewById(R.id.album_preview_select_iv);
            this.selectedList = view.findViewById(R.id.album_preview_selected_rv);
            this.pager = view.findViewById(R.id.album_preview_view_pager);
        }

        /**
         * For example, currentIndex 0 in a list of 8 shows "1/8".
         */
        void updateTitle() {
            int number = PreviewPanel.this.currentIndex + 1;
            String text = number + "/" + PreviewPanel.this.items.size();
            titleText.setText(text);
        }

        void refreshOriginal()
        {
            int position = PreviewPanel.this.currentIndex;
            int size = PreviewPanel.this.items.size();
            // Skipped when the index is past the end of the list.
            if (position < size) {
                MediaItem item = PreviewPanel.this.items.get(PreviewPanel.this.currentIndex);
                throw null;
            }
        }

        void refreshDone()
        {
            throw null;
        }

        void refreshSelected()
        {
            throw null;
        }

        void refreshCurrentItem()
        {
            int position = PreviewPanel.this.currentIndex;
            int size = PreviewPanel.this.items.size();
            // Skipped when the index is past the end of the list.
            if (position < size) {
                MediaItem item = PreviewPanel.this.items.get(PreviewPanel.this.currentIndex);
                throw null;
            }
        }
    }
}
