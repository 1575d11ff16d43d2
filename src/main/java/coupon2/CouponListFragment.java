/*
 * Shows one tab of the user's coupons as a paged list and sends a tapped coupon to a product or
 * coupon-use page. couponState comes from the arguments and decides which coupons the loader
 * fetches and how the adapter shows them. Every load goes through loadCoupons and comes back
 * through listCallback. The callback fills the adapter and passes three tab counts up to the host
 * activity.
 */
package coupon2;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.CallbackAdapter;
import app.coupon2.CouponAdapter;
import app.request.NetConfigProvider;
import app.tracking.TrackManager;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.BaseDialogFragment;
import com.fn.b2b.main.coupon.R;
import com.fn.b2b.main.coupon.activity.MyCouponActivity;
import com.fn.b2b.main.coupon.bean.CouponListBean;
import com.fn.router.api.core.RouteRequest;

import coupon3.CouponListLoader;

import lib.core.BaseRecyclerAdapter;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

import router.Router;

public class CouponListFragment extends BaseDialogFragment implements BaseRecyclerAdapter.FooterListener,
        CouponAdapter.OnCouponClickListener {


    /**
     * Stays -1 until loadCoupons(false) sets it to 1, which also turns on footer paging. After
     * that it goes up by one for each next page that arrives.
     */
    private int pageIndex = -1;
    /**
     * True only while a next-page load is running. It hides the loading dialog during paging and
     * decides whether onValue moves pageIndex forward.
     */
    private boolean refreshing = false;

    private CouponListLoader couponModel;
    private CouponAdapter adapter;
    private int couponState;

    CallbackAdapter<CouponListBean> listCallback = new CallbackAdapter<CouponListBean>() {
        @Override
        public void onStart(int callId) {
            if (!refreshing) {
                LoadingManager.getInstance().showLoadingFragmentSimple(CouponListFragment.this);
            }
        }

        @Override
        public void onFinish(int callId) {
            if (!refreshing) {
                LoadingManager.getInstance().dismissLoadingFragment(CouponListFragment.this);
            }
        }

        @Override
        public void onError(int callId, int code, String msg) {
            // A failed load clears the list but leaves pageIndex as it is, so the next footer load
            // asks for the same page again.
            adapter.setData(null, false);
            ToastUtils.showShortToastText(msg);
        }

        @Override
        public void onValue(int callId, CouponListBean couponListBean) {
            if (getActivity() == null) {
                return;
            }
            // The second argument is true for page-one loads and false for next pages. Example:
            // after a reload pageIndex is 1, so a footer load asks for page 2. Only when that page
            // arrives does pageIndex become 2, so the next request is for page 3. The host
            // activity must be MyCouponActivity for the tab-count cast that follows.
            adapter.setData(couponListBean.couponsList, !refreshing);
            if (refreshing) {
                ++pageIndex;
            }
            ((MyCouponActivity)getActivity()).updateTabCounts(couponListBean.countOfStat0, couponListBean.countOfStat1, couponListBean.countOfStat2);
        }

    };

    private void trackPageView() {
        Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("63")
                .setPageCol("118020");
        TrackManager.sendTrack(track);
    }


    private void loadCoupons(boolean moreData) {
        refreshing = moreData;
        if (moreData) {
            // The next page number is a local value. The field changes only in onValue, once that
            // page has arrived.
            int pageIndex = this.pageIndex + 1;
            couponModel.load(getActivity(), couponState, pageIndex, listCallback);
        } else {
            pageIndex = 1;
            couponModel.load(getActivity(), couponState, pageIndex, listCallback);
        }
    }

    @Override
    protected void onReadArguments(Bundle args) {
        super.onReadArguments(args);
        couponState = args.getInt("couponState");
    }

    @Override
    protected void loadData() {
        couponModel = new CouponListLoader();
        //加载优惠券列表
        loadCoupons(false);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.layout_coupon_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new CouponAdapter(getContext(), couponState));
        adapter.setListener(this);
        adapter.setOnCouponClickListener(this);
    }

    @Override
    public void onFooterEnd(BaseRecyclerAdapter.ItemViewHolder holder) {
    }

    @Override
    public void onFooterLoadMore(BaseRecyclerAdapter.ItemViewHolder holder) {
        // Paging stays off while pageIndex is still -1, that is, before any first load has
        // started.
        if (pageIndex != -1) {
            loadCoupons(true);
        }
    }

    @Override
    public void onCouponUse(CouponListBean.CouponItemBean couponItemBean) {
        // Tapping an item whose couponId is "_" does nothing: no tracking and no navigation.
        if ("_".equals(couponItemBean.couponId)) {
            return;
        }

        trackPageView();

        // A single-item coupon opens that product's detail page, using itemNo. If itemNo is empty,
        // the tap ends once tracking is sent.
        if(couponItemBean.isForOne())
        {
            //跳转商详
            if (!StringUtils.isEmpty(couponItemBean.itemNo)) {
                RouteRequest request = (new RouteRequest(getContext(), NetConfigProvider.AppRoutes.schemePrefix+"productdetail"))
                        .putExtra("smseq", couponItemBean.itemNo);
                Router.getInstance().navigate(request);
                return;
            }
        }else {
            if (null == getContext()) return;
            // Any other coupon opens the coupon-use route with a fixed sort value, the coupon id
            // and its start and end times.
            RouteRequest request = (new RouteRequest(getContext(), NetConfigProvider.AppRoutes.couponUse))
                    .putExtra("sort", "4")
                    .putExtra("couponId", couponItemBean.couponId)
                    .putExtra("startTimeStamp", couponItemBean.startTime)
                    .putExtra("endTimeStamp", couponItemBean.endTime);
            Router.getInstance().navigate(request);
        }


    }

    public void reload() {
        loadCoupons(false);
    }

}
