package com.valdenix.hcesdk.api.listeners;

/**
 * Card image listener, kept by HceApiService for the wallet.
 */
public interface CardImageNotifier {
}
