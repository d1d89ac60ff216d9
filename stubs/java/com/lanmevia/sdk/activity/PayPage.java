/*
 * Stand-in for a page (screen) of the payment service's pay flow, a billing service that cannot be
 * had here; only close() is used.
 */
package com.lanmevia.sdk.activity;

interface PayPage
{
	void close();
}
