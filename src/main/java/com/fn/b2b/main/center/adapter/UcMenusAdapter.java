/*
 * Backs a four-column grid of user-center menu entries built from UserMenuModel items. Each bound
 * cell loads its icon through GlideUtil, with a placeholder chosen from the authority of the
 * entry's target URL. Cells in the last grid row get a white background. A click handler either
 * starts an Intent for URLs that LoginManager flags or hands the URL to FnUriUtil.redirectUri.
 * setmData swaps the data, and getCount treats a null list as empty.
 */
package com.fn.b2b.main.center.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.center.manager.LoginManager;
import com.fn.b2b.model.user.UserMenuModel;
import com.fn.b2b.utils.FnUriUtil;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.StringUtils;

import java.util.List;

public class UcMenusAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<UserMenuModel> mData;
    private Activity mContext;

    public UcMenusAdapter(Activity context,List<UserMenuModel> data){
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mData = data;
    }

    public List<UserMenuModel> getmData() {
        return mData;
    }

    /**
     * The previous list is emptied before it is replaced, unless it is the same instance, because
     * clearing it then would also wipe the incoming data. Any caller still holding the old list
     * will find it empty.
     */
    public void setmData(List<UserMenuModel> mData) {
        if (this.mData != null && this.mData != mData) {
            this.mData.clear();
        }
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserMenuModel userMenu = mData.get(position);
        ViewHolder holder=null;
        if(convertView==null){
            holder=new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_uc_menu_item,parent,false);
            holder.ucMenuLL = (LinearLayout) convertView.findViewById(R.id.ll_uc_menu);
            // The layout's own background is saved once, at inflation, so it can be put back on
            // recycled cells that an earlier bind switched to white.
            holder.defaultBg = holder.ucMenuLL.getBackground();
            holder.ucMenuIcon = (ImageView) convertView.findViewById(R.id.iv_uc_menu_icon);
            holder.ucMenuName = (TextView) convertView.findViewById(R.id.tv_uc_menu_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        if(userMenu != null){
            // A null target URL or a blank authority skips the icon load entirely; the name is
            // still set below.
            if (userMenu.getTargetUrl() != null) {

                Uri targetUri = Uri.parse(userMenu.getTargetUrl());
                String authority = targetUri.getAuthority();
                if (StringUtils.isNotBlank(authority)){
                    switch (authority) {
                        case "oftenbuylist":
                            GlideUtil.show(mContext, userMenu.getIconUrl(), holder.ucMenuIcon,
                                    R.drawable.icon_uc_changmaiqingdan);
                            break;
                        case "feedback":
                            GlideUtil.show(mContext, userMenu.getIconUrl(), holder.ucMenuIcon,
                                    R.drawable.icon_uc_yijianfankui);
                            break;
                        case "perfectinformation":
                            // Within perfectinformation, the trimmed infotype query parameter
                            // picks the placeholder. "2", "3" and "4" each have one, and any other
                            // value loads no icon.
                            String infotype = StringUtils.trim(targetUri.getQueryParameter("infotype"));
                            if ("2".equals(infotype)) {
                                GlideUtil.show(mContext, userMenu.getIconUrl(), holder.ucMenuIcon,
                                        R.drawable.icon_uc_peisongxinxi);
                            } else if ("3".equals(infotype)) {
                                GlideUtil.show(mContext, userMenu.getIconUrl(),holder.ucMenuIcon,
                                        R.drawable.icon_uc_shanghuxinxi);
                            } else if ("4".equals(infotype)) {
                                GlideUtil.show(mContext, userMenu.getIconUrl(), holder.ucMenuIcon,
                                        R.drawable.icon_uc_fapiaoxinxi);
                            }
                            break;
                        default:
                            GlideUtil.show(mContext, userMenu.getIconUrl(), holder.ucMenuIcon,
                                    R.drawable.icon_uc_changmaiqingdan);
                            break;
                    }
                 }
            }
            holder.ucMenuName.setText(userMenu.getName());

            // Cells in the last row of a four-column grid get white. With 10 items, 10 % 4 is 2,
            // so the cutoff is 8 and positions 8 and 9 turn white. With 8 items the remainder is
            // 0, so a full row of 4 is subtracted and positions 4 to 7 turn white.
            int items = this.getCount();
            int cols = 4;
            if ((position + 1) > (items - (items % cols == 0 ? cols : items % cols))) {
                holder.ucMenuLL.setBackgroundResource(R.color.white);
            } else {
                holder.ucMenuLL.setBackgroundDrawable(holder.defaultBg);
            }

            // A new listener is set on every bind, so a recycled cell always opens the current
            // entry's URL. The Intent is started only when checkH5PageToLogin is true and
            // validUserStatus returns an Intent; in every other case the URL goes to redirectUri.
            holder.ucMenuLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    if (LoginManager.checkH5PageToLogin(userMenu.getTargetUrl())) {
                        intent = FnUriUtil.validUserStatus(userMenu.getTargetUrl(), mContext, true);
                    }
                    if (intent != null) {
                        mContext.startActivity(intent);
                    } else {
                        FnUriUtil.redirectUri(userMenu.getTargetUrl());
                    }
                }
            });
        }
        return convertView;
    }

    public final class ViewHolder{
        LinearLayout ucMenuLL;
        Drawable defaultBg;
        ImageView ucMenuIcon;
        TextView ucMenuName;
    }
}
