/*
 * Creates objects by looking up a constructor on a TypeBase and invoking it. The parameter types
 * are either given explicitly, taken as none, or read from the arguments' runtime classes.
 */
package app.array2;

import app.reflect.member.ConstructorMember;
import app.arrays.TypeUtil;

/**
 * Reflection-based instance creation helpers.
 *
 */
public class ReflectInvoker {
    public static Object invokeWithTypes(TypeBase source, Object[] values, TypeBase[] types) {
        ConstructorMember constructor = source.getConstructor(types);
        return constructor.newInstance(values);
    }

    public static Object invokeNoArgs(TypeBase source) {
        ConstructorMember constructor = source.findConstructor(
                4 | 16 | 32, null, new TypeBase[0], null);
        // Allows a non-public constructor found through the flag mask to be called.
        constructor.getRawConstructor().setAccessible(true);
        return constructor.newInstance(new Object[0]);
    }

    public static Object invokeVarargs(TypeBase source, Object... values) {
        int length = values.length;
        TypeBase[] types = new TypeBase[length];
        for (int i = 0; i < length; i++) {
            if (values[i] != null) {
                types[i] = TypeUtil
                        .fromClass(values[i].getClass());
            } else {
                // A null argument carries no class, so its slot is looked up as Object; for
                // example ("a", null) searches for (String, Object).
                types[i] = TypeUtil.fromClass(Object.class);
            }
        }
        ConstructorMember constructor = source.getConstructor(types);
        return constructor.newInstance(values);
    }
}
