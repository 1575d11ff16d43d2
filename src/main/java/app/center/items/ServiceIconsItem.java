/*
 * Shows the user's service icons as a four-column grid nested inside the user-center page. The
 * constructor builds the adapter before calling createViewHolder so the holder can attach it. The
 * layout is inflated once and attached straight into the container. Each bind only passes the
 * current user's icon list to that same adapter, so the grid's views are never recreated.
 */
package app.center.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.center.adapter.UserMenuAdapter;

import com.fn.b2b.main.center.R;

/**
 * 服务
 */
public class ServiceIconsItem extends BaseUserItem {
    private final UserMenuAdapter serviceAdapter;

    public ServiceIconsItem(FragmentActivity fragment, ViewGroup container) {
        super(fragment, container);
        serviceAdapter = new UserMenuAdapter(fragment);
        createViewHolder(container);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        if (holder == null) {
            holder = new ServiceIconsHolder(LayoutInflater.from(fragment).inflate(R.layout.item_uc_service, parent, true), serviceAdapter, fragment);
        }
        return holder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // user is non-null here because bindUser returns early on null before calling this method.
        serviceAdapter.setMenus(user.icons);
    }

    public static class ServiceIconsHolder extends RecyclerView.ViewHolder {
        public ServiceIconsHolder(View itemView, UserMenuAdapter mAdapter, Context mContext) {
            super(itemView);
            RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            // Without focus and nested scrolling, the inner grid cannot take focus or scroll on
            // its own, so the outer page handles scrolling.
            recyclerView.setFocusable(false);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(mAdapter);
        }
    }
}
