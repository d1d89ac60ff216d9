/*
 * Contract for request parameter objects: each subclass supplies its parameters as an Android
 * Bundle.
 */
package com.zalverel.app.framework.net;

import android.os.Bundle;

public abstract class RequestParam {

	/**
	 * 获取参数列表
	 * 
	 * @return
	 */
	public abstract Bundle getParams();
}
