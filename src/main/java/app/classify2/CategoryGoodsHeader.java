/*
 * Supplies the top view of the category goods list, shown while pulling down to load the previous
 * page. onCreateView inflates the header and keeps its tip text and its loading row. The pull,
 * release and loading callbacks then set those two views' visibility and text from a state chosen
 * earlier through setState. Reset, offset and complete change nothing, so the last look stays
 * until the next of those three callbacks.
 */
package app.classify2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.main.classify.R;

import lib.component.ptr.internal.PullLoadView;

/**
 * 分类商品列表的头部view，下拉加载上一页
 */
public class CategoryGoodsHeader implements PullLoadView {
    /**
     * Both views stay null until onCreateView runs with a non-null container, and every state
     * switch dereferences them. So onCreateView must come first.
     */
    private TextView tipText;
    private LinearLayout loadingLayout;

    /**
     * 决定下拉时的显示：0 只占位，1 显示加载中，2 显示提示文字
     */
    private int state = 0;

    @Override
    public void onReleaseToLoad() {
        // In state 0 the tip is INVISIBLE rather than GONE, so it still takes up room and the
        // header shows only blank space. State 1 keeps the loading row INVISIBLE until onLoading
        // reveals it. A state value other than 0, 1 or 2 matches no case and leaves the views as
        // they were.
        switch (state) {
            case 0:{
                tipText.setVisibility(View.INVISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }break;
            case 1:{
                tipText.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.INVISIBLE);
            }break;
            case 2:{
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(R.string.category_release_to_load_last);
                loadingLayout.setVisibility(View.GONE);
            }break;
        }
    }

    @Override
    public void onPullToLoad() {
        switch (state) {
            case 0:{
                tipText.setVisibility(View.INVISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }break;
            case 1:{
                tipText.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.INVISIBLE);
            }break;
            case 2:{
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(R.string.category_pull_to_load_last);
                loadingLayout.setVisibility(View.GONE);
            }break;
        }
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onPullOffset(int offset) {

    }

    @Override
    public void onLoading() {
        // This is the only place where state 1 makes the loading row VISIBLE. In state 2 the tip
        // switches to the is-loading text instead.
        switch (state) {
            case 0:{
                tipText.setVisibility(View.INVISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }break;
            case 1:{
                tipText.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }break;
            case 2:{
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(R.string.category_is_loading_last);
                loadingLayout.setVisibility(View.GONE);
            }break;
        }
    }

    @Override
    public void onCreateView(FrameLayout frameLayout) {
        if (frameLayout != null) {
            View view =  LayoutInflater.from(frameLayout.getContext()).inflate(R.layout.view_category_goods_header, frameLayout, false);
            tipText = (TextView) view.findViewById(R.id.tv_second_pull);
            loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading);
            frameLayout.addView(view);
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * The new value takes effect on the next pull, release or loading callback. Views already on
     * screen are not updated here.
     */
    public void setState(int state) {
        this.state = state;
    }
}
