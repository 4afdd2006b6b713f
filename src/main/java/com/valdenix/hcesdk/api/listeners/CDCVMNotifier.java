package com.valdenix.hcesdk.api.listeners;

/**
 * Told when a transaction needed cardholder verification on the device and none was done.
 */
public interface CDCVMNotifier {

    void cdcvmNotAcquired();
}
