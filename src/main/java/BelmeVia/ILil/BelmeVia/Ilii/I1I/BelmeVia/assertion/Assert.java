/*
 * Throws AssertionError when a condition is false, with or without a message; the static level
 * setting and marker are never read by these checks.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.assertion;

import app.log.Log2;

public class Assert {

    private static Level level = Level.Full;
    private final static Log2.Marker defaultLevel = new LevelStub();

    public static void check(boolean test) {
        if (!test)
            throw new AssertionError();
    }

    public static void checkWithMessage(boolean test, String message) {
        if (!test)
            throw new AssertionError(message);
    }

    public enum Level {
        None,
        Message,
        Full;
    }
}
