package com.valdenix.hcesdk.api;

/**
 * Lifecycle state of a token, as stored with its card.
 */
public enum TokenState {
    ACTIVE,
    SUSPENDED,
    DELETED
}
