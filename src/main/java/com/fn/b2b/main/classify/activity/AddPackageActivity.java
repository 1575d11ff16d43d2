/*
 * Shows a bottom-panel screen with a quantity editor that starts at "0". A tap on the cancel icon
 * closes it through the base class's animated finish, and the static start method launches it from
 * any Activity.
 */
package com.fn.b2b.main.classify.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fn.b2b.R;
import com.fn.b2b.base.FNBaseBottomActivity;
import com.fn.b2b.widget.view.CartNumberEditView;

public class AddPackageActivity extends FNBaseBottomActivity {
    /**
     * One listener is shared by the cancel icon and the add-to-cart text, and onViewClick tells
     * them apart by view id.
     */
    private View.OnClickListener clickListener = (view) -> onViewClick(view);

    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                finishWithAnimation();
                break;
        }
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AddPackageActivity.class);

        activity.startActivity(intent);
    }

    @Override
    protected void exInitView() {

        findViewById(R.id.iv_cancel).setOnClickListener(clickListener);
        findViewById(R.id.tv_add_cart).setOnClickListener(clickListener);

        // The keyboard button row in this layout is hidden, while the quantity editor below still
        // takes this Activity as its keyboard host and bound Activity.
        findViewById(R.id.keyboard_btn_layout).setVisibility(View.GONE);

        CartNumberEditView editView = (CartNumberEditView) findViewById(R.id.cnev_num);
        editView.setKeyBoard(this);
        editView.bindActivity(this);
        editView.setNumber("0", true, false);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_add_package;
    }
}
