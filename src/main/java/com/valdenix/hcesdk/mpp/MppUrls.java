/*
 * Relative paths of the two host endpoints, matching MppHostService's POST annotations.
 */
package com.valdenix.hcesdk.mpp;

public class MppUrls {

	public final static String URL_APPLICATION_LOGIN = "/applicationLogin";
	public final static String URL_SECURE_REQUEST = "/secureRequest";
	
	
}
