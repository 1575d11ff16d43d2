package com.vivo.push.util;

/**
 * Stand-in for the vivo push SDK (com.vivo.push), which no package registry serves.
 */
public class VivoPushException extends Exception {

    public VivoPushException(String message) {
        super(message);
    }
}
