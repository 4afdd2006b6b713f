package com.valdenix.hcesdk.exception;

/**
 * Thrown when no card is stored for the token asked for, or no default card is set.
 */
public class NoCardException extends Exception {

    public NoCardException() {
        super("No card");
    }
}
