/*
 * Stages of resolving a provider plan, initializing providers and running attempts with fallback.
 */
package com.lib.provider;

public enum ExProviderStage {
    PLAN_RESOLVED,
    ATTEMPT_START,
    ATTEMPT_SUCCESS,
    ATTEMPT_FAILURE,
    INITIALIZATION_START,
    INITIALIZATION_SUCCESS,
    INITIALIZATION_FAILURE,
    ATTEMPT_SKIPPED,
    FALLBACK,
    FINAL_FAILURE
}
