/*
 * Signature helpers for the reflection emulation: the JVM descriptor of a primitive class (null for
 * any other class), the wrapper class of a primitive, and whether a method or constructor takes the
 * given parameter types or accepts the given argument values.
 */
package app.util;

import app.arrays.TypeInfo;
import app.reflect.member.MethodMember;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class SignatureUtil {
    private SignatureUtil() {
    }

    /** The one-letter JVM descriptor of a primitive class, or null for a reference class. */
    public static String getSignature(Class<?> type) {
        if (type == boolean.class) return "Z";
        if (type == byte.class) return "B";
        if (type == char.class) return "C";
        if (type == short.class) return "S";
        if (type == int.class) return "I";
        if (type == long.class) return "J";
        if (type == float.class) return "F";
        if (type == double.class) return "D";
        if (type == void.class) return "V";
        return null;
    }

    /** The wrapper class of a primitive class; any other class is returned as it is. */
    public static Class<?> boxedClass(Class<?> type) {
        if (type == boolean.class) return Boolean.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        if (type == short.class) return Short.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == void.class) return Void.class;
        return type;
    }

    /** Whether the method's parameter types are exactly the given ones. */
    public static boolean hasParameterTypes(Method method, Class<?>[] types) {
        return Arrays.equals(method.getParameterTypes(), types);
    }

    /** Whether the member's method takes exactly the classes of the given types. */
    public static boolean acceptsTypes(MethodMember member, TypeInfo[] types) {
        return acceptsTypes(member.getMethod(), types);
    }

    /** Whether the method takes exactly the classes of the given types. */
    public static boolean acceptsTypes(Method method, TypeInfo[] types) {
        Class<?>[] parameters = method.getParameterTypes();
        if (parameters.length != types.length)
            return false;
        for (int i = 0; i < parameters.length; i++) {
            if (types[i] == null || parameters[i] != types[i].getSystemClass())
                return false;
        }
        return true;
    }

    /** Whether the values can be passed to the constructor: null only for reference parameters. */
    public static boolean acceptsArguments(Constructor<?> constructor, Object[] args) {
        Class<?>[] parameters = constructor.getParameterTypes();
        int count = args == null ? 0 : args.length;
        if (parameters.length != count)
            return false;
        for (int i = 0; i < count; i++) {
            Object arg = args[i];
            if (arg == null) {
                if (parameters[i].isPrimitive())
                    return false;
            } else if (!boxedClass(parameters[i]).isInstance(arg)) {
                return false;
            }
        }
        return true;
    }
}
