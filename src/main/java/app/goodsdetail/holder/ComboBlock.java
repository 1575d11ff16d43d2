/*
 * Shows the combo section from a lazily inflated ViewStub: a horizontal RecyclerView of the
 * combo's goods, fed by a GoodsRowAdapter, plus an optional tag button. bindViews must run before
 * bind. The adapter is created once, at inflation, and each bind hands it the new goods.
 */
package app.goodsdetail.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.classify.bean.CampDataBean;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.goodsdetail.R;
import com.fn.b2b.utils.bean.Tag;
import com.fn.b2b.widget.view.BorderTextView;

import java.util.ArrayList;

import app.goodsdetail.listener.DetailActionListener;
import app.ui.adapter.GoodsRowAdapter;
import lib.core.utils.StringUtils;

public class ComboBlock extends DetailBlock {

    private DetailActionListener listener;

    ComboBlock(Context context,ViewGroup parent, DetailActionListener listener) {
        super(context);
        viewStub = parent.findViewById(R.id.vs_combo);
        this.listener = listener;
    }

    private ViewStub viewStub;

    private View comboLayout;
    private BorderTextView comboButton;
    private RecyclerView comboRecycler;
    private GoodsRowAdapter comboAdapter ;

    /**
     * The check on the stub's parent means inflation and view lookup happen only once, even if
     * this is called again.
     */
    void bindViews(ViewGroup viewParent) {

        if (viewStub.getParent() != null) {
            viewStub.inflate();
            comboLayout = viewParent.findViewById(R.id.rl_combo_img_item);
            comboRecycler = viewParent.findViewById(R.id.rv_combo_img);

            LinearLayoutManager layoutManager = new LinearLayoutManager(viewParent.getContext(), LinearLayoutManager.HORIZONTAL, false);
            comboRecycler.setLayoutManager(layoutManager);

            comboAdapter = new GoodsRowAdapter(context);
            comboRecycler.setAdapter(comboAdapter);
            comboButton = viewParent.findViewById(R.id.btv_combo);
        }
    }

    void bind(CampDataBean camp, ArrayList<GoodsBean> goodsBeans, String itemNo){

        // The section hides if any one of these holds: no campaign, an empty description, or no
        // goods. GoodsDetailBinder passes null goods when it wants the section hidden.
        if(StringUtils.isNull(camp) ||
                StringUtils.isEmpty(camp.camp_desc) ||
                StringUtils.isEmptyList(goodsBeans)){
            comboLayout.setVisibility(View.GONE);
        }else{

            Tag campTag = camp.tag;
            if (campTag != null) {
                comboButton.setText(campTag.name);
                // The tag shows beside the title. Without a tag it is GONE.
                comboButton.setVisibility(View.VISIBLE);
            } else {
                comboButton.setVisibility(View.GONE);
            }

            comboLayout.setVisibility(View.VISIBLE);
            if(!StringUtils.isEmptyList(goodsBeans)){
                // Replaces the adapter's goods, passing the current item number and the listener
                // along with them.
                comboAdapter.replaceGoods(goodsBeans, itemNo, listener);
            }
        }
    }

}
