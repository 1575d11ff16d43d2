package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's notification message (com.igexin), which no package registry
 * serves.
 */
public class GTNotificationMessage {
}
