package com.netease.jangod.base;

import java.util.Locale;

/**
 * Stand-in for the Jangod engine's configuration: the workspace folder that template names are
 * resolved against, the locale and the encoding of the template files.
 */
public class Configuration {

	private String workspace = ".";
	private Locale locale = Locale.getDefault();
	private String encoding = "utf-8";

	public String getWorkspace() {
		return workspace;
	}

	public void setWorkspace(String workspace) {
		this.workspace = workspace;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
}
