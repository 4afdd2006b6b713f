/*
 * Generated resource ID holder for the app_name string, with no instances.
 */
package com.zalnovex.upi.hcesdk;

public final class R$string {
    public static final int app_name = 2131886139;

    private R$string() {
    }
}
