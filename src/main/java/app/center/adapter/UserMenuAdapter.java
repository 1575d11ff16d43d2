/*
 * Binds user-centre menu entries into a RecyclerView, each showing an icon and a name and opening
 * its target URL when tapped. The icon comes from the entry's icon URL, and the target URL's
 * authority decides the local placeholder: three authorities get a fixed or infotype-based
 * placeholder, and any other authority loads with none. A tap first sends a tracking event that
 * carries the entry's name, then hands the URL to a new JsBridge. setMenus copies the given
 * entries into the adapter's own list and redraws.
 */
package app.center.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.UserMenuBean;

import java.util.ArrayList;
import java.util.List;

import app.common.GlideUtil;
import app.tracking.TrackManager;
import app.web.bridge.JsBridge;
import lib.core.utils.StringUtils;

/**
 * 用户菜单数据列表的适配器
 */

public class UserMenuAdapter extends RecyclerView.Adapter<UserMenuAdapter.MenuViewHolder> {
    /**
     * Owned by the adapter; setMenus copies into it, so later changes to the caller's list have no
     * effect until the next setMenus.
     */
    private final List<UserMenuBean> menus = new ArrayList<>(18);
    private final Activity activity;

    public UserMenuAdapter(Activity activity) {
        this.activity = activity;
    }

    private void trackClick(String col_position) {
        Track track = Track.obtain();
        // Every field of the event is fixed except the column position, which is the menu name.
        track.setTrackType("2").setPageId("21")
                .setPageCol("118017").setColPosition(col_position);
        TrackManager.sendTrack(track);
    }

    // url中infotype字段对应的默认图标。
    private int iconForType(String infoType) {
        // 0 stands for no placeholder and is returned for any infotype other than "2", "3" or "4";
        // for example "3" gives the merchant-information icon.
        int icon = 0; //默认什么图标也没有
        switch (infoType) {
            case "2"://详细配送信息
                icon = R.drawable.icon_uc_peisongxinxi;
                break;
            case "3"://商户信息
                icon = R.drawable.icon_uc_shanghuxinxi;
                break;
            case "4"://发票信息
                icon = R.drawable.icon_uc_fapiaoxinxi;
                break;
        }
        return icon;
    }


    private void onItemClick(UserMenuBean menuBean, View view) {
        trackClick(menuBean.name);
        new JsBridge().handleUrl(menuBean.targetUrl);
    }

    public void setMenus(List<UserMenuBean> updateMenus) {
        menus.clear();
        menus.addAll(updateMenus);
        notifyDataSetChanged();
    }

    private void bindIcon(UserMenuBean menuBean, MenuViewHolder holder, Uri uri) {
        String authority = uri.getAuthority();
        // A URL with no authority, such as a bare path, skips icon loading, so the cleared icon
        // view stays empty.
        if (StringUtils.isEmpty(authority)) {
            return;
        }
        switch (authority) {
            case "perfectinformation"://完善信息
                // Only this authority reads a query parameter; a target URL with infotype=4 gets
                // the invoice placeholder.
                String infoType = app.common.StringUtils.trimOrEmpty(uri.getQueryParameter("infotype"));
                GlideUtil.displayImagePlaceholder(activity, menuBean.iconUrl, holder.iconView, iconForType(infoType));
                break;
            case "oftenbuylist"://常买清单
                GlideUtil.displayImagePlaceholder(activity, menuBean.iconUrl, holder.iconView, R.drawable.icon_uc_changmaiqingdan);
                break;
            case "feedback"://意见反馈
                GlideUtil.displayImagePlaceholder(activity, menuBean.iconUrl, holder.iconView, R.drawable.icon_uc_yijianfankui);
                break;
            default:
                GlideUtil.displayImage(activity, menuBean.iconUrl, holder.iconView);
        }
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        UserMenuBean menuBean = menus.get(position);
        if (menuBean != null) {
            // Clearing first stops a recycled holder from showing the previous entry's icon when
            // this entry has no URL or no authority.
            holder.iconView.setImageDrawable(null);
            if (menuBean.targetUrl != null) {
                bindIcon(menuBean, holder, Uri.parse(menuBean.targetUrl));
            }
            holder.nameView.setText(menuBean.name);
            // The lambda captures this entry, so a tap always reports the item bound here.
            holder.container.setOnClickListener(v -> this.onItemClick(menuBean, v));
        }
    }

    //数据条数
    @Override
    public int getItemCount() {
        return menus.size();
    }

    @Override
    public UserMenuAdapter.MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_uc_menu_item, parent, false));
    }


    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        private final ViewGroup container;
        private final ImageView iconView;
        private final TextView nameView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView.findViewById(R.id.cl_item);
            iconView = (ImageView) itemView.findViewById(R.id.iv_uc_menu_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_uc_menu_name);
        }
    }
}
