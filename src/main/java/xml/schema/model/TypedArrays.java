/*
 * Creates a typed array of the requested size. When the component type is a Ref, it fills every
 * slot with a fresh instance from the type's no-argument constructor; other types keep null
 * elements. Any failure to instantiate is rethrown wrapped in a RuntimeException.
 */
package xml.schema.model;

import app.collect.Ref;
import java.lang.reflect.Array;

public class TypedArrays {

    public static<T> T[] newArray(Class<T> componentType, int size) {
        boolean isRef = Ref.class.isAssignableFrom(componentType);
        T[] array = (T[]) Array.newInstance(componentType, size);
        if(isRef) {
            try {
                for(int i = 0; i < array.length; i++) {
                    array[i] = componentType.newInstance();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return array;
    }

}
