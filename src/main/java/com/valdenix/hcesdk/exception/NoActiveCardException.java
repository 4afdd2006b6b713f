package com.valdenix.hcesdk.exception;

/**
 * Thrown when the default card is missing or not in the ACTIVE state.
 */
public class NoActiveCardException extends Exception {

    public NoActiveCardException() {
        super("No active card");
    }
}
