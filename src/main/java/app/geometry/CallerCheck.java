/*
 * Tests class names against a fixed list of package-name prefixes, either for the caller of
 * isCallerRestricted's caller or for the runtime class of a given object. Stack frames come from
 * private Throwable methods through reflection when those exist and succeed, and from
 * getStackTrace otherwise.
 */
package app.geometry;

import css.values.MethodMarker;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class CallerCheck {
    /**
     * Holds handles to private Throwable methods, or null when the runtime does not declare them;
     * null sends isCallerRestricted to getStackTrace.
     */
    private static Method getStackTraceDepth;
    private static Method getStackTraceElement;
    // Package name prefixes checked against a class name.
    private static final byte[][] escalatedPackageNames;

    static {
        try {
            getStackTraceDepth = Throwable.class.getDeclaredMethod("getStackTraceDepth");
            getStackTraceElement = Throwable.class.getDeclaredMethod("getStackTraceElement", Integer.TYPE);
        } catch (NoSuchMethodException e) {
            getStackTraceDepth = null;
            getStackTraceElement = null;
        }

        // Prefixes as raw bytes: the packages of Image2 and MethodMarker, plus one literal byte
        // prefix.
        escalatedPackageNames = new byte[][]{Image2.class.getPackage().getName().getBytes(), MethodMarker.class.getPackage().getName().getBytes(),
                new byte[]{0x63, 0x6F, 0x6D, 0x2E, 0x61, 0x73, 0x70, 0x6F, 0x73, 0x65, 0x2E, 0x6D, 0x73, 0x2E}};
    }

    public static boolean isCallerRestricted() {
        boolean usedReflection = true;
        StackTraceElement stackTraceElement = null;
        boolean callerEscalated = false, packageMatched;

        // Frame 0 of this Throwable is this method, frame 1 its caller and frame 2 the caller's
        // caller, which is the frame checked.
        Throwable stackTrace = new Throwable();

        if (getStackTraceDepth != null) {
            try {
                getStackTraceDepth.setAccessible(true);
                if ((int) getStackTraceDepth.invoke(stackTrace) >= 3) {
                    getStackTraceElement.setAccessible(true);
                    stackTraceElement = (StackTraceElement) getStackTraceElement.invoke(stackTrace, 2);
                    usedReflection = false;
                } else {
                    // Fewer than three frames counts as a match.
                    return true;
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                // A failed reflective call falls through to getStackTrace below.
                usedReflection = true;
            } finally {
                getStackTraceDepth.setAccessible(false);
                getStackTraceElement.setAccessible(false);
            }
        }

        if (usedReflection) {
            StackTraceElement[] stackTraceElements = stackTrace.getStackTrace();
            if (stackTraceElements.length < 3) {
                return true;
            }

            stackTraceElement = stackTraceElements[2];
        }

        byte[] callerClassBytes = stackTraceElement.getClassName().getBytes();
        for (byte i = 0; !callerEscalated && i < escalatedPackageNames.length; i = (byte) (i + 1)) {
            byte[] packageNames = escalatedPackageNames[i];
            packageMatched = true;
            // Only the shorter length is compared, so a name and a prefix match when either starts
            // with the other; names are converted with the platform default charset.
            int length = callerClassBytes.length < packageNames.length ? callerClassBytes.length : packageNames.length;
            int j = 0;
            while (packageMatched && j < length) {
                packageMatched = packageMatched & callerClassBytes[j] == packageNames[j];
                ++j;
            }
            callerEscalated |= packageMatched;
        }
        return callerEscalated;
    }

    /**
     * Runs the same prefix test on the object's class name and returns true only when no prefix
     * matches; a null object throws NullPointerException from getClass.
     */
    public static boolean isExternalObject(Object object) {
        boolean externalObject = false;
        byte[] objectClassNameBytes = object.getClass().getName().getBytes();
        for (int i = 0; !externalObject && i < escalatedPackageNames.length; ++i) {
            boolean matched = true;
            int length = objectClassNameBytes.length < escalatedPackageNames[i].length ? objectClassNameBytes.length : escalatedPackageNames[i].length;

            for (int j = 0; matched && j < length; ++j) {
                matched &= objectClassNameBytes[j] == escalatedPackageNames[i][j];
            }

            externalObject |= matched;
        }

        return !externalObject;
    }

}
