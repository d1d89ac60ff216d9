/*
 * Serializable holder for a consumer key and a consumer secret.
 */
package com.zalverel.app.framework.oauth;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * @ClassName: OAuth
 */
public class OAuth implements Serializable {

	private static final long serialVersionUID = 1L;

	private String consumerKey;
	private String consumerSecret;

	public OAuth(String consumerKey, String consumerSecret) {
		setConsumerKey(consumerKey);
		setConsumerSecret(consumerSecret);
	}

	/**
	 * Null or empty input is ignored, so neither setter can clear a stored value. An object built
	 * from empty input keeps null.
	 */
	public void setConsumerKey(String consumerKey) {
		if (!TextUtils.isEmpty(consumerKey)) {
			this.consumerKey = consumerKey;
		}
	}

	public void setConsumerSecret(String consumerSecret) {
		if (!TextUtils.isEmpty(consumerSecret)) {
			this.consumerSecret = consumerSecret;
		}
	}

	@Override
	public String toString() {
		return "OAuth{" + "consumerKey='" + consumerKey + '\''
				+ ", consumerSecret='" + consumerSecret + '\'' + '}';
	}

}
