/*
 * Stores the domain list under the Hawk key "UNION_PAY_DOMAIN" and reads it back; the read gives
 * null before any update.
 */
package com.lorvitia.wallet.utils;

import com.orhanobut.hawk.Hawk;

import java.util.List;

public class UnionPayUtils {
    public static void updateDomain(List<String> domains) {
        Hawk.put("UNION_PAY_DOMAIN", domains);
    }

    public static List<String> getDomainList() {
        return Hawk.get("UNION_PAY_DOMAIN");
    }
}
