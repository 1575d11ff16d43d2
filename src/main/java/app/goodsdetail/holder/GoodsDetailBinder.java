/*
 * Drives the goods detail page. initContainer inflates the page layout into a container, and each
 * bind call pushes one item through a fixed sequence of blocks that find their views in that
 * container and show or hide their sections. Most blocks are created the first time their data is
 * present and then kept, so later binds can hide them again; the brand, no-score and ranking
 * blocks are made anew on each bind that has data. initContainer must be called before bind or
 * bindBigData, because every block looks up its views in the stored container.
 */
package app.goodsdetail.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fn.b2b.main.common.bean.ExplosionBean;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.common.bean.ItemInfoBean;
import com.fn.b2b.main.goodsdetail.R;

import java.util.ArrayList;
import java.util.List;

import app.goodsdetail.listener.DetailActionListener;
import lib.core.utils.StringUtils;

//find id once
//this data must put into view or create view,
//this control show or hide


public class GoodsDetailBinder {
    private Context context;
    private ViewGroup container;
    /**
     * Image header; it is created only by initContainer, and only when that call inflated the
     * layout.
     */
    private ImageBanner headerBlock;

    private CampBlock campBlock;
    private CouponBlock couponBlock;
    private ComboBlock comboBlock;
    private ScoreSection scoreBlock;
    private BoxSpecSection stockBlock;
    private RankingTagHolder randingBlock;
    private BrandBlock brandBlock;
    private BaseGoodsInfoHolder explosionBlock;
    private BaseGoodsInfoHolder explosionOneBlock;
    private BaseGoodsInfoHolder explosionFourBlock;
    private NoScoreBlock noScoreBlock;
    private MoreInfoBlock moreBlock;

    private BigDataBlock bigDataBlock;

    private DetailActionListener listener;

    public GoodsDetailBinder(Context context, DetailActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The more-info block is made once and re-bound on every call, because it decides its own
     * visibility.
     */
    private void bindMore(ItemInfoBean item) {
        if (moreBlock == null) {
            moreBlock = new MoreInfoBlock(context);
            moreBlock.bindViews(container);
        }
        moreBlock.bindData(item);
    }

    /**
     * A new BrandBlock is made on each bind that has a brand id. Without one, an existing block's
     * region is hidden.
     */
    private void bindBrand(ItemInfoBean item) {
        if (item.brand_info != null && !StringUtils.isEmpty(item.brand_info.brand_id)) {
            brandBlock = new BrandBlock(context, container);
            brandBlock.bindViews(container);
            brandBlock.bind(item);
        } else if (brandBlock != null) {
            container.findViewById(R.id.cl_brand_region).setVisibility(View.GONE);
        }
    }

    private void bindCamp(ItemInfoBean item) {
        // The campaign and combo are bound only when the campaign has a sequence value. Otherwise
        // any existing blocks are re-bound so they hide: CampBlock hides on a null campaign or an
        // empty description, and ComboBlock hides on the null goods list.
        if (item.camp_data != null && !StringUtils.isEmpty(item.camp_data.getCamp_seq())) {
            if (campBlock == null) {
                campBlock = new CampBlock(context, container, listener);
                campBlock.bindViews(container);
            }
            campBlock.bind(item.camp_data, item);

            // Runs only here, where camp_data is known to be non-null, because bindCombo reads
            // camp_data.goods directly.
            bindCombo(item);
        } else {
            if (campBlock != null) {
                campBlock.bind(item.camp_data, item);
            }
            if (comboBlock != null) {
                comboBlock.bind(item.camp_data, null, item.item_no);
            }
        }

    }

    private void bindNoScore(ItemInfoBean item) {
        if (!StringUtils.isEmpty(item.unavailable_score_spec)) {
            // A fresh block is made on each bind that has text; it finds the same views again, so
            // the old instance is simply replaced.
            noScoreBlock = new NoScoreBlock(context);
            noScoreBlock.bindViews(container);
            noScoreBlock.setNoScore(true, item.unavailable_score_spec);
        }else if(noScoreBlock != null){
            noScoreBlock.setNoScore(false,"");
        }
    }

    private void bindCombo(ItemInfoBean item) {
        // camp_data must be non-null; bindCamp ensures this before calling.
        ArrayList<GoodsBean> comboGoods = item.camp_data.goods;

        if (!StringUtils.isEmptyList(comboGoods)) {
            if (comboBlock == null) {
                comboBlock = new ComboBlock(context, container, listener);
                comboBlock.bindViews(container);
            }
            comboBlock.bind(item.camp_data, item.camp_data.goods, item.item_no);
        } else if (comboBlock != null) {
            comboBlock.bind(item.camp_data, item.camp_data.goods, item.item_no);
        }
    }

    private void bindCoupon(ItemInfoBean item) {
        if (!StringUtils.isEmptyList(item.coupons_list)) {
            if (couponBlock == null) {
                couponBlock = new CouponBlock(context, container, listener);
                couponBlock.bindViews(container);
            }
            couponBlock.bind(item.coupons_list);
        } else if (couponBlock != null) {
            couponBlock.bind(item.coupons_list);
        }
    }

    private void bindExplosion(ItemInfoBean item) {
        ExplosionBean explosion = item.explosion;
        // One explosion holder is bound per item, chosen by type: 1 uses NewGoodsInfoHolder, 4
        // uses PresellInfoHolder, and anything else, including a null explosion, uses
        // CountdownInfoHolder. The other two are hidden if they have already been made, so only
        // the chosen layout shows.
        if (explosion != null && explosion.type == 1) {
            if (explosionOneBlock == null) {
                explosionOneBlock = new NewGoodsInfoHolder(context, listener);
                explosionOneBlock.bindViews(container);
            }
            if(explosionBlock != null){
                explosionBlock.hideInflated();
            }
            if(explosionFourBlock != null){
                explosionFourBlock.hideInflated();
            }
            explosionOneBlock.bindGoods(item);

        } else if (explosion != null && explosion.type == 4) {
            if (explosionFourBlock == null) {
                explosionFourBlock = new PresellInfoHolder(context, listener);
                explosionFourBlock.bindViews(container);
            }
            if(explosionOneBlock != null){
                explosionOneBlock.hideInflated();
            }
            if(explosionBlock != null){
                explosionBlock.hideInflated();
            }
            explosionFourBlock.bindGoods(item);
        } else {

            if (explosionBlock == null) {
                explosionBlock = new CountdownInfoHolder(context, listener);
                explosionBlock.bindViews(container);
            }
            if(explosionOneBlock != null){
                explosionOneBlock.hideInflated();
            }
            if(explosionFourBlock != null){
                explosionFourBlock.hideInflated();
            }
            explosionBlock.bindGoods(item);
        }
    }

    private void bindRanding(ItemInfoBean item) {
        // A ranking holder is made and bound when the ranking list is null or its num is non-zero;
        // a list whose num is 0 skips this step.
        if (StringUtils.isNull(item.randing_list) || item.randing_list.num != 0) {
            randingBlock = new RankingTagHolder(context);
            randingBlock.bindViews(container);
            randingBlock.bindRanking(item);
        }
    }

    private void bindScore(ItemInfoBean item) {
        // A score of 0 with no multi-score tips counts as no score. In that case no section is
        // created, but an existing one is re-bound with these values. MoreInfoBlock applies the
        // same test.
        if (item.score == 0 && StringUtils.isEmpty(item.multi_score_tips)) {
            if (scoreBlock != null) {
                scoreBlock.bind(item.score, item.multi_score_tips, item.score_desc2, item);
            }
        } else {
            if (scoreBlock == null) {
                scoreBlock = new ScoreSection(context, container);
                scoreBlock.initViews(container);
            }
            scoreBlock.bind(item.score, item.multi_score_tips, item.score_desc2, item);
        }
    }

    private void bindStock(ItemInfoBean item) {
        // Creation is skipped only when box spec, barcode, stock and goods code are all empty; any
        // one of them being present makes the section.
        if (StringUtils.isEmpty(item.box_spec) && StringUtils.isEmpty(item.barcode)
                && StringUtils.isEmptyNumber(item.stock) && StringUtils.isEmpty(item.goods_code)) {
            if (stockBlock != null) {
                stockBlock.bind(item.box_spec, item.box_spec_count,item.barcode,item.stock_desc, item);
            }
        } else {
            if (stockBlock == null) {
                stockBlock = new BoxSpecSection(context, container);
                stockBlock.initViews(container);
            }
            stockBlock.bind(item.box_spec, item.box_spec_count, item.barcode,item.stock_desc,item);
        }
    }

    /**
     * Cancels the timer of each explosion holder made so far; holders that were never created are
     * skipped.
     */
    public void cancelTimers() {
        if (explosionBlock != null) {
            explosionBlock.cancelTimer();
        }
        if (explosionOneBlock != null) {
            explosionOneBlock.cancelTimer();
        }
        if (explosionFourBlock != null) {
            explosionFourBlock.cancelTimer();
        }
    }


    public void bindBigData(Activity activity, List<GoodsBean> goodsBeans) {
        if (bigDataBlock == null) {
            bigDataBlock = new BigDataBlock(context, container, listener);
            bigDataBlock.bindViews(container);
        }

        // goodsBeans must be non-null. Fewer than three goods hides the block, so a shown block
        // always has at least one full row.
        if (goodsBeans.size() < 3) {
            bigDataBlock.setVisible(false);
        } else {
            bigDataBlock.setVisible(true);
            bigDataBlock.bindList(activity, goodsBeans);
        }
    }

    public void initContainer(ViewGroup viewParent) {
        container = viewParent;
        // Inflates only into an empty container; if the container already has children, nothing is
        // inflated and the header stays as it was.
        if (viewParent.getChildCount() <= 0) {
            LayoutInflater.from(context).inflate(R.layout.layout_goods_detail, viewParent, true);
            if(headerBlock == null){
                headerBlock = new ImageBanner(context);
                headerBlock.bindViews(viewParent);
            }
        }
    }


    public void bind(ItemInfoBean item) {
        //all item should call the bind method to show or hide
        headerBlock.setPictures(item.imgurl,item.corner_icon);

        bindExplosion(item);
        bindStock(item);
        bindScore(item);
        bindRanding(item);
        bindBrand(item);
        bindCamp(item);
        bindNoScore(item);
        bindCoupon(item);
        bindMore(item);
    }
}
