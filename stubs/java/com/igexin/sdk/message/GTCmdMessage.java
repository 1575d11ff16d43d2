package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's command result (com.igexin), which no package registry serves.
 */
public class GTCmdMessage {
}
