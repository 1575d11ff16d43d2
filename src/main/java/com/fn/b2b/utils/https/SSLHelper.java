package com.fn.b2b.utils.https;

import org.xutils.x;

import cert.NetCertManager;

/**
 * 证书初始化: 交给 NetCertManager 载入本地缓存的网络证书
 */
public class SSLHelper {

    public static void initSSLCertificate() {
        NetCertManager.INSTANCE.init(x.app());
    }
}
