/*
 * Abstract schema node holding a value, whose subclasses report nillability and base type.
 */
package xml.schema.model;

/** 
 * Base of schema nodes that hold a value.
 * 
*/
public abstract class ValueHolder extends Color2
{

    Object value;

    protected ValueHolder()
    {
    }

    abstract boolean isNillable();

    abstract BitReader2 getBaseType();
}
