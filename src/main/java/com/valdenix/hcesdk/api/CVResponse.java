package com.valdenix.hcesdk.api;

/**
 * One answer to a card verification item, sent in the account verify request's listOfCVResponse.
 * The SDK passes the caller's list through to Gson as it is.
 */
public class CVResponse {
}
