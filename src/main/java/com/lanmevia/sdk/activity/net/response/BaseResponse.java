package com.lanmevia.sdk.activity.net.response;

/**
 * Common part of every SDK server reply. status 32768 means the session expired; resultCode 0
 * means the request succeeded; message is the server's text.
 */
public class BaseResponse
{
	public int status;
	public int resultCode;
	public String message;
	/** The reply's payload; its shape depends on the request. */
	protected Object data;

	public Object getData()
	{
		return data;
	}
}
