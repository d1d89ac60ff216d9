package com.lanmevia.sdk.activity.net.response;

/**
 * Reply to a pay request.
 */
public class PayResponse extends BaseResponse
{
}
