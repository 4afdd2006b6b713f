package com.valdenix.hcesdk.api;

/**
 * Who performed the cardholder verification: the wallet app or the device's operating system.
 */
public enum CVMVerifyingEntity {
    MOBILE_APPLICATION,
    MOBILE_DEVICE_OS
}
