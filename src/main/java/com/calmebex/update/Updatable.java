/*
 * Describes an update by exposing its version string and its URL.
 */
package com.calmebex.update;

public interface Updatable {
    String getVersion();
    String getUrl();
}
