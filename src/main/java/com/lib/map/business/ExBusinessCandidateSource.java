/*
 * Tags a place candidate with one of two source kinds.
 */
package com.lib.map.business;

public enum ExBusinessCandidateSource {
    FORMAL_POI,
    INPUT_TIP
}
