/*
 * Handles an incoming push payload: it parses the JSON object into string pairs and acts only when
 * a url is present. When a non-blank ref is present it is stored with an expiry, the click is
 * logged through MDUtil, and the app then navigates to the url.
 */
package com.fn.b2b.getui;

import com.fn.b2b.utils.FnUriUtil;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.MDUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.utils.properties.PreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class MessageUtil {
    public static void handleMessage(String message) {
        try {
            Gson gson = new Gson();
            // Parsing, map lookups and redirect share one try block, so a malformed payload is
            // only reported to FnUtils.error and nothing navigates.
            Map<String, String> map = gson.fromJson(message,
                    new TypeToken<Map<String, String>>() {}.getType());
            if (map.get("url") != null) {
                String url = map.get("url");
                String ref = map.get("ref");
                if (StringUtils.isNotBlank(ref)) {
                    // The expiry argument is 24*60*60 = 86400.
                    PreferencesUtil.writeExpire("PREFERENCES_REF",
                            ref, 24 * 60 * 60);
                }

                // The push is logged even when ref is blank, and the trimmed ref, module_id and
                // crm_id are passed as they are.
                MDUtil.linkMessagePush(url, StringUtils.trim(map.get("ref")),
                        StringUtils.trim(map.get("module_id")),
                        StringUtils.trim(map.get("crm_id")));
                FnUriUtil.redirectUri(url);
            }
        } catch (Exception e) {
            FnUtils.error(e);
        }
    }
}
