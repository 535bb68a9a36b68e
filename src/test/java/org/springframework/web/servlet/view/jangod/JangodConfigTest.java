package org.springframework.web.servlet.view.jangod;

import static org.junit.Assert.assertEquals;

import com.netease.jangod.base.Configuration;
import com.netease.jangod.template.TemplateEngine;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * A JangodConfig as a view layer uses it: its root set, its engine rendering a template from there.
 */
public class JangodConfigTest {

    @Test
    public void engineRendersTemplatesUnderTheRoot() throws Exception {
        File root = Files.createTempDirectory("views").toFile();
        Files.write(new File(root, "hello.html").toPath(), "<p>{{ name }}</p>".getBytes("utf-8"));
        final Configuration configuration = new Configuration();
        JangodConfig config = new JangodConfig() {
            private final TemplateEngine engine = new TemplateEngine(configuration);

            public void setRoot(String root) {
                configuration.setWorkspace(root);
            }

            public boolean isUseTheme() {
                return false;
            }

            public TemplateEngine getEngine() {
                return engine;
            }
        };
        config.setRoot(root.getPath());
        assertEquals("<p>新闻</p>", config.getEngine().process("hello.html", Collections.<String, Object>singletonMap("name", "新闻")));
    }
}
