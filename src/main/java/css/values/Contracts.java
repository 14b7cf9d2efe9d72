/*
 * Internal consistency checks. A failed check goes to Logger2.assertDebugIf, which throws
 * AssertionError unless debugging is enabled. Logger2 here reaches the runtime log under the name
 * these callers use.
 */
package css.values;

public final class Contracts {

    private Contracts() {}

    /** Fails when condition is false, with message as the reason. */
    public static void check(boolean condition, String message) {
        app.core.runtime.platform.system.lib.Contracts.Logger2.assertDebugIf(condition, message);
    }

    public static void assertCondition(boolean condition, String message) {
        check(condition, message);
    }

    public static void assertDebugFlag(boolean condition) {
        check(condition, "Assertion failed.");
    }

    /** The runtime log. */
    public static final class Logger2 {

        private Logger2() {}

        public static void log(String message) {
            app.core.runtime.platform.system.lib.Contracts.Logger2.log(message);
        }

        public static void logException(Throwable exc) {
            app.core.runtime.platform.system.lib.Contracts.Logger2.logException(exc);
        }

        public static void check(boolean condition, String message) {
            Contracts.check(condition, message);
        }
    }
}
