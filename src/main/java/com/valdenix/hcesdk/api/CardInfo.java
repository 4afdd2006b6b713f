package com.valdenix.hcesdk.api;

/**
 * One entry of the cardInfo list in the enrol response, passed through to EnrollData as Gson
 * reads it.
 */
public class CardInfo {
}
