/*
 * Shows a tip bar at the top of a screen that describes the user's account status and offers an
 * action for it. httpGetUserStatusInfo either hides the bar straight away when the cached user has
 * status 1021, or fetches the status from the server. On success it renders the bar, refreshes the
 * cart count if the home screen is current, and then notifies the optional listener.
 * initTopTooltip finds the tipLayout and tipTitle views, fills in a grey prompt followed by an
 * underlined action text, and picks a click action from the status code. Network failures and
 * errors are swallowed, so the bar keeps its previous state.
 */
package com.fn.b2b.main.common.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.base.FNActivityManager;
import com.fn.b2b.base.FNApplication;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.UserInfo;
import com.fn.b2b.http.task.GetUserStatusInfoHttpClient;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.main.login.activity.LoginActivity;
import com.fn.b2b.main.login.activity.MerchantActivity;
import com.fn.b2b.model.user.UserStatusModel;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.StringUtils;
import com.fn.lib.core.xutils.x;

import java.util.HashMap;
import java.util.Map;

public class UserStatusTopTip {

    private UserStatusTopTip() {
    }

    /**
     * Despite the synchronized static accessor, each call returns a new instance bound to the
     * given activity. The activity is used to find the root view and to start screens from the
     * tip.
     */
    public static synchronized UserStatusTopTip get(Activity activity) {
        UserStatusTopTip instance = new UserStatusTopTip();
        instance.activity = activity;
        return instance;
    }

    private Activity activity;

    public void httpGetUserStatusInfo() {
        httpGetUserStatusInfo(null, null);
    }

    /**
     * rootView may be null, in which case the activity's content view is searched. When status
     * 1021 is cached, no request is made, the bar is hidden and the listener is not called.
     */
    public void httpGetUserStatusInfo(final UserStatusListener listener, final View rootView) {
        FNApplication application = ((FNApplication) x.app());
        UserInfo userInfo = application.getUserInfo();
        if (userInfo != null && userInfo.getStatus() == 1021) {
            initTopTooltip(null, rootView);
        } else {
            // The status request is sent with no query parameters.
            Map<String, Object> queryMap = new HashMap<>();

            TaskHttpFacade.sendRequest(new GetUserStatusInfoHttpClient(new HttpListener() {
                @Override
                public void onSuccess(Object response) {
                    // If any step here throws, the exception is ignored and the listener is
                    // skipped. The listener is only called after the bar has been rendered and the
                    // cart count has been requested.
                    try {
                        initTopTooltip((UserStatusModel) response, rootView);
                        Activity activity = FNActivityManager.getInstance().getCurrentActivity();
                        if (activity instanceof HomeActivity) {
                            ((HomeActivity) activity).getCartCount();
                        }
                        if (listener != null) {
                            listener.callback();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFail(int method, String statusCode) {
                }

                @Override
                public void noNetwork(String fault) {
                }
            }), queryMap);
        }
    }

    /**
     * A null model hides the bar. Nothing is done when neither view can be found under the chosen
     * root.
     */
    private void initTopTooltip(final UserStatusModel userStatusModel, final View rView) {
        try {
            final View rootView;
            if (rView != null) {
                rootView = rView;
            } else if (activity.getWindow().getDecorView().findViewById(android.R.id.content) != null) {
                rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            } else {
                rootView = null;
            }
            if (rootView != null && rootView.findViewById(R.id.tipLayout) != null && rootView.findViewById(R.id.tipTitle) != null) {
                final FrameLayout tipLayout = (FrameLayout) rootView.findViewById(R.id.tipLayout);
                final TextView tipTitle = (TextView) rootView.findViewById(R.id.tipTitle);

                if (userStatusModel != null) {
                    String title1 = "";
                    String title2 = "";
                    if (userStatusModel.getPromptMsg() != null) {
                        // Two spaces separate the prompt from the action text. They are counted in
                        // title1's length, so the grey span also covers them.
                        title1 = userStatusModel.getPromptMsg().trim() + "  ";
                    }

                    if (userStatusModel.getPrompActMsg() != null) {
                        title2 = userStatusModel.getPrompActMsg().trim();
                    }


                    // Visibility depends only on the prompt. An empty or whitespace prompt leaves
                    // title1 as two spaces, which is blank, so the bar is hidden even if there is
                    // action text.
                    if (StringUtils.isNotBlank(title1))
                        tipLayout.setVisibility(View.VISIBLE);
                    else {
                        tipLayout.setVisibility(View.GONE);
                    }

                    tipTitle.setText(title1 + title2);
                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder(tipTitle.getText().toString());
                    ForegroundColorSpan fgb = new ForegroundColorSpan(Color.parseColor("#666666"));
                    // The span bounds come from the two parts' lengths. For example a prompt "
                    // Pending " and action "Call us" give title1 "Pending  " (9 chars), so grey
                    // covers 0 to 9 and the underline covers 9 to 16.
                    spanBuilder.setSpan(fgb, 0, title1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    UnderlineSpan usp = new UnderlineSpan();
                    spanBuilder.setSpan(usp, title1.length(), (title1 + title2).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tipTitle.setText(spanBuilder);
                    // The listener captures this render's model, so each new render replaces the
                    // click action. Statuses -1, 1000 and 1014 open the login or merchant screen
                    // with the same redirect and TOOL_TIP extras. Statuses 1003, 1015 and 1037
                    // open the dialer, which does not place the call, only when a phone number is
                    // present. Any other status does nothing on click.
                    tipLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (userStatusModel.getStatus() == -1) {
                                Intent selIntent = new Intent(activity, LoginActivity.class);
                                selIntent.putExtra("redirectUri", "fne68://loginfinish");
                                selIntent.putExtra("TOOL_TIP", "1");
                                activity.startActivity(selIntent);
                            } else if (userStatusModel.getStatus() == 1000) {
                                Intent selIntent = new Intent(activity, MerchantActivity.class);
                                selIntent.putExtra("redirectUri", "fne68://loginfinish");
                                selIntent.putExtra("TOOL_TIP", "1");
                                activity.startActivity(selIntent);
                            } else if (userStatusModel.getStatus() == 1003) {
                                if (StringUtils.isNotBlank(userStatusModel.getPhone())) {
                                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + userStatusModel.getPhone());
                                    dialIntent.setData(data);
                                    activity.startActivity(dialIntent);
                                }
                            } else if (userStatusModel.getStatus() == 1015) {
                                if (StringUtils.isNotBlank(userStatusModel.getPhone())) {
                                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + userStatusModel.getPhone());
                                    dialIntent.setData(data);
                                    activity.startActivity(dialIntent);
                                }
                            } else if (userStatusModel.getStatus() == 1014) {
                                Intent selIntent = new Intent(activity, MerchantActivity.class);
                                selIntent.putExtra("redirectUri", "fne68://loginfinish");
                                selIntent.putExtra("TOOL_TIP", "1");
                                activity.startActivity(selIntent);
                            } else if (userStatusModel.getStatus() == 1037) {
                                if (StringUtils.isNotBlank(userStatusModel.getPhone())) {
                                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + userStatusModel.getPhone());
                                    dialIntent.setData(data);
                                    activity.startActivity(dialIntent);
                                }
                            }
                        }
                    });
                } else {
                    tipLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            FnUtils.log(e);
        }

    }

    /**
     * Notified after a successful status fetch and render, not on failure or when status 1021
     * skips the request.
     */
    public interface UserStatusListener {
        public void callback();
    }
}
