package com.lanmevia.sdk.activity.callback;

import com.lanmevia.sdk.activity.net.response.BaseResponse;

/**
 * Receives the reply of an SDK request; response is null when the request got no reply.
 */
public interface ResponseListener
{
	void onResponse(BaseResponse response);
}
