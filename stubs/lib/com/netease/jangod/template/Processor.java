package com.netease.jangod.template;

import com.netease.jangod.base.Application;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the Jangod template processor: renders a template file of the application's
 * workspace with the given values, through a TemplateEngine.
 */
public class Processor {

	private final TemplateEngine engine;

	public Processor(Application application) {
		this.engine = new TemplateEngine(application.getConfiguration());
	}

	public String render(String templateFile, Map<String, Object> bindings) throws IOException {
		return engine.process(templateFile, bindings);
	}
}
