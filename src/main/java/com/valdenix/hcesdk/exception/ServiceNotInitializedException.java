package com.valdenix.hcesdk.exception;

/**
 * Thrown by ConfigService.getInstance() before ConfigService.initialize has run.
 */
public class ServiceNotInitializedException extends Exception {

    public ServiceNotInitializedException() {
        super("HCE service not initialised");
    }
}
