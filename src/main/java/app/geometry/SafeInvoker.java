/*
 * Runs caller-supplied tasks and filters the exceptions they throw. An exception whose exact class
 * is in the given list is swallowed, the optional cleanup task runs, and a default value is
 * returned where one is needed. Any other exception is rethrown wrapped in AppFailure before
 * cleanup runs. IGNORED_EXCEPTIONS is a ready-made list callers can pass.
 */
package app.geometry;

import app.errors.io.ContextType;
import app.errors.io.FontSet;
import app.lib.core.internal.failures.AppFailure;
import image.png.util.KeyedItem;
import psd.error.ArgumentOutOfRangeException;
import psd.error.InvalidOperationException;
import psd.error.NotSupportedException;

/**
 * Handles exceptions in user invoking code
 */
public class SafeInvoker {

    /**
     * Exception types that can be passed through
     */
    public static final Class[] IGNORED_EXCEPTIONS = {
        FontSet.class,
        InvalidOperationException.class,
        SecurityException.class,
        NotSupportedException.class,
        ArgumentOutOfRangeException.class,
        ContextType.class,
        Exception.class
    };

    /**
     * Throws a wrapping exception if the exception's type is not allowed
     *
     * @param e Exception to check
     * @param allowedExceptions Allowed exceptions
     */
    private static void checkAllowed(Throwable e, Class[] allowedExceptions) {
        boolean isAllowed = false;

        // Matching is by exact class, so subclasses of a listed type are not allowed;
        // Exception.class in a list matches only a plain Exception.
        for (Class t : allowedExceptions) {
            isAllowed = e.getClass() == t;

            if (isAllowed) {
                break;
            }
        }

        if (!isAllowed) {
            // The original exception becomes the cause, and the caller's cleanup is not reached.
            throw new AppFailure(e.getMessage(), e);
        }
    }

    /**
     * Runs action and returns default value on error
     *
     * @param <T> Type of default value
     * @param runner Action to run
     * @param passThroughExceptions Exceptions that can be passed through
     * @param staticCleanup Action to run on clean up
     * @param defaultValue Default value to return
     * @return Computed value, or the default value if an allowed exception was caught
     */
    public static <T> T call(ResultTask<T> runner, Class[] passThroughExceptions,
            VoidTask staticCleanup, T defaultValue) {

        try {
            return (T) runner.compute();
        } catch (Throwable e) {
            // Checked first, so a wrapped failure propagates before staticCleanup or the default
            // value is reached.
            checkAllowed(e, passThroughExceptions);

            if (staticCleanup != null) {
                staticCleanup.execute();
            }

            // Returned once the cleanup completes normally; if the cleanup throws, that exception
            // propagates instead.
            return defaultValue;
        }
    }

    /**
     * Runs action and runs clean action on failure
     *
     * @param runner Action to run
     * @param passThroughExceptions Exceptions that can be passed through
     * @param staticCleanup Action to run on clean up
     */
    public static void run(VoidTask runner, Class[] passThroughExceptions,
            VoidTask staticCleanup) {

        try {
            runner.execute();
        } catch (Throwable e) {
            // Same filtering as call; an allowed exception ends the call quietly after
            // cleanup.
            checkAllowed(e, passThroughExceptions);

            if (staticCleanup != null) {
                staticCleanup.execute();
            }
        }
    }

    /**
     * Represents action taking no input and returning a value
     *
     * @param <T> Value type
     */
    public static abstract class ResultTask<T> extends KeyedItem {

        /**
         * Computes a value
         *
         * @return Value
         */
        public abstract Object compute();
    }

    /**
     * Represents action taking no input and returning no output
     */
    public static abstract class VoidTask extends KeyedItem {

        /**
         * Executes action
         */
        public abstract void execute();
    }
}
