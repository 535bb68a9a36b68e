package com.netease.jangod.base;

/**
 * Stand-in for the Jangod template engine's application object (the library is not served by any
 * registry): holds the one configuration that a template Processor reads.
 */
public class Application {

	private final Configuration configuration = new Configuration();

	public Configuration getConfiguration() {
		return configuration;
	}
}
