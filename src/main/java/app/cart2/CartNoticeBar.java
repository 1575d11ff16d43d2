/*
 * Shows a one-line cart notice from a NoticeContentBean and, when the notice allows redirection,
 * passes its link to JsBridge on tap.
 */
package app.cart2;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.fn.b2b.main.cart.R;
import com.fn.b2b.main.purchase.bean.NoticeContentBean;

import app.web.bridge.JsBridge;

import lib.core.utils.StringUtils;

public class CartNoticeBar {

    private View noticeView;

    private TextView noticeText;

    private TextView browseText;

    private String href;

    public CartNoticeBar(View view) {
        ViewStub viewStub = view.findViewById(R.id.view_stub_cart_notice);
        View viewNotice = viewStub.inflate();
        noticeView = viewNotice.findViewById(R.id.v_notice);
        noticeView.setOnClickListener(this::onNoticeClicked);
        noticeText = viewNotice.findViewById(R.id.tv_cart_notice);
        browseText = viewNotice.findViewById(R.id.tv_cart_notice_browse);
    }

    private void onNoticeClicked(View view) {
        new JsBridge().handleUrl(href);
    }

    public void bind(NoticeContentBean data) {
        if (noticeView == null) {
            return;
        }
        // A missing bean or empty content hides the whole bar.
        if (data == null || StringUtils.isEmpty(data.content)) {
            noticeView.setVisibility(View.GONE);
            return;
        }
        noticeView.setVisibility(View.VISIBLE);
        noticeText.setText(data.content);
        // The browse hint and link need is_redirect equal to "1" and a non-empty href; otherwise
        // href is cleared, so a tap passes null to handleUrl.
        boolean hasBrowse = "1".equals(data.is_redirect) && !StringUtils.isEmpty(data.href);
        browseText.setVisibility(hasBrowse ? View.VISIBLE : View.GONE);
        href = hasBrowse ? data.href : null;
    }

}
