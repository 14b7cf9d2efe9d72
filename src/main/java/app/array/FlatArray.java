/*
 * Chooses the typed wrapper for a Java array by its runtime component type. It also builds new
 * arrays through ArrayFactory and then passes them to wrap, so the wrapper always matches the
 * array the factory actually returned.
 */
package app.array;

import app.array.view.ArrayBase;
import app.lib.core.internal.failures.AppFailure;
import app.ixtatro.ClassResolver;
import array.factory.ArrayFactory;

public abstract class FlatArray<T> implements ArrayAccessor<T>, Iterable<T> {

    public static <T> FlatArray<T> wrap(Object array) {

        // A null argument fails here with NullPointerException. For a non-array, the component
        // type is null, so no branch matches and the ObjectArray cast fails.
        Class<?> componentType = array.getClass().getComponentType();

        if (componentType == byte.class) {
            return new ByteArray(array);
        }

        if (componentType == short.class) {
            return new ShortArray(array);
        }

        if (componentType == int.class) {
            return new IntArray(array);
        }

        if (componentType == long.class) {
            return new LongArray(array);
        }

        if (componentType == float.class) {
            return new FloatArray(array);
        }

        if (componentType == double.class) {
            return new DoubleArray(array);
        }

        if (componentType == boolean.class) {
            return new BooleanArray(array);
        }

        if (componentType == char.class) {
            return new CharArray(array);
        }

        // Every non-primitive component type lands here. For example, an int[][] has component
        // int[].class, so it becomes an ObjectArray whose elements are int[] rows.
        return new ObjectArray(componentType, array);
    }

    public static <T> FlatArray<T> createArray(Class<T> componentType, int length) {
        // Passes null as the initial data, leaving the array's contents to ArrayFactory.
        return createArrayWithData(componentType, length, null);
    }

    public static <T> FlatArray<T> createArrayWithData(Class<T> componentType, int length, Object array) {

        Object obj = ArrayFactory.create(new ClassResolver().resolve(componentType))
            .newArray(length, array);

        return wrap(obj);
    }

    @Override
    public abstract void setObject(int i, T value);

    @Override
    public ArrayBase getFlatArray() {
        // No subclass in this package overrides this method, so calling getFlatArray on any of
        // them always throws AppFailure.
        throw new AppFailure("It is not a FlatArray");
    }

}
