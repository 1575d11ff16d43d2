package com.fn.b2b.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import lib.core.utils.DeviceUtil;

/**
 * 网络状态: 是否联网、联网类型、本机 IP
 */
public class NetworkUtil {

    public static boolean isNetworkConnected() {
        return DeviceUtil.isNetworkConnected();
    }

    public static String getNetworkType() {
        return DeviceUtil.getInstance().getNetworkType();
    }

    /**
     * 第一个非回环 IPv4 地址; 没有或出错时返回 ""
     */
    public static String getHostIP() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
