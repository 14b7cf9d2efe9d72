/*
 * Picks an ArrayCreator for a type after passing it through ClassResolver. Non-primitive types go
 * to ObjectArrayFactory with the resolved class, and each primitive goes to its own factory.
 * Callers then call newArray(length, fillValue) on the result.
 */
package array.factory;

import app.ixtatro.ClassResolver;

public final class ArrayFactory {
    public static ArrayFactory.ArrayCreator create(Class<?> type) {
        ClassResolver resolver = new ClassResolver();
        // Dispatch uses the resolved class rather than the argument, so the resolved class decides
        // which factory is returned.
        Class resolved = resolver.resolve(type);
        if (!resolved.isPrimitive()) {
            return new ObjectArrayFactory(resolved);
        } else if (resolved == byte.class) {
            return new ByteArrayFactory();
        } else if (resolved == short.class) {
            return new ShortArrayFactory();
        } else if (resolved == int.class) {
            return new IntArrayFactory();
        } else if (resolved == long.class) {
            return new LongArrayFactory();
        } else if (resolved == char.class) {
            return new CharArrayFactory();
        } else if (resolved == float.class) {
            return new FloatArrayFactory();
        } else if (resolved == double.class) {
            return new DoubleArrayFactory();
        } else if (resolved == boolean.class) {
            return new BooleanArrayFactory();
        } else {
            // All eight value primitives are matched above, so only void reaches this branch.
            throw new UnsupportedOperationException("Type " + resolved.getName() + " is unsupported!");
        }
    }

    public interface ArrayCreator {
        Object newArray(int length, Object fillValue);
    }
}
