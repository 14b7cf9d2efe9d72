/*
 * Builds a display string by calling each qualifying property getter of the object with no
 * arguments and joining them as "[Name: value, Other: value]". A null object fails at getClass.
 */
package app.image.convert;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.collections2.ResizableList;
import app.collections.TypedIterable;
import app.array2.StringUtils2;

public final class ReflectiveToString {
    public static String toDisplayString(Object object) {
        ResizableList collection = new ResizableList();
        for (Method member : object.getClass().getMethods()) {
            // Only public getters without parameters are included, getClass aside. Their type
            // must be String, or else non-primitive and not assignable to TypedIterable.
            Class<?> owner = member.getReturnType();
            String name = propertyName(member);
            if (name != null && (owner == String.class
                    || !owner.isPrimitive()
                    && !TypedIterable.class.isAssignableFrom(owner))) {
                collection.add5(StringUtils2.formatInvariant("{0}: {1}", name, call(member, object)));
            }
        }
        return StringUtils2.formatInvariant("[{0}]", StringUtils2.join(", ", (String[]) collection.toArray(new String[0])));
    }

    // The property name of a getter such as getWidth or isEmpty, or null for any other method.
    private static String propertyName(Method member) {
        if (member.getParameterCount() != 0 || member.getReturnType() == void.class
                || member.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = member.getName();
        int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
        return prefix == 0 || name.length() == prefix ? null : name.substring(prefix);
    }

    private static Object call(Method member, Object object) {
        try {
            return member.invoke(object);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return e.getCause() != null ? e.getCause().toString() : e.toString();
        }
    }
}
