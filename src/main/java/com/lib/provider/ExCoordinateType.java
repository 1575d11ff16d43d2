/*
 * Coordinate system types; GCJ02 is the only constant defined.
 */
package com.lib.provider;

public enum ExCoordinateType {
    GCJ02
}
