package com.valdenix.hcesdk.mpp.comm;

/**
 * Hands out the system trace audit number (STAN) that every MPP request carries: six decimal
 * digits, counting up from 000001 and starting again at 000001 after 999999.
 */
public class StanGenerator {

    public static final int MAX_STAN = 999999;

    private static StanGenerator stanGenerator;

    private int lastStan = 0;

    public static synchronized StanGenerator getStanGenerator() {
        if (stanGenerator == null) {
            stanGenerator = new StanGenerator();
        }
        return stanGenerator;
    }

    /**
     * Each call returns the next number, so two requests never share a stan until the counter
     * wraps.
     */
    public synchronized String getNextStan() {
        lastStan = lastStan >= MAX_STAN ? 1 : lastStan + 1;
        return String.format("%06d", lastStan);
    }
}
