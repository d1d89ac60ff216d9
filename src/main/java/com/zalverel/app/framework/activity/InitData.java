/*
 * Three setup steps an activity implements: find views, attach listeners, initialise data.
 */
package com.zalverel.app.framework.activity;

public interface InitData {

	/**
	 * 获取控件
	 */
	public void getViews();
	/**
	 * 设置监听器
	 */
	public void setListeners();
	/**
	 * 初始化数据
	 */
	public void init();
	
}
