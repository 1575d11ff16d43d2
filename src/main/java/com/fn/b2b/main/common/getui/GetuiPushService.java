package com.fn.b2b.main.common.getui;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务
 */
public class GetuiPushService extends PushService {

}
