/*
 * Holds typed references to the views of the activity_classify_search layout, whose root is an
 * ObservableScrollView. Both inflate methods end in bind, and callers with an already inflated
 * root can call bind directly. bind looks up each required child by id and builds the holder. If
 * any required child is absent, bind throws instead of returning a partly filled binding. getRoot
 * returns the same scroll view object that is also exposed as scrollView.
 */
package classify.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.view.SearchAssociationalView;
import com.fn.b2b.main.classify.view.SearchHotRankView;
import com.fn.b2b.main.classify.view.flow.FlowLayout;
import com.fn.b2b.widget.view.scrollview.ObservableScrollView;

import lib.component.flowlayout.CustomListView;

public final class ActivityClassifySearchBinding implements ViewBinding {

    /** 根布局 */
    private final ObservableScrollView rootView;

    /** 清除历史纪录按钮 */
    public final ImageView clearHistoryButton;

    /** 热词 */
    public final CustomListView flowHotLayout;

    /** 搜索历史 */
    public final FlowLayout historyFlowLayout;

    /** 搜索历史整体布局 */
    public final FrameLayout historyLayout;

    /** 滑动布局，根布局 */
    public final ObservableScrollView scrollView;

    /** 关联性搜索布局 */
    public final SearchAssociationalView searchAssociationalView;

    public final TextView tvHot;

    /** 搜索排行榜 */
    public final SearchHotRankView searchHotRankView;

    private ActivityClassifySearchBinding(
            ObservableScrollView rootView,
            ImageView clearHistoryButton,
            CustomListView flowHotLayout,
            FlowLayout historyFlowLayout,
            FrameLayout historyLayout,
            ObservableScrollView scrollView,
            SearchAssociationalView searchAssociationalView,
            TextView tvHot,
            SearchHotRankView searchHotRankView) {
        this.rootView = rootView;
        this.clearHistoryButton = clearHistoryButton;
        this.flowHotLayout = flowHotLayout;
        this.historyFlowLayout = historyFlowLayout;
        this.historyLayout = historyLayout;
        this.scrollView = scrollView;
        this.searchAssociationalView = searchAssociationalView;
        this.tvHot = tvHot;
        this.searchHotRankView = searchHotRankView;
    }

    @Override
    public ObservableScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a parent and is not attached
     * anywhere.
     */
    public static ActivityClassifySearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, and the view is added by hand afterwards, so bind
     * always receives the layout root itself. With attachToParent true the parent must be
     * non-null, or addView throws NullPointerException.
     */
    public static ActivityClassifySearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_classify_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup first stores its id in id. When a lookup returns null, the break leaves the
     * labeled block with id still naming that view, and the code after the block turns it into the
     * exception message. Lookups run in the order written, so only the first missing view is
     * reported.
     */
    public static ActivityClassifySearchBinding bind(View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            id = R.id.clear_history;
            ImageView clearHistoryButton = ViewBindings.findChildViewById(rootView, id);
            if (clearHistoryButton == null) {
                break missingId;
            }

            id = R.id.flow_hot_layout;
            CustomListView flowHotLayout = ViewBindings.findChildViewById(rootView, id);
            if (flowHotLayout == null) {
                break missingId;
            }

            id = R.id.history_flow_layout;
            FlowLayout historyFlowLayout = ViewBindings.findChildViewById(rootView, id);
            if (historyFlowLayout == null) {
                break missingId;
            }

            id = R.id.history_layout;
            FrameLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
            if (historyLayout == null) {
                break missingId;
            }

            // The root is the scroll view itself rather than a child, so it is cast instead of
            // looked up. A layout with another root type fails here with ClassCastException.
            ObservableScrollView scrollView = (ObservableScrollView) rootView;

            id = R.id.search_layout;
            SearchAssociationalView searchAssociationalView = ViewBindings.findChildViewById(rootView, id);
            if (searchAssociationalView == null) {
                break missingId;
            }

            id = R.id.tv_hot;
            TextView tvHot = ViewBindings.findChildViewById(rootView, id);
            if (tvHot == null) {
                break missingId;
            }

            id = R.id.v_search_hot_rank;
            SearchHotRankView searchHotRankView = ViewBindings.findChildViewById(rootView, id);
            if (searchHotRankView == null) {
                break missingId;
            }

            return new ActivityClassifySearchBinding((ObservableScrollView) rootView, clearHistoryButton,
                    flowHotLayout, historyFlowLayout, historyLayout, scrollView, searchAssociationalView,
                    tvHot, searchHotRankView);
        }
        // Only reached through a break, so id is the id of the view that was not found.
        // getResourceName turns it into a full name of the form package:id/entry, for example one
        // ending in id/tv_hot.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
