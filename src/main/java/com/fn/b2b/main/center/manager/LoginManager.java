/*
 * Decides whether a URL needs login first by parsing it and checking its authority. Only the
 * authority "openurl" with a trimmed infotype of "4" returns false. A null URL, a blank or other
 * authority, and every other infotype, "5" included, return true.
 */
package com.fn.b2b.main.center.manager;

import android.net.Uri;

import com.fn.b2b.utils.StringUtils;

/*
 * H5跳转原生登录拦截工具
 */
public class LoginManager {

    /**
     * 检测是否需要登录
     *
     * @return 需要登录true, 不需要登录false
     */
    public static boolean checkH5PageToLogin(String url) {
        boolean isLoginState = true;
        if (url != null) {
            Uri uri = Uri.parse(url);
            String authority = uri.getAuthority();
            if (StringUtils.isNotBlank(authority)) {
                switch (authority) {
                    /*
                     * H5通用 URL Schema, infotype=4 时不需要登录
                     */
                    case "openurl":
                        String type = StringUtils.trim(uri.getQueryParameter("infotype"));
                        if ("4".equals(type)) {
                            isLoginState = false;
                        } else if ("5".equals(type)) {
                            isLoginState = true;
                        } else {
                            isLoginState = true;
                        }

                        break;
                }
            }
        }

        return isLoginState;
    }

}
