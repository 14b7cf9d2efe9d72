/*
 * Binds IntegerType to Integer through a registration made once at class load.
 */
package xml.schema.model;

import app.arrays.Adapter;

public final class IntegerType extends Adapter {

    // binds this type to java.lang.Integer
    static {Adapter.register(new Adapter.EnumRegistry(IntegerType.class, Integer.class));}

    private IntegerType() {
    }

}
