package com.valdenix.hcesdk.exception;

/**
 * Thrown by CardDatabase.getInstance() while HceApiService.initialize has not yet created the
 * database.
 */
public class DBNotInitialisedException extends Exception {

    public DBNotInitialisedException() {
        super("HCE database not initialised");
    }
}
