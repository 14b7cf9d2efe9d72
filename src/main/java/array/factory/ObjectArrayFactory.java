/*
 * Creates object arrays of one component type and fills them with the given value. For
 * ElementFactory component types, a non-default fill value is copied into each slot rather than
 * shared.
 */
package array.factory;

import app.array2.ElementFactory;
import app.array2.ObjectsUtil;
import app.core.support.TypeRegistry;
import app.arrays.TypeUtil;

import java.lang.reflect.Array;
import java.util.Arrays;

final class ObjectArrayFactory implements ArrayFactory.ArrayCreator {
    private Class<?> componentType;

    ObjectArrayFactory(Class<?> componentType) {
        this.componentType = componentType;
    }

    @Override
    public final Object newArray(int length, Object fillValue) {
        // The fill counts as custom when it differs from the instance TypeRegistry returns for the
        // component type.
        boolean isCustomValue = !ObjectsUtil.equalsSafe(fillValue, TypeRegistry.getCachedInstance(this.componentType));
        Object array;
        int index;
        if (ElementFactory.class.isAssignableFrom(this.componentType)) {
            index = 0;
            // Each slot gets its own copy of a non-default fill value.
            if (isCustomValue && fillValue != null) {
                ElementFactory template = (ElementFactory)fillValue;

                for(array = (Object[])Array.newInstance(this.componentType, length); index < length; ++index) {
                    ((Object[])array)[index] = template.copy();
                }
            } else {
                // A default or null fill for ElementFactory types takes the array from
                // TypeUtil.createArray rather than Array.newInstance.
                array = (Object[])TypeUtil.createArray(this.componentType, length);
            }
        } else {
            array = (Object[])Array.newInstance(this.componentType, length);
            // Other types share one fillValue reference across every slot, and a null fill leaves
            // every slot null.
            if (fillValue != null) {
                Arrays.fill((Object[])array, fillValue);
            }
        }

        return array;
    }
}
