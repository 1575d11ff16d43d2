/*
 * Lays out a list of goods as rows of up to three, each row built by a RecommendGoodsAdapter and
 * appended to a LinearLayout inside a lazily inflated ViewStub. bindViews must run before bindList
 * or setVisible, because the content and container views are looked up only when the stub is
 * inflated. Later bindViews calls find the stub already detached and keep the views found the
 * first time.
 */
package app.goodsdetail.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.goodsdetail.R;

import java.util.ArrayList;
import java.util.List;

import app.common.RecommendGoodsAdapter;
import app.goodsdetail.listener.DetailActionListener;
import lib.core.utils.StringUtils;

public class BigDataBlock extends DetailBlock {
    private ViewStub viewStub;

    /**
     * Private copy of the list from the last bindList call; each row's slice is a subList view
     * over this copy.
     */
    private List<GoodsBean> goodsList = new ArrayList<>(10);

    private LinearLayout bigDataContent;
    private LinearLayout bigDataContainer;
    private DetailActionListener listener;

    BigDataBlock(Context context , ViewGroup parent, DetailActionListener listener) {
        super(context);
        viewStub = parent.findViewById(R.id.big_re_data);
        this.listener = listener;
    }

    /**
     * Builds one row view from the given slice and appends it; position is the zero-based row
     * index.
     */
    private void addRow(Activity activity , List<GoodsBean> goodsBeanList,int position) {
        RecommendGoodsAdapter tmpRetAdapter = new RecommendGoodsAdapter(bigDataContent, activity, 2, goodsBeanList,position);
        View rowView = tmpRetAdapter.bindItem(null);
        bigDataContent.addView(rowView);
    }

    void bindViews(ViewGroup viewParent) {
        if (viewStub.getParent() != null) {
            viewStub.inflate();
            bigDataContent = viewParent.findViewById(R.id.ll_big_data_content);
            bigDataContainer = viewParent.findViewById(R.id.ll_big_data);
        }
    }

    public void bindList(Activity activity, List<GoodsBean> goodsBeans) {
        // clear() acts on this block's own copy from the previous call. Below, a copy of the
        // caller's list is held as goodsList.
        goodsList.clear();
        // Old rows are removed first so that repeated binds do not stack rows on top of each
        // other.
        bigDataContent.removeAllViews();
        goodsList = goodsBeans == null ? new ArrayList<GoodsBean>(10) : new ArrayList<>(goodsBeans);
        if(!StringUtils.isEmptyList(goodsBeans) && goodsList.size() > 0){
            // Row count is the ceiling of size / 3. For 7 goods, 7 / 3 = 2 and 7 % 3 = 1, which
            // gives 3 rows holding goods 0–2, 3–5 and 6.
            int big_data_line = goodsList.size() / 3;

            if (goodsBeans.size() % 3 > 0) {
                big_data_line += 1;
            }
            for (int x = 0; x < big_data_line; x++) {
                List<GoodsBean> tmp;
                // The last row takes whatever is left (1 to 3 goods); every other row takes
                // exactly three.
                if (x == (big_data_line - 1)) {
                    tmp =  goodsList.subList(x * 3, goodsList.size());
                    addRow(activity, tmp,x);
                } else {
                    tmp  =  goodsList.subList(x*3, (x+1)*3);
                    addRow(activity, tmp,x);
                }
            }
        }
    }

    /**
     * Switches the outer container, not just the rows, between VISIBLE and GONE.
     */
    public void setVisible(boolean show){
        bigDataContainer.setVisibility(show ? View.VISIBLE :View.GONE);
    }
}
