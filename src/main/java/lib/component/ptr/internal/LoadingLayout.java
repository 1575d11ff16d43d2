/*
 * Builds the default header or footer for a pull-to-refresh view: an icon above or beside one line
 * of text. The constructor picks the three labels from the pull edge and axis. onCreateView
 * inflates the content into the given container, and the state callbacks swap the text. Setters
 * may run before the view exists; they store values that are applied once the view has been built.
 */
package lib.component.ptr.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.component.R;
import lib.component.ptr.ILoadingLayout;

/**
 * 默认的头部/底部加载布局：一个图标加一行提示文字，文字随拉动状态切换。
 * 横向拉动时图标与文字竖排，文字每行一个字。
 */
public class LoadingLayout implements PullLoadView, ILoadingLayout {
    /**
     * Fixed at construction; it decides both the label direction and how onCreateView lays out the
     * content.
     */
    private final boolean vertical;
    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;
    private Drawable loadingDrawable;

    private View contentView;
    private ImageView imageView;
    private TextView textView;

    /**
     * @param fromStart 头部（true）或底部（false）
     * @param vertical  竖向（true）或横向（false）拉动
     */
    public LoadingLayout(Context context, boolean fromStart, boolean vertical) {
        // Worked example: a footer on a horizontal view (fromStart=false, vertical=false) gets the
        // pull-left label, the release-more label and the loading label.
        this.vertical = vertical;
        if (vertical) {
            pullLabel = context.getString(fromStart ? R.string.ptr_pull_down_label : R.string.ptr_pull_up_label);
        } else {
            pullLabel = context.getString(fromStart ? R.string.ptr_pull_right_label : R.string.ptr_pull_left_label);
        }
        if (fromStart) {
            releaseLabel = context.getString(R.string.ptr_release_refresh_label);
            refreshingLabel = context.getString(R.string.ptr_refreshing_label);
        } else {
            releaseLabel = context.getString(vertical ? R.string.ptr_release_load_label : R.string.ptr_release_more_label);
            refreshingLabel = context.getString(R.string.ptr_loading_label);
        }
        // Loaded at construction so onCreateView has an icon even if setLoadingDrawable is never
        // called.
        loadingDrawable = context.getResources().getDrawable(R.drawable.ptr_loading_indicator);
    }

    /**
     * onCreateView 之前为 null
     */
    public View getContentView() {
        // Returns null until onCreateView has run.
        return contentView;
    }

    @Override
    public void onCreateView(FrameLayout frameLayout) {
        // With no container nothing is built, and the later text and drawable updates do nothing.
        if (frameLayout == null) {
            return;
        }
        // Inflated without attaching, so the addView below can supply layout params that fit the
        // axis.
        contentView = LayoutInflater.from(frameLayout.getContext()).inflate(R.layout.ptr_loading_layout, frameLayout, false);
        imageView = (ImageView) contentView.findViewById(R.id.ptr_loading_image);
        textView = (TextView) contentView.findViewById(R.id.ptr_loading_text);
        FrameLayout.LayoutParams params;
        if (vertical) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            ((LinearLayout) contentView).setOrientation(LinearLayout.VERTICAL);
            // Limits the text width to one em, so the label wraps about one character per line.
            textView.setEms(1);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        frameLayout.addView(contentView, params);
        // Applies the stored drawable, which also hides the icon when it is null.
        setLoadingDrawable(loadingDrawable);
        textView.setText(pullLabel);
    }

    @Override
    public void onPullToLoad() {
        setText(pullLabel);
    }

    @Override
    public void onReleaseToLoad() {
        setText(releaseLabel);
    }

    @Override
    public void onLoading() {
        setText(refreshingLabel);
    }

    @Override
    public void onReset() {
        setText(pullLabel);
    }

    @Override
    public void onPullOffset(int offset) {
    }

    @Override
    public void onComplete() {
    }

    /**
     * Guards the calls made before onCreateView, or made when it got a null container.
     */
    private void setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        // The label setters do not change the text already on screen; a new label shows at the
        // next state callback that uses it.
        this.pullLabel = pullLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        loadingDrawable = drawable;
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
            // A null drawable removes the icon from the layout instead of leaving an empty gap.
            imageView.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        }
    }
}
