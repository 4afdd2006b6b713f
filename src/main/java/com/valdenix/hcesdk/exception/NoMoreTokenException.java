package com.valdenix.hcesdk.exception;

/**
 * Thrown when the card has no limited-use key left for a transaction.
 */
public class NoMoreTokenException extends Exception {

    public NoMoreTokenException() {
        super("No more tokens");
    }
}
