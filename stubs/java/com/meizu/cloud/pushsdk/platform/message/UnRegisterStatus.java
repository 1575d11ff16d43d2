package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk), which no package registry serves.
 */
public class UnRegisterStatus {
}
