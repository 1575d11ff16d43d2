/*
 * Base for user-center rows that each own a single cached view holder and redraw it when a user
 * record arrives. Subclass constructors create that holder, and bindUser later rebinds it at
 * position 0. createViewHolder must therefore run before bindUser. A null user is ignored, so the
 * last bound user stays on screen.
 */
package app.center.items;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppUtils;
import app.request.UserSession;

import com.fn.b2b.main.center.bean.UserBean;

import lib.core.row.RowItem;

public abstract class BaseUserItem extends RowItem {
    FragmentActivity fragment;
    ViewGroup container;
    RecyclerView.ViewHolder holder;
    UserBean user;

    public BaseUserItem(FragmentActivity fragment, ViewGroup container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public void bindUser(UserBean user) {
        if (user == null) {
           return;
        }
        this.user = user;
        bindViewHolder(holder, 0);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * True only when the new user center is enabled and the session's user status is neither 1000
     * nor 1003.
     */
    boolean isOrderEntryVisible() {
        return      AppUtils.isNewUserCenter() &&            1000 != UserSession.getInstance().getUserStatus()&&
               1003 != UserSession.getInstance().getUserStatus();
    }
}
