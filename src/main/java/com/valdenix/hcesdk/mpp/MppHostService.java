/*
 * Declares the host's two synchronous POST calls, application login and secure message, each
 * sending a request object as the body and returning the parsed response; MppHostAdaptor creates
 * the implementation.
 */
package com.valdenix.hcesdk.mpp;

import com.valdenix.hcesdk.mpp.comm.message.MPPLoginRequest;
import com.valdenix.hcesdk.mpp.comm.message.MPPLoginResponse;
import com.valdenix.hcesdk.mpp.comm.message.MPPSecureRequest;
import com.valdenix.hcesdk.mpp.comm.message.MPPSecureResponse;

import retrofit.http.Body;
import retrofit.http.POST;

public interface MppHostService {

	@POST("/applicationLogin")
	MPPLoginResponse requestApplicationLogin(@Body MPPLoginRequest lr);

	@POST("/secureRequest")
	MPPSecureResponse requestSecureMessage(@Body MPPSecureRequest sr);

}
