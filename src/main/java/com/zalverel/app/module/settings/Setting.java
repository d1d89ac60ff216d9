package com.zalverel.app.module.settings;

/**
 * One row of the settings list.
 */
public class Setting {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
