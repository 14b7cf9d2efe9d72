/*
 * Maps each Class to one TypeInfo, creating a ClassMirror the first time a class is requested and
 * storing it in a static LinkedHashMap so that later calls for the same class return that same
 * object.
 */
package app.reflect.member;

import app.arrays.NullArgumentException;
import app.arrays.TypeInfo;
import app.collect.Box;

import java.util.LinkedHashMap;

public final class TypeCache
{
    public static TypeInfo forClass(Class<?> class1)
    {
        // A null class is rejected with NullArgumentException before the map is consulted.
        if(class1 == null)
            throw new NullArgumentException("aClass", "Class should be not null");
        boolean flag = false;
        Box box = new Box(null);
        if(cache.containsKey(class1))
        {
            flag = true;
            box.value = (TypeInfo)cache.get(class1);
        }
        TypeInfo typeinfo = (TypeInfo)box.value;
        if(!flag)
        {
            typeinfo = new ClassMirror(class1);
            if(!cache.containsKey(class1))
                cache.put(class1, typeinfo);
        }
        return typeinfo;
    }

    private static final LinkedHashMap cache = new LinkedHashMap();
}
