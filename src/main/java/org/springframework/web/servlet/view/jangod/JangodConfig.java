/*
 * Exposes a template engine, a root setting and a theme-usage flag.
 */
package org.springframework.web.servlet.view.jangod;

import com.netease.jangod.template.TemplateEngine;

public interface JangodConfig {

	void setRoot(String root);

	boolean isUseTheme();

	TemplateEngine getEngine();

}
