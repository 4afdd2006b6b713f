package com.valdenix.hcesdk.api.listeners;

import com.valdenix.hcesdk.api.TokenState;

/**
 * Told when a token's state is (re)confirmed by the host.
 */
public interface CardStatusNotifier {

    void cardStatusUpdate(String tokenID, TokenState previousState, TokenState newState);
}
