/*
 * Optional debug logging through log4j, reached by reflection so nothing here links to that
 * library directly. Logging turns on only when the debug system property equals enabled, ignoring
 * case, and a logger was obtained. Otherwise every call returns without doing anything.
 */
package app.log;

import java.lang.reflect.Method;

public final class Log2
{
    public abstract static class Marker
    {

    }

    private static boolean enabled;
    private static Method getLoggerMethod;
    private static Method debugMethod;
    private static Method debugWithCauseMethod;
    private static Object logger;

    static
    {
        try {
            String propValue = System.getProperty("aspose.debug");
            enabled = "enabled".equalsIgnoreCase(propValue);
        } catch ( Exception t) {

        }


        if(enabled) {
            try {
                Class loggerClass = Class.forName("org.apache.log4j.Logger");
                getLoggerMethod = loggerClass.getMethod("getLogger", String.class);
                debugMethod = loggerClass.getMethod("debug", Object.class);
                debugWithCauseMethod = loggerClass.getMethod("debug", Object.class, Throwable.class);
                logger = getLoggerMethod.invoke(null, "Aspose");
            } catch ( Exception t) {
            }
        }
        // Any reflection failure leaves logger null, which turns logging off here even when the
        // property asked for it.
        enabled &= logger != null;

    }

    public static boolean isEnabled() { return enabled; }

    /**
     * Exceptions thrown while invoking the logger are swallowed rather than passed to the caller.
     */
    public static void debug(String entry)
    {
        if (isEnabled())
        try { 
            debugMethod.invoke(logger, entry);
        } catch (Exception e) {
        }
    }

    public static void debugWithCause(String entry, Throwable cause)
    {
        if (isEnabled()) {
            try {
                debugWithCauseMethod.invoke(logger, entry, cause);
            } catch (Exception exception) {
            }
        }
    }
}
