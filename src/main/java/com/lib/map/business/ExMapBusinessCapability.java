/*
 * Names the two business operations that can get their own provider priority.
 */
package com.lib.map.business;

public enum ExMapBusinessCapability {
    KEYWORD_CANDIDATES,
    NEARBY_WITH_ADDRESS
}
