/*
 * Abstract base whose subclasses handle an item together with a value of an EmptyValue subtype.
 */
package app.arrays;

public abstract class BlockInfo<T extends EmptyValue> extends AbstractTextBase {
    public abstract void process(Object item, T value);
}
