/*
 * Shows a horizontal notice strip: an optional icon and a MarqueeView cycling through headline
 * items, framed by optional top and bottom separator lines. The constructor inflates the layout
 * and caches the child views; initView then binds a DesktopNoticeModel, hiding the whole widget
 * when there are no headlines. An item click maps the marquee position back into the stored
 * headline list, passes the item's content and URL to MDUtil, then redirects to the URL. Any
 * exception during binding is logged and swallowed, which can leave the widget partly bound.
 */
package com.fn.b2b.main.home.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.model.desktop.DesktopMarqueeModel;
import com.fn.b2b.model.desktop.DesktopNoticeModel;
import com.fn.b2b.utils.FnUriUtil;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.MDUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.MarqueeView;

import java.util.List;

public class CustomMarqueeView extends FrameLayout {

    private ImageView noticeTitle;
    private MarqueeView marqueeView;
    private View upLineView;
    private View downLineView;
    /**
     * Headline list from the most recent initView; the click listener indexes into it by marquee
     * position.
     */
    private List<DesktopMarqueeModel> noticeList;

    public CustomMarqueeView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        // With attachToRoot true, inflate returns this FrameLayout itself, so the lookups below
        // search the newly attached children.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_custom_marquee, this, true);
        noticeTitle = (ImageView) rootView.findViewById(R.id.noticeTitle);
        marqueeView = (MarqueeView) rootView.findViewById(R.id.marqueeView);
        upLineView = rootView.findViewById(R.id.upLineView);
        downLineView = rootView.findViewById(R.id.downLineView);
    }

    public void initView(DesktopNoticeModel desktopNoticeModel) {
        try {
            // A null model, null headlines or an empty list all hide the widget; only a non-empty
            // headline list shows it.
            if (desktopNoticeModel != null && desktopNoticeModel.getHeadlines() != null && desktopNoticeModel.getHeadlines().size() > 0) {
                setVisibility(View.VISIBLE);
                // A flag value of exactly 1 shows the separator; any other value, including 0,
                // hides it.
                if (desktopNoticeModel.getSpacing_line_up() == 1) {
                    upLineView.setVisibility(View.VISIBLE);
                } else {
                    upLineView.setVisibility(View.GONE);
                }
                if (desktopNoticeModel.getSpacing_line_down() == 1) {
                    downLineView.setVisibility(View.VISIBLE);
                } else {
                    downLineView.setVisibility(View.GONE);
                }
                // A blank icon URL hides the icon view, so an image from a previous bind is not
                // left showing.
                if (StringUtils.isNotBlank(desktopNoticeModel.getIcon())) {
                    noticeTitle.setVisibility(View.VISIBLE);
                    GlideUtil.show(getContext(), desktopNoticeModel.getIcon(), noticeTitle, R.drawable.desktop_logo);
                } else {
                    noticeTitle.setVisibility(View.GONE);
                }

                if (desktopNoticeModel.getHeadlines() != null && desktopNoticeModel.getHeadlines().size() > 0) {
                    noticeList = desktopNoticeModel.getHeadlines();
                    marqueeView.startWithList(desktopNoticeModel.getHeadlines());
                    marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, TextView textView) {
                            // The size check keeps an out-of-range position from throwing: for a
                            // three-item list, positions 0 to 2 are handled and 3 is ignored.
                            if (noticeList != null && noticeList.size() > position) {
                                DesktopMarqueeModel model = noticeList.get(position);
                                if (model == null) {
                                    return;
                                }
                                MDUtil.linkDesktopMarquee(model.getContent(), model.getUrl());

                                if (model != null && model.getUrl() != null) {
                                    FnUriUtil.redirectUri(model.getUrl());
                                }
                            }
                        }
                    });
                }
            } else {
                setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            FnUtils.log(ex);
        }
    }
}
