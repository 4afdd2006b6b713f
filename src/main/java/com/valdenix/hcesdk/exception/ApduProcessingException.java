package com.valdenix.hcesdk.exception;

/**
 * Declared by the APDU processing chain for a command that cannot be processed.
 */
public class ApduProcessingException extends Exception {

    public ApduProcessingException() {
        super("APDU processing failed");
    }
}
