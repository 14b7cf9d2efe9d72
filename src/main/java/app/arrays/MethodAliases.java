/*
 * Calls a method of an interface that implementers know under several names. The
 * interface gives each name a default that comes here; the first of the names that the object's
 * class implements itself (not by the interface's default) is called. Which name a class
 * implements is looked up once per class.
 */
package app.arrays;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public final class MethodAliases {
    private static final ConcurrentHashMap<String, ClassValue<Method>> LOOKUPS = new ConcurrentHashMap<>();

    private MethodAliases() {
    }

    /**
     * Calls on target the method among names that its class implements, other than the calledAs
     * default of the declaring interface.
     */
    public static Object call(Object target, Class<?> declaring, String calledAs, String... names) {
        return invoke(target, declaring, calledAs, new Class<?>[0], new Object[0], names);
    }

    /** The same for a method taking one argument of the given parameter type. */
    public static Object call1(Object target, Class<?> declaring, String calledAs, Class<?> paramType, Object arg,
            String... names) {
        return invoke(target, declaring, calledAs, new Class<?>[] { paramType }, new Object[] { arg }, names);
    }

    private static ClassValue<Method> lookup(Class<?> declaring, Class<?>[] params, String[] names) {
        String key = declaring.getName() + ':' + String.join(",", names) + ':' + params.length;
        return LOOKUPS.computeIfAbsent(key,
                k -> new ClassValue<Method>() {
                    @Override
                    protected Method computeValue(Class<?> type) {
                        for (String name : names) {
                            Method m;
                            try {
                                m = type.getMethod(name, params);
                            } catch (NoSuchMethodException e) {
                                continue;
                            }
                            if (m.getDeclaringClass() == declaring || m.getDeclaringClass().isInterface())
                                continue;
                            try {
                                m.setAccessible(true);
                            } catch (RuntimeException e) {
                                // a public method of a public class is called without it
                            }
                            return m;
                        }
                        return null;
                    }
                });
    }

    private static Object invoke(Object target, Class<?> declaring, String calledAs, Class<?>[] params, Object[] args,
            String[] names) {
        ClassValue<Method> lookup = lookup(declaring, params, names);
        Method m = lookup.get(target.getClass());
        if (m == null || m.getName().equals(calledAs))
            throw new UnsupportedOperationException(target.getClass().getName() + " implements none of "
                    + String.join(", ", names));
        try {
            return m.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            if (cause instanceof Error)
                throw (Error) cause;
            throw new IllegalStateException(cause);
        }
    }
}
