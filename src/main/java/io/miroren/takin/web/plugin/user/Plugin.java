package io.miroren.takin.web.plugin.user;

import io.miroren.takin.plugin.framework.extension.spring.annotation.PropertySource;
import io.miroren.takin.plugin.framework.extension.springboot.SpringBootPlugin;

import org.pf4j.PluginWrapper;

/**
 * Names the properties file this plugin takes its settings from.
 */
@PropertySource("ee_user.properties")
public class Plugin extends SpringBootPlugin {

    public Plugin(PluginWrapper wrapper) {
        super(wrapper);
    }

    /**
     * Returns the base package name the plugin declares, covering everything under
     * io.miroren.takin.
     */
    public String getPackage() {
        return "io.miroren.takin";
    }
}
