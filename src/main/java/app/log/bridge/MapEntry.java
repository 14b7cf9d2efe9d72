/*
 * Static debug logger that forwards messages to log4j through reflection. The static block decides
 * once, when the class loads, whether logging is on. After that, debug calls do nothing unless the
 * switch was set and a log4j logger was obtained. Every reflective failure is swallowed, so
 * logging never throws to its callers.
 */
package app.log.bridge;

import java.lang.reflect.Method;

public final class MapEntry {

    private static boolean enabled;

    static {
        try {
            // the debug switch comes from a system property, else from the environment
            String enabledStr = System.getProperty("aspose.debug");
            if (enabledStr == null) {
                enabledStr = System.getenv("aspose.debug");
            }
            // Only the text "enabled", in any letter case, turns logging on. Any other value, or
            // no value at all, leaves it off.
            enabled = "enabled".equalsIgnoreCase(enabledStr);
        } catch (Exception e) {
            // logging stays disabled
        }

        if (enabled) {
            try {
                // This lookup fails when log4j is not on the class path, and logger then stays
                // null.
                Class<?> log4jLoggerClass = Class.forName("org.apache.log4j.Logger");

                loggerFactoryMethod = log4jLoggerClass.getMethod("getLogger", String.class);
                debugMethod = log4jLoggerClass.getMethod("debug", Object.class);
                debugWithThrowableMethod = log4jLoggerClass.getMethod("debug", Object.class, Throwable.class);
                logger = MapEntry.loggerFactoryMethod.invoke(null, "Aspose");
            } catch (Exception e) {
                // no log4j logging
            }
        }
        // Clears the switch whenever the logger could not be obtained, so debug never invokes a
        // method with a null logger.
        enabled &= (MapEntry.logger != null);
    }

    /**
     * These declarations come after the static block but have no initializers, so they keep the
     * values the block set. Adding "= null" here would reset them after the block runs.
     */
    private static Method loggerFactoryMethod;
    private static Method debugMethod;
    private static Method debugWithThrowableMethod;
    private static Object logger;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String message) {
        if (isEnabled()) {
            try {
                debugMethod.invoke(logger, message);
            } catch (Exception e) {
                // can not log message
            }
        }
    }

    public static void debug(String message, Throwable t) {
        if (isEnabled()) {
            try {
                debugWithThrowableMethod.invoke(logger, message, t);
            } catch (Exception e) {
                // can not log message
            }
        }
    }

    public abstract static class Marker {}
}
