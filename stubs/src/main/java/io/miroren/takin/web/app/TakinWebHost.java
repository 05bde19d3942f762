package io.miroren.takin.web.app;

import java.nio.file.Paths;

import org.pf4j.DefaultPluginDescriptor;
import org.pf4j.DefaultPluginFactory;
import org.pf4j.DefaultPluginManager;
import org.pf4j.Plugin;
import org.pf4j.PluginWrapper;

/**
 * Stand-in for the host program: wraps the plug-in in a pf4j PluginWrapper, creates it and starts
 * it; the plug-in stops when the program ends.
 */
public class TakinWebHost {
    public static final String PLUGIN_CLASS = "io.miroren.takin.web.plugin.user.Plugin";

    public static void main(String[] args) {
        Plugin plugin = createPlugin();
        plugin.start();
        Runtime.getRuntime().addShutdownHook(new Thread(plugin::stop));
    }

    public static Plugin createPlugin() {
        DefaultPluginDescriptor descriptor = new DefaultPluginDescriptor("ee-user", "Security", PLUGIN_CLASS,
            "1.0.0", "*", "", "");
        PluginWrapper wrapper = new PluginWrapper(new DefaultPluginManager(), descriptor, Paths.get("."),
            TakinWebHost.class.getClassLoader());
        wrapper.setPluginFactory(new DefaultPluginFactory());
        return wrapper.getPlugin();
    }
}
