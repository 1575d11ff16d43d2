/*
 * Shows the points rules page in a WebView, using a URL taken from the application's API URL map
 * under the key "scoreInstructions". If that entry is null or empty, a toast is shown instead, and
 * the back button finishes the activity.
 */
package com.fn.b2b.main.center.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.base.FNApplication;
import com.fn.b2b.utils.WebViewUtil;
import com.fn.lib.core.xutils.x;

public class IntegralRuleActivity extends UCbaseActivity {

    @Override
    protected int exInitLayout() {
        return R.layout.activity_invoice_info;
    }

    @Override
    protected void exInitBundle() {

    }

    @Override
    protected void exInitAfter() {

    }

    @Override
    protected void exInitView() {
        initUCTitle("积分说明",null);
        btn_uc_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntegralRuleActivity.this.finish();
            }
        });
       rulePage = (WebView) findViewById(R.id.gr_invoice_is);
        initData();
    }


    private WebView rulePage;

    private void initData() {
        FNApplication mApplication = (FNApplication) x.app();
        // The URL comes from the map held by the application object, so the page depends on that
        // map having been filled earlier.
        String apiUrl = (String) mApplication.getApiUrls().get("scoreInstructions");
        if (apiUrl!=null&&apiUrl.length()>0) {
            WebViewUtil.setWebView(mActivity,rulePage);
            rulePage.loadUrl(apiUrl);
            // Returning true after loading the link in the same view keeps every followed link
            // inside this WebView.
            rulePage.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }else{
            Toast.makeText(mContext,"页面不存在",Toast.LENGTH_SHORT).show();
        }

    }

}
