/*
 * Registers a TypeBinding linking this class with Integer in Adapter when the class is
 * initialized, and cannot be instantiated.
 */
package xml.schema.model;

import app.arrays.Adapter;

public final class IntegerTypeBinding extends Adapter
{
    static {
        Adapter.register(new TypeBinding(IntegerTypeBinding.class, Integer.class));
    }
    
    private IntegerTypeBinding() {
    }
}
