/*
 * Starts the plug-in once per JVM and shares its Spring context with all tests. It also gives
 * helpers to fetch beans, truncate the seven tables the tests write, and compare decimals by
 * value.
 */
package io.miroren.takin;

import io.miroren.takin.plugin.framework.extension.springboot.SpringBootPlugin;
import io.miroren.takin.web.app.TakinWebHost;

import java.math.BigDecimal;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Starts the plug-in once for all tests, as the host does, on free ports and its own database.
 */
public final class PluginTestSupport {
    private static final String[] TABLES = {"t_ac_account", "t_ac_account_book", "t_ac_balance", "t_dept",
        "t_report", "t_report_business_activity_detail", "t_scene_manage"};
    private static ConfigurableApplicationContext context;

    private PluginTestSupport() {
    }

    /**
     * synchronized together with the null check means that concurrent first callers start the
     * plug-in only once.
     */
    public static synchronized ConfigurableApplicationContext context() {
        if (context == null) {
            // These properties must be set before start so that the starting context reads them;
            // server.port 0 lets Spring Boot pick a free port.
            System.setProperty("server.port", "0");
            System.setProperty("thirdparty.signin.port", "0");
            System.setProperty("takin.database", "takin_test");
            SpringBootPlugin plugin = (SpringBootPlugin)TakinWebHost.createPlugin();
            plugin.start();
            context = plugin.getApplicationContext();
        }
        return context;
    }

    public static <T> T bean(Class<T> type) {
        return context().getBean(type);
    }

    public static void clearTables() {
        JdbcTemplate jdbcTemplate = bean(JdbcTemplate.class);
        for (String table : TABLES) {
            // Table names come only from the fixed TABLES array.
            jdbcTemplate.execute("TRUNCATE TABLE " + table);
        }
    }

    public static void assertAmount(String expected, BigDecimal actual) {
        // compareTo ignores scale, so "5" matches 5.00, which BigDecimal.equals would reject. The
        // failure message is built only when the assertion fails.
        assertEquals(0, new BigDecimal(expected).compareTo(actual), () -> expected + " != " + actual);
    }
}
